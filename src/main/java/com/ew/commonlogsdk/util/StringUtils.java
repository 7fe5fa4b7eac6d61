/*
 * Text checks in which null counts as empty.
 */
package com.ew.commonlogsdk.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        // trim drops characters up to U+0020, so a string of spaces and tabs is blank.
        return text == null || text.toString().trim().isEmpty();
    }
}

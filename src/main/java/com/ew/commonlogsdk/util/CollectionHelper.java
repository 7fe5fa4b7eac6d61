/*
 * Null-tolerant emptiness check, so callers can treat a missing collection and an empty one alike.
 */
package com.ew.commonlogsdk.util;

import java.util.Collection;

public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

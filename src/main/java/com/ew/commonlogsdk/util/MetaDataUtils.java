/*
 * Both getters share one lookup of the application's meta-data Bundle and differ only in the typed
 * read.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the host app's manifest meta-data; the default stands for a null context, a missing key
 * or a failed lookup.
 */
public final class MetaDataUtils {
    private MetaDataUtils() {
    }

    public static int getInt(Context context, String key, int defaultValue) {
        Bundle metaData = metaData(context);
        // Bundle.getInt also returns the default when the key holds another type, such as a
        // string.
        return metaData == null ? defaultValue : metaData.getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        Bundle metaData = metaData(context);
        return metaData == null ? defaultValue : metaData.getString(key, defaultValue);
    }

    private static Bundle metaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed for metaData to be filled in; without that flag the field is
            // null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            // Any failure, including an unknown package name, falls back to null and so to the
            // caller's default.
            return null;
        }
    }
}

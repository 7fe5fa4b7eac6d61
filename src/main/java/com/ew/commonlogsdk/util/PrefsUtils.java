/*
 * Thin access to one private SharedPreferences file named by DbManager.PrefKeys.CORE_DATA, looked
 * up again on every call through SdkCore's context.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ew.commonlogsdk.core.DbManager;
import com.ew.commonlogsdk.core.SdkCore;

/**
 * The SDK's core_data preferences.
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously.
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return SdkCore.getContext().getSharedPreferences(DbManager.PrefKeys.CORE_DATA, Context.MODE_PRIVATE);
    }
}

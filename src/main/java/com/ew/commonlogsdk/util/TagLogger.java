package com.ew.commonlogsdk.util;

import android.content.Context;

import com.ew.commonlogsdk.core.DbManager;
import com.ew.commonlogsdk.core.SdkCore;

public final class TagLogger {
    private TagLogger() {
    }

    /**
     * Keeps a string in the SDK's core_data preferences.
     */
    public static void put(String key, String value) {
        SdkCore.getContext().getSharedPreferences(DbManager.PrefKeys.CORE_DATA, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

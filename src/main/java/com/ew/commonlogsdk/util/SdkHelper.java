package com.ew.commonlogsdk.util;

import android.content.Context;

import com.ew.commonlogsdk.core.DbManager;
import com.ew.commonlogsdk.core.SdkCore;

public final class SdkHelper {
    private SdkHelper() {
    }

    /**
     * Reads an int from the SDK's core_data preferences.
     */
    public static int getInt(String key, int defaultValue) {
        return SdkCore.getContext().getSharedPreferences(DbManager.PrefKeys.CORE_DATA, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}

/*
 * Lazily created singleton that reads the app-mode meta-data once and reports debug mode when that
 * value equals 0.
 */
package com.ew.commonlogsdk.core;

import android.content.Context;

import com.ew.commonlogsdk.util.LogUtils;
import com.ew.commonlogsdk.util.MetaDataUtils;

/**
 * SDK配置内容
 */
public class SdkConfigs {
    private static final String TAG = LogUtils.buildLogTag("SDKConfigs");
    private static SdkConfigs instance = null;
    private boolean debugMode = false;

    private SdkConfigs() {
    }

    public static SdkConfigs getInstance() {
        return getInstance(null);
    }

    public static synchronized SdkConfigs getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkConfigs.class) {
                if (instance == null) {
                    instance = new SdkConfigs();
                }
            }
            // A null context falls back to SdkCore.getContext, so SdkCore.init must have run
            // first; the mode is read only on the first call, and a missing value uses the default
            // 1, meaning not debug; later contexts are ignored.
            if (context == null) {
                context = SdkCore.getContext();
            }
            instance.debugMode = MetaDataUtils.getInt(context, DbManager.Keys.APP_MODE, 1) == 0;
        }
        return instance;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

/*
 * Static holder for the application context and a lazily created main-thread Handler, with helpers
 * to run code on the UI thread and show a data-test notice.
 */
package com.ew.commonlogsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ew.commonlogsdk.util.NoticeUtils;
import com.ew.commonlogsdk.util.LogUtils;
import com.ew.commonlogsdk.util.SystemUiUtils;

/**
 * sdk核心数据及辅助方法
 */
public class SdkCore {
    private static Context appContext = null;
    private static Handler mainHandler;

    private SdkCore() {
    }

    /**
     * The context is stored first because the no-argument SdkConfigs.getInstance falls back to
     * getContext when it reads the meta-data.
     */
    public static void initSdk(Context context) {
        init(context);
        LogUtils.init(context);
        SdkConfigs.getInstance();
    }

    public static void init(Context context) {
        // Stores the application context rather than the one passed, so an Activity passed here is
        // not kept alive.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs at once; otherwise it is posted and may run after
        // this method returns.
        if (SystemUiUtils.isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static boolean showDataTestWarning(String tag) {
        NoticeUtils.show(getContext(), ((TextUtils.isEmpty(tag) ? "" : tag + ": ") + "数据测试模式,切记关掉!"));
        // Always returns true after showing the notice.
        return true;
    }
}

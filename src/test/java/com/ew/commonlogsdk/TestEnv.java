/*
 * Test helpers that set the manifest meta-data the SDK reads, create a Robolectric Activity and
 * initialize the SDK with it, and wait for asynchronous work by idling the main looper.
 */
package com.ew.commonlogsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ew.commonlogsdk.core.DbManager;
import com.ew.commonlogsdk.core.SdkCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The host game's side: its manifest meta-data and its Activity.
 */
public final class TestEnv {
    private TestEnv() {
    }

    public static void setMetaData(String key, Object value) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits Robolectric's stored package info, so MetaDataUtils sees the value on its next
        // getApplicationInfo call.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // Integers go in with putInt to match MetaDataUtils.getInt; any other value is cast to
        // String, so other types throw ClassCastException.
        if (value instanceof Integer) {
            info.metaData.putInt(key, (Integer) value);
        } else {
            info.metaData.putString(key, (String) value);
        }
    }

    /**
     * A game Activity in debug mode (MR_SDK_APP_MODE 0) that has called SdkCore.initSdk.
     */
    public static Activity startGame() {
        // Set before the Activity and initSdk, so anything read during setup already sees it.
        setMetaData(DbManager.Keys.APP_MODE, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.initSdk(activity);
        return activity;
    }

    /**
     * Idles the main looper until the condition holds; fails after 20 seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Idles once before the first check, so main-thread callbacks already posted run before
        // the condition is evaluated.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // The sleep gives background threads time to post results, and each idle then runs
            // them on the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

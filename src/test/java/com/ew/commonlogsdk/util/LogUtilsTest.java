/*
 * Robolectric tests for LogUtils. No logging must come out once init() has run, and requestOaid
 * must call its completion callback exactly once, whether the OAID lookup succeeds or fails. The
 * second test picks the outcome by setting or clearing the ANDROID_ID setting, which the OAID
 * helper reads.
 */
package com.ew.commonlogsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @Test
    public void logsNothingWhileTheGateIsShut() throws Exception {
        Field gate = LogUtils.class.getDeclaredField("debugEnabled");
        gate.setAccessible(true);
        // The private gate is forced open first to show that debug does write to the log, so the
        // empty log later proves that init shut it.
        gate.set(null, true);
        LogUtils.debug("open", "logged");
        assertFalse(ShadowLog.getLogsForTag("open").isEmpty());

        LogUtils.init(RuntimeEnvironment.getApplication());
        LogUtils.debug("shut", "a");
        LogUtils.error("shut", "b", new RuntimeException());
        LogUtils.warnFormat("shut", "%s", "c");
        assertTrue(ShadowLog.getLogsForTag("shut").isEmpty());
    }

    @Test
    public void oaidLookupReleasesCallbackOnBothOutcomes() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger finished = new AtomicInteger();
        // With an ANDROID_ID set the lookup succeeds, and with none it fails. The count rises by
        // one right after each call, which shows the callback runs on both paths and before
        // requestOaid returns.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        LogUtils.requestOaid(app, finished::incrementAndGet);
        assertEquals(1, finished.get());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        LogUtils.requestOaid(app, finished::incrementAndGet);
        assertEquals(2, finished.get());
    }
}

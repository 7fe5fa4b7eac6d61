/*
 * Robolectric tests for SdkCore. Starting the game through TestEnv must store the application
 * context, shut the LogUtils gate and leave debug mode set in SdkConfigs. The toast helper and the
 * UI-thread runner must act on the main looper. Static state is reset by reflection first, so the
 * result does not depend on which tests ran before.
 */
package com.ew.commonlogsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ew.commonlogsdk.TestEnv;
import com.ew.commonlogsdk.util.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void initSdkKeepsAppContextShutsLogGateAndReadsDebugMode() throws Exception {
        // The SdkConfigs singleton is cleared and the log gate opened before the game starts,
        // which proves that initSdk itself builds the first again and shuts the second.
        field(SdkConfigs.class, "instance").set(null, null);
        field(LogUtils.class, "debugEnabled").set(null, true);
        Activity game = TestEnv.startGame();
        assertSame(game.getApplicationContext(), SdkCore.getContext());
        assertFalse((Boolean) field(LogUtils.class, "debugEnabled").get(null));
        assertTrue(SdkConfigs.getInstance().isDebugMode());
    }

    @Test
    public void dataTestWarningToastAndUiThreadRunner() throws Exception {
        TestEnv.startGame();
        assertTrue(SdkCore.showDataTestWarning("game"));
        assertEquals("game: 数据测试模式,切记关掉!", ShadowToast.getTextOfLatestToast());

        List<String> ran = new ArrayList<>();
        // Called on the main thread, the runnable runs at once. Called from the worker it is only
        // posted, so it waits until the main looper is idled.
        SdkCore.runOnUiThread(() -> ran.add("inline"));
        Thread worker = new Thread(() -> SdkCore.runOnUiThread(() -> ran.add("posted")));
        worker.start();
        worker.join();
        assertEquals(Arrays.asList("inline"), ran);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("inline", "posted"), ran);
    }
}

/*
 * Robolectric tests for the util classes: FileUtils reading, writing and path handling,
 * SystemUiUtils flags on a window, ExecutorManager pools, sleep and the IP lookup against a
 * LogServer's pages, and the order of CountdownTimer's events. Each test stands alone; the file
 * test writes under a JUnit TemporaryFolder that is removed after the test.
 */
package com.ew.commonlogsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ew.commonlogsdk.TestEnv;
import com.ew.commonlogsdk.core.DbManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileUtilsWritesReadsAndMakesParentDirs() {
        String dir = folder.getRoot().getPath();
        String path = dir + "/a/b/log.txt";
        // The folders a/b do not exist yet, so writeFile must create them.
        assertTrue(FileUtils.writeFile(path, "one\ntwo", false));
        assertTrue(FileUtils.writeFile(path, "\nthree", true));
        // readFileText joins lines with \r\n and adds no separator at the end: "one\ntwo" with
        // "\nthree" appended reads back as one, two and three.
        assertEquals("one\r\ntwo\r\nthree", FileUtils.readFileText(path, "UTF-8").toString());
        // Blank content is refused and reported as false.
        assertFalse(FileUtils.writeFile(path, "  ", false));
        // Reading a directory gives null.
        assertNull(FileUtils.readFileText(dir, "UTF-8"));
        assertEquals(dir + "/a/b", FileUtils.getParentPath(path));
        // A bare file name has an empty parent, so there is no folder to make and createParentDirs
        // reports false.
        assertEquals("", FileUtils.getParentPath("log.txt"));
        assertFalse(FileUtils.createParentDirs("log.txt"));
    }

    @Test
    public void systemUiFlagsOnTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        SystemUiUtils.hideSystemUi(activity.getWindow());
        // Only these three bits are checked; the mask ignores any other flags the window has set.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        SystemUiUtils.setImmersiveFullScreen(activity.getWindow());
        // setImmersiveFullScreen must clear HIDE_NAVIGATION, which the previous call set.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertTrue(SystemUiUtils.isMainThread());
    }

    @Test
    public void executorPoolsRunTasksAndSleepWaitsOrKeepsTheInterrupt() throws Exception {
        CountDownLatch ran = new CountDownLatch(3);
        // One task per pool type; the latch reaching zero within five seconds shows that every
        // pool ran its task.
        for (int type : new int[]{ExecutorManager.THREAD_POOL_FIXED, ExecutorManager.THREAD_POOL_CACHED, ExecutorManager.THREAD_POOL_SINGLE}) {
            new ExecutorManager(type, 1).submit(ran::countDown);
        }
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        long start = System.nanoTime();
        ExecutorManager.sleep(100);
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
        // With the interrupt flag set, sleep must leave the flag set. Thread.interrupted reads the
        // flag and also clears it, so it does not carry into later tests.
        Thread.currentThread().interrupt();
        ExecutorManager.sleep(100);
        assertTrue(Thread.interrupted());
    }

    @Test
    public void ipInfoFromTheServerPagesOrEmptyWithoutAnAddress() throws Exception {
        LogServer server = new LogServer(DbManager.Version.VERSION_NAME);
        try {
            TestEnv.startGame();
            ExecutorManager executor = new ExecutorManager(ExecutorManager.THREAD_POOL_SINGLE, 1);
            AtomicReference<Object> info = new AtomicReference<>();
            // IP_URL points at /ip, whose page is only an iframe to /ip/detail. Getting the
            // loopback address for both ip and dns shows that fetchIpInfo follows the iframe and
            // parses the IP and DNS lines.
            TestEnv.setMetaData(DbManager.Keys.IP_URL, server.getIpUrl());
            executor.fetchIpInfo(info::set);
            TestEnv.await(() -> info.get() != null);
            ExecutorManager.IpInfo found = (ExecutorManager.IpInfo) info.get();
            assertEquals("127.0.0.1", found.ip);
            assertEquals("127.0.0.1", found.dns);

            info.set(null);
            // Pointed straight at /ip/detail, the page has no iframe address to follow, so the
            // callback still runs but with an empty ip.
            TestEnv.setMetaData(DbManager.Keys.IP_URL, server.getIpUrl() + "/detail");
            executor.fetchIpInfo(info::set);
            TestEnv.await(() -> info.get() != null);
            assertEquals("", ((ExecutorManager.IpInfo) info.get()).ip);
        } finally {
            server.stop();
        }
    }

    @Test
    public void countdownOfTwoTicksDownToFinish() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // A start of two gives prepare, ticks for 1 and 0, then finish, in that order. The list is
        // synchronized because the timer's callbacks may run on another thread.
        CountdownTimer.getInstance().start(2, new CountdownTimer.TimerListener() {
            @Override
            public void onPrepare() {
                events.add("prepare");
            }

            @Override
            public void onTick(int remainingSeconds) {
                events.add("tick " + remainingSeconds);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        TestEnv.await(() -> events.contains("finish"));
        assertEquals(Arrays.asList("prepare", "tick 1", "tick 0", "finish"), events);
    }
}

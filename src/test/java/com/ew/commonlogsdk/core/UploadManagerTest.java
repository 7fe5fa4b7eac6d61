/*
 * Robolectric tests for UploadManager against a LogServer on loopback. Each test points SERVER_URL
 * at the server, starts the game, saves records and waits through TestEnv.await until the server
 * holds them and the store, read through getDbManager, is empty. Uploads flow only after start()
 * has had an answer to init. The tests cover init retries, the alternate server, refused uploads,
 * full batches, the version banner, retention cleanup and each event that starts an upload. Each
 * test uses its own appkey, so pending rows never cross between tests.
 */
package com.ew.commonlogsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ew.commonlogsdk.TestEnv;
import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    private LogServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // The server names the SDK's own version as the latest, so the version check finds nothing
        // newer; outdatedVersionPrintsBannerWithBothVersions starts a second server to change
        // that.
        server = new LogServer(DbManager.Version.VERSION_NAME);
        TestEnv.setMetaData(DbManager.Keys.SERVER_URL, server.getUrl());
        game = TestEnv.startGame();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UploadManager manager(String appkey) {
        return new UploadManager(game, new AppConfig(appkey));
    }

    private static List<LogRecord> records(int count, long timestamp) {
        List<LogRecord> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            records.add(new LogRecord(0, "event-" + i, timestamp + i));
        }
        return records;
    }

    private static int pending(UploadManager um) {
        // Counts only the first batch that loadRecords returns, which is at most ten rows and
        // enough for the counts these tests check.
        return UploadManager.getDbManager(um).loadRecords(null).size();
    }

    /**
     * Binding port 0 picks a free port, and closing the socket at once leaves that port with no
     * listener for the test to connect to.
     */
    private static String deadUrl() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/log";
    }

    @Test
    public void saveRecordsStoresThem() throws Exception {
        UploadManager um = manager("save");
        um.saveRecords(records(3, System.currentTimeMillis()));
        TestEnv.await(() -> pending(um) == 3);
    }

    @Test
    public void startUploadsPendingRecordsOnceInitAnswered() throws Exception {
        UploadManager um = manager("start");
        um.saveRecords(records(3, System.currentTimeMillis()));
        um.start();
        TestEnv.await(() -> server.getRecords().size() == 3 && pending(um) == 0);
        assertTrue(UploadManager.isReady(um));
        assertEquals("event-0", server.getRecords().get(0).getString("content"));
    }

    @Test
    public void initRetriedUntilServerAnswers() throws Exception {
        TestEnv.setMetaData(DbManager.Keys.SERVER_URL, deadUrl());
        UploadManager um = manager("init-retry");
        um.start();
        // With no server answering for half a second, the manager must still not be ready.
        Thread.sleep(500);
        assertFalse(UploadManager.isReady(um));
        TestEnv.setMetaData(DbManager.Keys.SERVER_URL, server.getUrl());
        // Each poll runs a RefreshTask by hand to retry init against the URL that now works;
        // exactly one init reaches this server.
        TestEnv.await(() -> {
            new RefreshTask(um).run();
            return UploadManager.isReady(um);
        });
        assertEquals(1, server.getInitCount());
    }

    @Test
    public void fullBatchIsFollowedByTheNext() throws Exception {
        UploadManager um = manager("full-batch");
        // Twelve records need two uploads of 10 and 2, both shown in toasts, so a full batch must
        // lead straight to the next load without another trigger.
        um.saveRecords(records(12, System.currentTimeMillis()));
        um.start();
        TestEnv.await(() -> server.getRecords().size() == 12 && pending(um) == 0);
        TestEnv.await(() -> ShadowToast.showedToast("上报10条数据") && ShadowToast.showedToast("上报2条数据"));
    }

    @Test
    public void emptyStoreShowsNoDataToast() throws Exception {
        manager("empty").start();
        TestEnv.await(() -> ShadowToast.showedToast("无数据上报"));
    }

    @Test
    public void refusedUploadKeepsRows() throws Exception {
        // With every upload answered 403, the rows must stay in the store.
        server.setRefusingUploads(true);
        UploadManager um = manager("refused");
        um.saveRecords(records(2, System.currentTimeMillis()));
        um.start();
        TestEnv.await(() -> server.getRefusedCount() == 1);
        // The sleep and the extra await give the failure handling time to finish; the two rows
        // must still be pending afterwards.
        Thread.sleep(300);
        TestEnv.await(() -> true);
        assertEquals(2, pending(um));
    }

    @Test
    public void triggersUploadWhenReady() throws Exception {
        UploadManager um = manager("triggers");
        um.start();
        TestEnv.await(() -> UploadManager.isReady(um));
        // Four triggers run in turn: a connectivity broadcast, the periodic task, coming to the
        // foreground and exiting. Each round saves one record and waits until it is sent, so the
        // server count rises by one per trigger and each trigger is shown to upload on its own.
        Runnable[] triggers = {
                () -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)),
                new PeriodicUploadTask(um), um::onForeground, um::onExit};
        for (int i = 0; i < triggers.length; i++) {
            um.saveRecords(records(1, System.currentTimeMillis()));
            TestEnv.await(() -> pending(um) == 1);
            triggers[i].run();
            // An effectively final copy of i, which the lambda needs.
            int sent = i + 1;
            TestEnv.await(() -> server.getRecords().size() == sent && pending(um) == 0);
        }
        assertTrue(ShadowToast.showedToast("网络可用，检查数据") && ShadowToast.showedToast("执行2分钟上报")
                && ShadowToast.showedToast("后台切换到应用，上报数据") && ShadowToast.showedToast("退出应用，上报数据"));
    }

    @Test
    public void outdatedVersionPrintsBannerWithBothVersions() throws Exception {
        // This server names 9.9.9 as the latest version, which differs from the SDK's own, so the
        // check logs a banner under the tag "eevent SDK" that shows both versions.
        LogServer newer = new LogServer("9.9.9");
        try {
            TestEnv.setMetaData(DbManager.Keys.SERVER_URL, newer.getUrl());
            manager("version").start();
            TestEnv.await(() -> !ShadowLog.getLogsForTag("eevent SDK").isEmpty());
            String banner = ShadowLog.getLogsForTag("eevent SDK").get(0).msg;
            assertTrue(banner.contains("当前sdk版本： 1.1.8") && banner.contains("最新sdk版本： 9.9.9"));
        } finally {
            newer.stop();
        }
    }

    @Test
    public void unreachableMainServerSwitchesToAlternate() throws Exception {
        // The main URL has no listener, so the manager can only become ready through
        // ALT_SERVER_URL; one init on this server shows that the alternate answered.
        TestEnv.setMetaData(DbManager.Keys.SERVER_URL, deadUrl());
        TestEnv.setMetaData(DbManager.Keys.ALT_SERVER_URL, server.getUrl());
        UploadManager um = manager("alt-server");
        um.start();
        TestEnv.await(() -> UploadManager.isReady(um));
        assertEquals(1, server.getInitCount());
    }

    @Test
    public void startRemovesRowsOlderThanRetention() throws Exception {
        UploadManager um = manager("retention");
        long now = System.currentTimeMillis();
        List<LogRecord> records = new ArrayList<>();
        // Fifteen days old, which is past the retention that start() applies, so only "fresh"
        // reaches the server.
        records.add(new LogRecord(0, "stale", now - TimeUnit.DAYS.toMillis(15)));
        records.add(new LogRecord(0, "fresh", now));
        um.saveRecords(records);
        um.start();
        TestEnv.await(() -> server.getRecords().size() == 1 && pending(um) == 0);
        assertEquals("fresh", server.getRecords().get(0).getString("content"));
    }
}

/*
 * Runs GameActivity through a full Robolectric lifecycle against a LogServer and waits after each
 * stage until the server holds every record saved so far and the local store is empty. Three
 * records are saved in onCreate, one on each stop, and a logout in onDestroy. The records saved on
 * stop go up with the next onForeground or onExit. At the end the test prints what the server
 * received and the toasts that were shown.
 */
package com.ew.commonlogsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.ew.commonlogsdk.TestEnv;
import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogRecord;
import com.ew.commonlogsdk.core.DbManager;
import com.ew.commonlogsdk.core.SdkCore;
import com.ew.commonlogsdk.core.UploadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import logserver.LogServer;

/**
 * The start: a small game that links the SDK in, run under Robolectric against the stand-in log
 * server (stubs/logserver). Run it with: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * The host game's part: it starts the SDK, hands it records, and tells it when it comes to the
     * front and when it ends.
     */
    public static class GameActivity extends Activity {
        /**
         * Set in onCreate; every later lifecycle callback relies on it.
         */
        private UploadManager logs;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SdkCore.initSdk(this);
            logs = new UploadManager(this, new AppConfig("example-game"));
            // Records saved after start() are still sent: the test waits for all three to reach
            // the server with no other trigger.
            logs.start();
            long now = System.currentTimeMillis();
            // Timestamps now, now+1 and now+2 keep the three in order, since loadRecords returns
            // the oldest first.
            logs.saveRecords(Arrays.asList(new LogRecord(0, "{\"event\":\"login\"}", now),
                    new LogRecord(0, "{\"event\":\"level_start\",\"level\":1}", now + 1),
                    new LogRecord(0, "{\"event\":\"level_end\",\"level\":1,\"score\":420}", now + 2)));
        }

        @Override
        protected void onStop() {
            // This only saves the record; it is sent by the next onForeground or onExit.
            logs.saveRecords(Arrays.asList(new LogRecord(0, "{\"event\":\"pause\"}", System.currentTimeMillis())));
            super.onStop();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            logs.onForeground();
        }

        @Override
        protected void onDestroy() {
            logs.saveRecords(Arrays.asList(new LogRecord(0, "{\"event\":\"logout\"}", System.currentTimeMillis())));
            // The logout is saved before onExit, so the exit upload carries it.
            logs.onExit();
            super.onDestroy();
        }
    }

    @Test
    public void play() throws Exception {
        // The server names the SDK's own version as the latest, so no version banner is logged.
        LogServer server = new LogServer(DbManager.Version.VERSION_NAME);
        // The game's manifest meta-data: debug mode, and the log server's address.
        TestEnv.setMetaData(DbManager.Keys.APP_MODE, 0);
        TestEnv.setMetaData(DbManager.Keys.SERVER_URL, server.getUrl());

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // getInstance with the game's appkey lets the test see the rows that the game still has to
        // send.
        DbManager store = DbManager.getInstance(game.get(), new AppConfig("example-game"));
        TestEnv.await(() -> server.getRecords().size() == 3 && store.loadRecords(null).isEmpty());
        // To the background and back, then the player quits.
        game.pause().stop();
        game.restart().start().resume();
        // Four: the pause record saved in onStop goes up when onRestart calls onForeground.
        TestEnv.await(() -> server.getRecords().size() == 4 && store.loadRecords(null).isEmpty());
        game.pause().stop().destroy();
        // Six: the second pause record and the logout, both sent when onDestroy calls onExit.
        TestEnv.await(() -> server.getRecords().size() == 6 && store.loadRecords(null).isEmpty());

        System.out.println("The log server received " + server.getRecords().size() + " records:");
        for (JSONObject record : server.getRecords()) {
            System.out.println("  " + record);
        }
        System.out.println("Toasts shown:");
        // The toast text is read from ShadowToast's private text field by reflection, for the
        // printout.
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("  " + text.get(Shadow.extract(toast)));
        }
        server.stop();
    }
}

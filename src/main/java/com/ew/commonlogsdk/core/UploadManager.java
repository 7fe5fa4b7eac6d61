/*
 * Runs the log pipeline for one appkey. start registers a network receiver, purges rows past the
 * retention window, schedules a refresh every minute and an upload every two minutes, and sends a
 * version check. Store work runs as BackgroundTask on the executor, and its results come back on
 * the main thread to callback classes that reach in through the static accessors. Uploads wait on
 * the initialized flag, which only setInitialized changes. refreshData sends the init request, and
 * the uploading flag holds off a second one meanwhile. Each upload sends one batch, and a full
 * delivered batch leads straight to the next.
 */
package com.ew.commonlogsdk.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogRecord;
import com.ew.commonlogsdk.bean.NetworkChangeBroadcastReceiver;
import com.ew.commonlogsdk.util.CollectionHelper;
import com.ew.commonlogsdk.util.ExecutorManager;
import com.ew.commonlogsdk.util.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 日志上报管理: keeps the game's records in the store and sends them to the log server once the
 * init request has been answered.
 */
public class UploadManager {
    private static final String TAG = LogUtils.buildLogTag("UploadManager");
    private static final int UPLOAD_TYPE = 11;
    private static final int VERSION_CHECK_TYPE = 12;

    private final Context context;
    private final AppConfig config;
    private final DbManager dbManager;
    private final ExecutorManager executor;
    /**
     * volatile because these flags are set and read from different threads.
     */
    private volatile boolean initialized;
    private volatile boolean uploading;
    private int retryCount;

    /**
     * @param activity the game's Activity: the toasts need it
     */
    public UploadManager(Context activity, AppConfig config) {
        this.context = activity;
        this.config = config;
        this.dbManager = DbManager.getInstance(activity, config);
        this.executor = new ExecutorManager(ExecutorManager.THREAD_POOL_SINGLE, 1);
    }

    public void start() {
        context.registerReceiver(new NetworkChangeBroadcastReceiver(new NetworkCallback(this)),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // At time T with a retention of R ms, the cutoff handed to DeleteByTimeCallable is T − R.
        long before = System.currentTimeMillis() - DbManager.Config.RETENTION_MILLIS;
        executor.submit(new BackgroundTask(new DeleteByTimeCallable(this, before), new DeleteByTimeCallback(this)));
        // The refresh starts at once and repeats every minute; periodic uploads first run after
        // two minutes and then every two.
        executor.scheduleAtFixedRate(new RefreshTask(this), 0, 1, TimeUnit.MINUTES);
        executor.scheduleAtFixedRate(new PeriodicUploadTask(this), 2, 2, TimeUnit.MINUTES);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appkey", config.getAppkey());
        body.put("version", DbManager.Version.VERSION_NAME);
        // Sent at once, regardless of initialized; VersionCheckCallback also receives the local
        // version name.
        newRequest("VersionCheck", VERSION_CHECK_TYPE).request(new JSONObject(body).toString(),
                new VersionCheckCallback(this, DbManager.Version.VERSION_NAME));
    }

    public void saveRecords(List<LogRecord> records) {
        // Saving does not wait for initialized, so records are kept even before the server has
        // answered.
        executor.submit(new BackgroundTask(new DbIdsCallable(this, records), new IdsCallback(this)));
    }

    /**
     * 切换到前台
     */
    public void onForeground() {
        // Toasts follow the SdkConfigs debug mode; the upload call runs either way and returns
        // early until initialized.
        if (isToastEnabled(this)) {
            SdkCore.runOnUiThread(new ForegroundToast(this));
        }
        uploadData(this);
    }

    /**
     * 退出应用
     */
    public void onExit() {
        if (isToastEnabled(this)) {
            SdkCore.runOnUiThread(new ExitToast(this));
        }
        uploadData(this);
    }

    static DbManager getDbManager(UploadManager um) {
        return um.dbManager;
    }

    static AppConfig getConfig(UploadManager um) {
        return um.config;
    }

    static Context getContext(UploadManager um) {
        return um.context;
    }

    static ExecutorManager getExecutor(UploadManager um) {
        return um.executor;
    }

    static boolean isToastEnabled(UploadManager um) {
        return SdkConfigs.getInstance().isDebugMode();
    }

    static boolean isReady(UploadManager um) {
        return um.initialized;
    }

    static void setInitialized(UploadManager um, boolean initialized) {
        um.initialized = initialized;
    }

    static void setUploading(UploadManager um, boolean uploading) {
        um.uploading = uploading;
    }

    static void setRetryCount(UploadManager um, int retryCount) {
        um.retryCount = retryCount;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Sends the init request unless the manager is initialized or one is already out.
     */
    static void refreshData(UploadManager um) {
        // uploading stays set until setUploading clears it, so refresh ticks return here while the
        // init request is out; once initialized, no further init request is sent.
        if (um.initialized || um.uploading) {
            return;
        }
        um.uploading = true;
        um.retryCount++;
        String body = new JSONObject(Collections.singletonMap("appkey", um.config.getAppkey())).toString();
        DomainUploader.getInstance().request(body, new UpdateCallback(um));
    }

    static void loadPending(UploadManager um) {
        uploadData(um);
    }

    /**
     * Until the init request is answered this does nothing, and the records stay stored for a
     * later trigger.
     */
    static void uploadData(UploadManager um) {
        if (!um.initialized) {
            return;
        }
        um.executor.submit(new BackgroundTask(new LoadRecordsCallable(um), new LoadRecordsCallback(um)));
    }

    static void uploadRecords(UploadManager um, List<LogRecord> records, boolean retry) {
        // A null or empty batch ends the upload chain; in debug mode a toast says there was
        // nothing to send.
        if (CollectionHelper.isEmpty(records)) {
            if (isToastEnabled(um)) {
                SdkCore.runOnUiThread(new NoDataToast(um));
            }
            return;
        }
        // Each record's stored id travels with its content and timestamp.
        List<Object> items = new ArrayList<>();
        for (LogRecord record : records) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", record.getId());
            item.put("content", record.getContent());
            item.put("timestamp", record.getTimestamp());
            items.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appkey", um.config.getAppkey());
        body.put("records", items);
        newRequest("Upload", UPLOAD_TYPE).request(new JSONObject(body).toString(), new UploadCallback(um, records, retry));
    }

    /**
     * A delivered batch: its rows are deleted, and a full batch means more may wait.
     */
    static void handleRecords(UploadManager um, List<LogRecord> records) {
        um.executor.submit(new BackgroundTask(new DeleteByIdsCallable(um, extractIds(records)), new DeleteByIdsCallback(um)));
        // A batch of MAX_RECORDS or more starts another load at once; a smaller one ends the chain
        // until the next trigger.
        if (records.size() >= DbManager.Config.MAX_RECORDS) {
            uploadData(um);
        }
    }

    static List<Long> extractIds(List<LogRecord> records) {
        List<Long> ids = new ArrayList<>();
        for (LogRecord record : records) {
            ids.add(record.getId());
        }
        return ids;
    }

    static void deleteIds(UploadManager um, List<Long> ids) {
        um.executor.submit(new BackgroundTask(new DeleteCallable(um, ids), new DeleteCallback(um)));
    }

    /**
     * Only the name and type are overridden, so these requests use the SERVER_URL meta-data, the
     * default parsing and no retry.
     */
    private static BaseRequest newRequest(final String name, final int type) {
        return new BaseRequest() {
            @Override
            protected String getName() {
                return name;
            }

            @Override
            protected int getRequestType() {
                return type;
            }
        };
    }
}

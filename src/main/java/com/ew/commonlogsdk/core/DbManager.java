/*
 * Keeps one store manager per app key and sends every log-record read, insert, delete and mark
 * through a SQLite database obtained from a DbHelper. Each data method opens the database, hands
 * the work to the helper and closes it again. openCount lets overlapping callers share one
 * writable handle that is closed only when the last of them releases it. Records arrive as
 * LogRecord and become LogEntity for the helper, and loaded rows are converted back.
 */
package com.ew.commonlogsdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogEntity;
import com.ew.commonlogsdk.bean.LogRecord;
import com.ew.commonlogsdk.util.CollectionHelper;
import com.ew.commonlogsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {

    public static final class Config {
        /**
         * sdk配置文件路径
         */
        public static final String CONFIG_PATH = "mrsdk/mr_config.txt";
        /**
         * 配置文件编码
         */
        public static final String ENCODING = "UTF-8";
        /**
         * Row limit that loadRecords passes to queryRecords.
         */
        public static final int MAX_RECORDS = 10;
        public static final boolean ENABLE_FLAG = false;
        /**
         * Fourteen days in milliseconds: 14 × 86,400,000 = 1,209,600,000.
         */
        public static final long RETENTION_MILLIS = TimeUnit.DAYS.toMillis(14);
    }

    public static final class Keys {
        /**
         * 开发模式(0:调试模式,1:上线模式)(默认1)(should be int)
         */
        public static final String APP_MODE = "MR_SDK_APP_MODE";
        /**
         * appkey
         */
        public static final String APP_KEY = "MR_SDK_APP_KEY";
        /**
         * 是否启用心跳上报
         */
        public static final String ENABLE_HB = "MR_SDK_ENABLE_HB";
        /**
         * 心跳上报间隔
         */
        public static final String HB_DURATION = "MR_SDK_HB_DURATION";
        /**
         * 日志服务器地址
         */
        public static final String SERVER_URL = "MR_SDK_SERVER_URL";
        /**
         * 备用日志服务器地址
         */
        public static final String ALT_SERVER_URL = "MR_SDK_ALT_SERVER_URL";
        /**
         * IP查询首页地址
         */
        public static final String IP_URL = "MR_SDK_IP_URL";

    }

    /**
     * Preference key names; DomainUploader reads INIT_DOMAIN_TYPE and UpdateCallback writes
     * LAST_METHOD.
     */
    public static final class PrefKeys {
        public static final String CORE_DATA = "core_data";
        public static final String IS_ACT = "isAct";
        public static final String INIT_DOMAIN_TYPE = "init_domain_type";
        public static final String FIRST_OPEN = "FirstOpen";
        public static final String OAID = "OAID";
        public static final String LAST_METHOD = "LastMethod";
    }

    public static final class Type {
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_OTHER = 1;
    }


    public static final class Level {
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
    }

    public static final class State {
        public static final int STATE_IDLE = 0;
        public static final int STATE_ACTIVE = 1;
    }

    /**
     * Count of open calls not yet matched by a close; only the step from 0 to 1 fetches the
     * database and only the step from 1 to 0 closes it.
     */
    private final AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;
    private DbHelper helper;
    private static final String TAG = LogUtils.buildLogTag("DBManager");

    /**
     * Managers keyed by app key, created lazily inside getInstance and never removed.
     */
    private static Map<String, DbManager> instances;

    private DbManager(Context context, AppConfig dbConfig) {
        helper = new DbHelper(context, dbConfig);
    }

    /**
     * The first call for an app key builds the manager from that context and config; later calls
     * with the same key return that same manager and ignore the arguments given.
     */
    public static synchronized DbManager getInstance(Context context, AppConfig dbConfig) {
        String appKey = dbConfig.getAppkey();
        if (instances == null) {
            instances = new HashMap<String, DbManager>();
        }
        if (instances.get(appKey) == null) {
            synchronized (DbManager.class) {
                instances.put(appKey, new DbManager(context, dbConfig));
            }
        }
        return instances.get(appKey);
    }


    /**
     * 操作数据库前，使用openDatabase方法
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Two overlapping callers get the same handle: the first opens it, the second only raises
        // the count to 2.
        int count = openCount.incrementAndGet();
        if (count == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 操作数据库后，使用closeDatabase方法
     */
    public synchronized void closeDatabase() {
        // Every open needs exactly one close; a missing close keeps the count above zero, so the
        // handle never closes.
        int count = openCount.decrementAndGet();
        if (count == 0) {
            database.close();
        }
    }

    /**
     * Queries with since and no row limit, releases the database, collects the positive ids and
     * deletes them through deleteByIds, which opens it again; yields 0 when none are found.
     */
    public int deleteBefore(String appkey, long since, String type) {
        SQLiteDatabase database = openDatabase();
        List<LogEntity> dbRecords = helper.queryRecords(database, since, null, type);
        closeDatabase();
        List<Long> ids = extractIds(dbRecords);
        return deleteByIds(appkey, ids);
    }

    /**
     * Returns 0 without touching the database when CollectionHelper reports the list empty.
     */
    public int deleteByIds(String appkey, List<Long> ids) {
        if (CollectionHelper.isEmpty(ids)) {
            return 0;
        }
        SQLiteDatabase database = openDatabase();
        int count = helper.deleteRecords(appkey, database, ids);
        closeDatabase();
        return count;
    }

    /**
     * Asks for MAX_RECORDS rows of the given type and converts them; rows that
     * LogRecord.fromEntity maps to null are dropped.
     */
    public List<LogRecord> loadRecords(String type) {
        SQLiteDatabase database = openDatabase();
        List<LogEntity> dbRecords = helper.queryRecords(database, null, Config.MAX_RECORDS, type);
        closeDatabase();
        return toRecords(dbRecords);
    }

    public List<Long> insertRecords(List<LogRecord> records, String type) {
        // Empty input gives a new empty list and never opens the database.
        if (CollectionHelper.isEmpty(records)) {
            return new ArrayList<>();
        }

        SQLiteDatabase database = openDatabase();
        List<Long> ids = helper.saveEntities(database, this.toEntities(records), type);
        closeDatabase();
        return ids;
    }

    /**
     * Goes through markRecords with type 0 rather than deleteRecords.
     */
    public int deleteIds(List<Long> ids) {
        return deleteValidIds(ids, 0);
    }

    public int deleteValidIds(List<Long> ids, Integer type) {
        if (CollectionHelper.isEmpty(ids)) {
            return 0;
        }
        // Keeps only non-null ids of at least 1, e.g. [3, null, 0, 7] becomes [3, 7]; if none
        // survive, the database is still opened and markRecords gets an empty list.
        List<Long> validIds = new ArrayList<>();
        for (Long id : ids) {
            if (id != null && id >= 1) {
                validIds.add(id);
            }
        }

        SQLiteDatabase database = openDatabase();
        int count = helper.markRecords(database, validIds, type);
        closeDatabase();
        return count;
    }

    private List<LogRecord> toRecords(List<LogEntity> dbRecords) {
        List<LogRecord> records = new ArrayList<>();
        if (dbRecords == null) {
            return records;
        }
        for (LogEntity entity : dbRecords) {
            LogRecord record = LogRecord.fromEntity(entity);
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Skips null entities and ids of 0 or below, so only positive ids reach deleteByIds.
     */
    private List<Long> extractIds(List<LogEntity> dbRecords) {
        List<Long> ids = new ArrayList<>();
        if (dbRecords == null) {
            return ids;
        }
        for (LogEntity entity : dbRecords) {
            if (entity != null && entity.getId() > 0) {
                ids.add(entity.getId());
            }
        }
        return ids;
    }

    private List<LogEntity> toEntities(List<LogRecord> records) {
        List<LogEntity> dbRecords = new ArrayList<>();
        if (CollectionHelper.isEmpty(records)) {
            return dbRecords;
        }
        for (LogRecord r : records) {
            // Copies only id, content and timestamp into each entity.
            dbRecords.add(new LogEntity(r.getId(), r.getContent(), r.getTimestamp()));
        }
        return dbRecords;
    }


    public static final class Version {
        public static final int VERSION_CODE = 118;
        public static final String VERSION_NAME = "1.1.8";
        public static final String BUILD_TIME = "202304211453";
    }
}

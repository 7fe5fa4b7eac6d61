/*
 * Owns the SQLite log table: batches are inserted in one transaction, read back oldest first, then
 * deleted or re-marked by id. Inserts and queries are scoped to the appkey given at construction.
 * The type column separates waiting rows from marked ones. Callers pass the open database to each
 * method, so they decide when it is opened and which thread uses it.
 */
package com.ew.commonlogsdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志表: one table for every appkey. A row's type is 1 while it waits to be sent, 0 once marked.
 */
class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "commonlogsdk.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "log_record";
    /**
     * Kept as text for selection args and parsed to an integer for updates; every null type
     * argument falls back to it.
     */
    private static final String PENDING_TYPE = "1";

    private final String appkey;

    DbHelper(Context context, AppConfig config) {
        super(context, DB_NAME, null, DB_VERSION);
        this.appkey = config.getAppkey();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by id after timestamp keeps insertion order
        // among equal timestamps.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appkey TEXT NOT NULL,"
                + " content TEXT, timestamp INTEGER NOT NULL, type INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new ids in the order of the entities.
     */
    List<Long> saveEntities(SQLiteDatabase db, List<LogEntity> entities, String type) {
        List<Long> ids = new ArrayList<>();
        // If insertOrThrow fails on a row, the transaction ends without being marked successful,
        // and no row of the batch is kept.
        db.beginTransaction();
        try {
            for (LogEntity entity : entities) {
                ContentValues values = new ContentValues();
                values.put("appkey", appkey);
                values.put("content", entity.getContent());
                values.put("timestamp", entity.getTimestamp());
                values.put("type", type == null ? PENDING_TYPE : type);
                ids.add(db.insertOrThrow(TABLE, null, values));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ids;
    }

    /**
     * This appkey's rows of the type, oldest first; before since and at most limit when given.
     */
    List<LogEntity> queryRecords(SQLiteDatabase db, Long since, Integer limit, String type) {
        List<String> args = new ArrayList<>();
        args.add(appkey);
        args.add(type == null ? PENDING_TYPE : type);
        String selection = "appkey = ? AND type = ?";
        // since is exclusive: with since 1000, a row stamped 1000 is left out.
        if (since != null) {
            selection += " AND timestamp < ?";
            args.add(String.valueOf(since));
        }
        List<LogEntity> entities = new ArrayList<>();
        // A null limit is passed as null, meaning no LIMIT clause.
        Cursor cursor = db.query(TABLE, new String[]{"id", "content", "timestamp"}, selection,
                args.toArray(new String[0]), null, null, "timestamp ASC, id ASC", limit == null ? null : String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                entities.add(new LogEntity(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return entities;
    }

    /**
     * Scoped by the appkey parameter, not the field; it goes first because its placeholder comes
     * before the id list.
     */
    int deleteRecords(String appkey, SQLiteDatabase db, List<Long> ids) {
        List<String> args = idArgs(ids);
        args.add(0, appkey);
        return db.delete(TABLE, "appkey = ? AND id IN (" + placeholders(ids.size()) + ")", args.toArray(new String[0]));
    }

    int markRecords(SQLiteDatabase db, List<Long> ids, Integer type) {
        // Unlike the delete, the update matches by id only, and a null type returns the rows to
        // the waiting type 1.
        if (ids.isEmpty()) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("type", type == null ? Integer.valueOf(PENDING_TYPE) : type);
        return db.update(TABLE, values, "id IN (" + placeholders(ids.size()) + ")", idArgs(ids).toArray(new String[0]));
    }

    private static List<String> idArgs(List<Long> ids) {
        List<String> args = new ArrayList<>();
        for (Long id : ids) {
            args.add(String.valueOf(id));
        }
        return args;
    }

    /**
     * Joins count question marks with commas: count 3 gives ?, ?, ?.
     */
    private static String placeholders(int count) {
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < count; i++) {
            marks.append(", ?");
        }
        return marks.toString();
    }
}

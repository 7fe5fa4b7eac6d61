/*
 * Robolectric tests for DbManager, the per-appkey SQLite store of LogRecords. Each test gets the
 * manager for its own appkey through store(), inserts rows built by records(), then checks what
 * loadRecords, the delete methods and the open and close counting leave behind. Each test uses a
 * different appkey, and the fourth test shows that each appkey has its own manager and its own
 * rows, so rows from one test never reach another.
 */
package com.ew.commonlogsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
    /**
     * Goes through getInstance, so two calls with the same appkey return the same manager, as
     * oneManagerPerAppkeyEachSeeingItsOwnRows asserts.
     */
    private static DbManager store(String appkey) {
        return DbManager.getInstance(RuntimeEnvironment.getApplication(), new AppConfig(appkey));
    }

    private static List<LogRecord> records(long... timestamps) {
        List<LogRecord> records = new ArrayList<>();
        for (long timestamp : timestamps) {
            // Every record is passed with id 0; the tests read the real ids from the list that
            // insertRecords returns.
            records.add(new LogRecord(0, "at " + timestamp, timestamp));
        }
        return records;
    }

    @Test
    public void loadGivesAtMostTenOldestFirstAndDeleteByIdsRemoves() {
        DbManager db = store("db-load");
        // Timestamps go in newest first so insertion order and timestamp order differ: the last id
        // inserted, with timestamp 100, must come back first.
        List<Long> ids = db.insertRecords(records(1200, 1100, 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100), null);
        assertEquals(12, ids.size());
        List<LogRecord> batch = db.loadRecords(null);
        // Twelve rows, but one batch holds ten, oldest first, so this batch holds timestamps 100
        // through 1000.
        assertEquals(10, batch.size());
        assertEquals(100, batch.get(0).getTimestamp());
        assertEquals((long) ids.get(11), batch.get(0).getId());
        // ids 10 and 11 are the rows with timestamps 200 and 100, so once they are deleted the
        // oldest row left is 300.
        assertEquals(2, db.deleteByIds("db-load", ids.subList(10, 12)));
        assertEquals(300, db.loadRecords(null).get(0).getTimestamp());
        // A null list inserts nothing and returns an empty id list; it does not throw.
        assertTrue(db.insertRecords(null, null).isEmpty());
    }

    @Test
    public void deleteIdsMarksRowsAndDropsBadIds() {
        DbManager db = store("db-mark");
        List<Long> ids = db.insertRecords(records(1, 2), null);
        // A null, a zero and a negative id are all dropped, so nothing is deleted.
        assertEquals(0, db.deleteValidIds(Arrays.asList(null, 0L, -3L), 0));
        // Of these three ids only the first names a real row, so the count is 1 and loadRecords no
        // longer returns that row.
        assertEquals(1, db.deleteIds(Arrays.asList(ids.get(0), null, 0L)));
        List<LogRecord> left = db.loadRecords(null);
        assertEquals(1, left.size());
        assertEquals((long) ids.get(1), left.get(0).getId());
    }

    @Test
    public void deleteBeforeRemovesOnlyOlderRows() {
        DbManager db = store("db-time");
        db.insertRecords(records(100, 200, 300), null);
        // Only rows with a timestamp below 250 go, which here means 100 and 200; 300 stays.
        assertEquals(2, db.deleteBefore("db-time", 250, null));
        List<LogRecord> left = db.loadRecords(null);
        assertEquals(1, left.size());
        assertEquals(300, left.get(0).getTimestamp());
    }

    @Test
    public void oneManagerPerAppkeyEachSeeingItsOwnRows() {
        DbManager a = store("db-a");
        assertSame(a, store("db-a"));
        DbManager b = store("db-b");
        assertNotSame(a, b);
        b.insertRecords(records(1), null);
        assertTrue(a.loadRecords(null).isEmpty());
        // Even a cutoff of Long.MAX_VALUE removes nothing through a, because the only row belongs
        // to db-b.
        assertEquals(0, a.deleteBefore("db-a", Long.MAX_VALUE, null));
        assertEquals(1, b.loadRecords(null).size());
    }

    @Test
    public void databaseClosesWhenTheLastHolderCloses() {
        DbManager db = store("db-open");
        // openDatabase returns one shared handle and counts its holders; the handle closes only
        // when closeDatabase has run once for each open.
        SQLiteDatabase first = db.openDatabase();
        assertSame(first, db.openDatabase());
        db.closeDatabase();
        assertTrue(first.isOpen());
        db.closeDatabase();
        assertFalse(first.isOpen());
        // The store still works after the last close, so insert and both delete calls must open
        // the handle again themselves. The open and close pair after them shows that the holder
        // count is back to zero.
        List<Long> ids = db.insertRecords(records(1, 2), null);
        db.deleteIds(ids.subList(0, 1));
        db.deleteByIds("db-open", ids.subList(1, 2));
        SQLiteDatabase again = db.openDatabase();
        db.closeDatabase();
        assertFalse(again.isOpen());
    }
}

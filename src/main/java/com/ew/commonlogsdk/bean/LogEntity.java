/*
 * Immutable row of the log table; DbHelper.saveEntities stores only its content and timestamp and
 * lets the database assign the id, while queryRecords fills all three fields.
 */
package com.ew.commonlogsdk.bean;

/**
 * One row of the log table.
 */
public class LogEntity {
    private final long id;
    private final String content;
    private final long timestamp;

    public LogEntity(long id, String content, long timestamp) {
        this.id = id;
        this.content = content;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

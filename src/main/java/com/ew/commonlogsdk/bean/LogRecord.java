/*
 * Immutable log record passed between the upload manager and the store, built from a stored
 * LogEntity field by field.
 */
package com.ew.commonlogsdk.bean;

/**
 * 游戏日志记录; id 0 for a record not yet stored.
 */
public class LogRecord {
    private final long id;
    private final String content;
    private final long timestamp;

    public LogRecord(long id, String content, long timestamp) {
        this.id = id;
        this.content = content;
        this.timestamp = timestamp;
    }

    /**
     * Copies id, content and timestamp one to one; a null entity gives null rather than throwing.
     */
    public static LogRecord fromEntity(LogEntity entity) {
        if (entity == null) {
            return null;
        }
        return new LogRecord(entity.getId(), entity.getContent(), entity.getTimestamp());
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

/*
 * Background job that loads up to DbManager.Config.MAX_RECORDS stored records with a null type and
 * returns them as LogRecord objects.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.LogRecord;

import java.util.List;
import java.util.concurrent.Callable;

class LoadRecordsCallable implements Callable {
    final UploadManager uploadManager;

    LoadRecordsCallable(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public Object call() throws Exception {
        return execute();
    }

    public List<LogRecord> execute() throws Exception {
        return UploadManager.getDbManager(this.uploadManager).loadRecords(null);
    }
}

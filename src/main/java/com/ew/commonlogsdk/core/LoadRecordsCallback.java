/*
 * Receives the records a background load produced and passes them, with a false flag, to
 * UploadManager.uploadRecords for the same manager.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.LogRecord;
import com.ew.commonlogsdk.open.SimpleCallback;

import java.util.List;

class LoadRecordsCallback implements SimpleCallback {
    final UploadManager uploadManager;

    LoadRecordsCallback(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void callback(Object result) {
        this.onRecordsLoaded((List) result);
    }

    public void onRecordsLoaded(List<LogRecord> result) {
        UploadManager.uploadRecords(this.uploadManager, result, false);
    }
}

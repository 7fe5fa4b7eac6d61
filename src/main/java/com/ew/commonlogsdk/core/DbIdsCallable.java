package com.ew.commonlogsdk.core;

import java.util.List;
import java.util.concurrent.Callable;

class DbIdsCallable implements Callable {
    final UploadManager uploadManager;
    final List records;

    DbIdsCallable(UploadManager uploadManager, List records) {
        this.uploadManager = uploadManager;
        this.records = records;
    }

    @Override
    public Object call() throws Exception {
        return this.execute();
    }

    /**
     * Saves the records through the owning manager's store and returns the id list that
     * insertRecords gives back.
     */
    public List<Long> execute() throws Exception {
        return UploadManager.getDbManager(this.uploadManager).insertRecords(this.records, null);
    }
}

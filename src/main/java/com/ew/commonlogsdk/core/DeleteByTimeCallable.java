/*
 * Background job that removes stored records for the manager's configured app key through
 * DbManager.deleteBefore, using time as the cut-off with a null type, and returns the count.
 */
package com.ew.commonlogsdk.core;

import java.util.concurrent.Callable;

class DeleteByTimeCallable implements Callable {
    final UploadManager uploadManager;
    final long time;

    DeleteByTimeCallable(UploadManager uploadManager, long time) {
        this.uploadManager = uploadManager;
        this.time = time;
    }

    @Override
    public Object call() throws Exception {
        return execute();
    }

    public Integer execute() throws Exception {
        return UploadManager.getDbManager(this.uploadManager).deleteBefore(UploadManager.getConfig(this.uploadManager).getAppkey(), this.time, null);
    }
}

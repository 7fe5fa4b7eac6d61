/*
 * Background work that deletes a batch of rows by id through the manager's DbManager and returns
 * the resulting count as an Integer.
 */
package com.ew.commonlogsdk.core;

import java.util.List;
import java.util.concurrent.Callable;

class DeleteByIdsCallable implements Callable {
    final UploadManager uploadManager;
    /**
     * Raw list of row ids, read only when the task runs.
     */
    final List ids;

    DeleteByIdsCallable(UploadManager uploadManager, List ids) {
        this.uploadManager = uploadManager;
        this.ids = ids;
    }

    @Override
    public Object call() throws Exception {
        return this.execute();
    }

    public Integer execute() throws Exception {
        // Removes the given ids, limited to the appkey of the manager's current config.
        return UploadManager.getDbManager(this.uploadManager).deleteByIds(UploadManager.getConfig(this.uploadManager).getAppkey(), this.ids);
    }
}

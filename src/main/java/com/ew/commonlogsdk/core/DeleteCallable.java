/*
 * Background job that passes an id list to the manager's DbManager.deleteIds, which keeps only
 * positive non-null ids and marks those rows with type 0.
 */
package com.ew.commonlogsdk.core;

import java.util.List;
import java.util.concurrent.Callable;

class DeleteCallable implements Callable {
    final UploadManager uploadManager;
    final List ids;

    DeleteCallable(UploadManager uploadManager, List ids) {
        this.uploadManager = uploadManager;
        this.ids = ids;
    }

    @Override
    public Object call() throws Exception {
        return execute();
    }

    public Integer execute() throws Exception {
        // Returns the count given back by deleteIds; DeleteCallback ignores it.
        return UploadManager.getDbManager(this.uploadManager).deleteIds(this.ids);
    }
}

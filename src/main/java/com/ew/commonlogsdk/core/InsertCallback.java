package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.SimpleCallback;

class InsertCallback implements SimpleCallback {
    final UploadManager uploadManager;

    InsertCallback(UploadManager outer) {
        this.uploadManager = outer;
    }

    @Override
    public void callback(Object result) {
        this.onInserted((Integer) result);
    }

    /**
     * The count is ignored.
     */
    public void onInserted(Integer result) {
    }
}

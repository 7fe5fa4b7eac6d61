/*
 * Receives the count from a background time-based delete and casts it to Integer; onDeleted does
 * nothing with it.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.SimpleCallback;

class DeleteByTimeCallback implements SimpleCallback {
    final UploadManager uploadManager;

    DeleteByTimeCallback(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void callback(Object result) {
        this.onDeleted((Integer) result);
    }

    public void onDeleted(Integer result) {
    }
}

/*
 * Casts the result of a background id delete to Integer and passes it to onDeleted, whose body is
 * empty.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.SimpleCallback;

class DeleteCallback implements SimpleCallback {
    final UploadManager uploadManager;

    DeleteCallback(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void callback(Object result) {
        this.onDeleted((Integer) result);
    }

    public void onDeleted(Integer result) {
    }
}

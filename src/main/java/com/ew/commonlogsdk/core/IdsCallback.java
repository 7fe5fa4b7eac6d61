/*
 * Casts a background task's result to a list of ids and passes it to handleIds, whose body is
 * empty.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.SimpleCallback;

import java.util.List;

class IdsCallback implements SimpleCallback {
    final UploadManager uploadManager;

    IdsCallback(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void callback(Object result) {
        this.handleIds((List) result);
    }

    public void handleIds(List<Long> result) {
    }
}

/*
 * Handles the update request outcome: on success it caches the response in DomainUploader, marks
 * the manager initialized and not uploading, resets its retry count, saves the method name and
 * then queues loading of pending records; on error it only clears the uploading flag.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.open.Callback;
import com.ew.commonlogsdk.open.ExError;
import com.ew.commonlogsdk.util.PrefsUtils;

class UpdateCallback implements Callback {
    final UploadManager uploadManager;

    UpdateCallback(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void onSuccess(Object result) {
        this.handleData((ResponseData) result);
    }

    public void handleData(final ResponseData data) {
        DomainUploader.getInstance().setData(data);
        UploadManager.setInitialized(this.uploadManager, true);
        UploadManager.setUploading(this.uploadManager, false);
        UploadManager.setRetryCount(this.uploadManager, 0);
        PrefsUtils.putString(DbManager.PrefKeys.LAST_METHOD, data.getMethod());

        // Pending records are loaded on the manager's executor, after the state above is set.
        UploadManager.getExecutor(this.uploadManager).submit(new Runnable() {
            public void run() {
                UploadManager.loadPending(UpdateCallback.this.uploadManager);
            }
        });
    }

    @Override
    public void onError(ExError error) {
        UploadManager.setUploading(this.uploadManager, false);
    }
}

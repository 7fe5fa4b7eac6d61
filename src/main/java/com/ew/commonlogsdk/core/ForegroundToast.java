/*
 * Shows a long toast saying data is reported after the app comes back from the background, using
 * the manager's context.
 */
package com.ew.commonlogsdk.core;

import android.widget.Toast;

/**
 * 切换到前台
 */
class ForegroundToast implements Runnable {
    final UploadManager uploadManager;

    ForegroundToast(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void run() {
        Toast.makeText(UploadManager.getContext(uploadManager), "后台切换到应用，上报数据", Toast.LENGTH_LONG).show();
    }
}

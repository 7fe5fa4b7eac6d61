/*
 * Shows a long toast telling the user there is no data to report, using the manager's context.
 */
package com.ew.commonlogsdk.core;

import android.widget.Toast;

/**
 * 没有数据提示
 */
class NoDataToast implements Runnable {
    final UploadManager uploadManager;

    NoDataToast(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void run() {
        Toast.makeText(UploadManager.getContext(uploadManager), "无数据上报", Toast.LENGTH_LONG).show();
    }
}

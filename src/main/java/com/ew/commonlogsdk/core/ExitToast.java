/*
 * Shows a long toast saying data is reported on app exit, using the manager's context.
 */
package com.ew.commonlogsdk.core;

import android.widget.Toast;

/**
 * 退出应用提示
 */
class ExitToast implements Runnable {
    final UploadManager uploadManager;

    ExitToast(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void run() {
        Toast.makeText(UploadManager.getContext(uploadManager), "退出应用，上报数据", Toast.LENGTH_LONG).show();
    }
}

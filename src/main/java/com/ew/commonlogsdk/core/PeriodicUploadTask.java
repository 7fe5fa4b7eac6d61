/*
 * Runnable for a repeated upload: if toasts are enabled it posts one to the UI thread, then calls
 * UploadManager.uploadData.
 */
package com.ew.commonlogsdk.core;

import android.app.Activity;
import android.widget.Toast;

class PeriodicUploadTask implements Runnable {
    final UploadManager uploadManager;

    PeriodicUploadTask(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void run() {
        // Any exception, including a failed Activity cast of the context, is caught here, so none
        // escapes run to whatever executor calls it.
        try {
            if (UploadManager.isToastEnabled(this.uploadManager)) {
                ((Activity) UploadManager.getContext(this.uploadManager)).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(UploadManager.getContext(PeriodicUploadTask.this.uploadManager), "执行2分钟上报", Toast.LENGTH_LONG).show();
                    }
                });
            }
            UploadManager.uploadData(this.uploadManager);
        } catch (Exception e) {
            // ignore
        }
    }
}

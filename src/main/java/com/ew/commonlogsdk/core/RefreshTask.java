/*
 * UploadManager.start schedules it with no initial delay, so the first refresh is queued as soon
 * as start runs.
 */
package com.ew.commonlogsdk.core;

/**
 * Scheduled every minute; hands the refresh to the manager's executor.
 */
class RefreshTask implements Runnable {
    final UploadManager uploadManager;

    RefreshTask(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void run() {
        UploadManager.getExecutor(uploadManager).submit(new RefreshRunnable(this));
    }
}

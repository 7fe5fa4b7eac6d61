/*
 * When run, calls UploadManager.refreshData for the manager held by the given RefreshTask.
 */
package com.ew.commonlogsdk.core;

class RefreshRunnable implements Runnable {
    final RefreshTask refreshTask;

    RefreshRunnable(RefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        UploadManager.refreshData(this.refreshTask.uploadManager);
    }
}

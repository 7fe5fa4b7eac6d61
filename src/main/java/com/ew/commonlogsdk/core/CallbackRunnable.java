/*
 * Hands the stored result to the callback that BackgroundTask.getCallback returns for the stored
 * task.
 */
package com.ew.commonlogsdk.core;

class CallbackRunnable implements Runnable {
    final BackgroundTask task;
    final Object result;

    CallbackRunnable(BackgroundTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        BackgroundTask.getCallback(this.task).callback(this.result);
    }
}

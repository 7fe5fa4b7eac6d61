package com.ew.commonlogsdk.core;

/**
 * Hands the result to the task's callback on whatever thread runs this Runnable.
 */
class CallbackRunnable implements Runnable {
    final BackgroundTask outer;
    final Object res;

    CallbackRunnable(BackgroundTask outer, Object res) {
        this.outer = outer;
        this.res = res;
    }

    @Override
    public void run() {
        BackgroundTask.getCallback(this.outer).callback(this.res);
    }
}

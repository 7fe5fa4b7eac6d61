/*
 * Pairs a Callable with a SimpleCallback so that an executor thread runs the work and the
 * main-thread handler delivers its result.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.SimpleCallback;
import com.ew.commonlogsdk.util.LogUtils;

import java.util.concurrent.Callable;

/**
 * Runs the callable on the thread that runs this task and hands its result to the callback on the
 * main thread.
 */
class BackgroundTask implements Runnable {
    private static final String TAG = LogUtils.buildLogTag("BackgroundTask");
    private final Callable callable;
    private final SimpleCallback callback;

    BackgroundTask(Callable callable, SimpleCallback callback) {
        this.callable = callable;
        this.callback = callback;
    }

    static SimpleCallback getCallback(BackgroundTask task) {
        return task.callback;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = callable.call();
        } catch (Exception e) {
            LogUtils.error(TAG, "background task failed", e);
            return;
        }
        SdkCore.getMainHandler().post(new CallbackRunnable(this, result));
    }
}

/*
 * Runs a seconds countdown on a newly started background thread and reports it to one listener
 * through onPrepare, one onTick per elapsed second, and onFinish. The shared instance stores the
 * listener and a main-looper Handler in start. The tick task reads both fields while it runs, so a
 * later start call changes the listener that an already running countdown reports to. Each
 * callback is either called directly on the worker thread or posted to the main handler, depending
 * on which thread the task finds itself on.
 */
package com.ew.commonlogsdk.util;

import android.os.Handler;
import android.os.Looper;

public class CountdownTimer {
    public interface TimerListener {
        /**
         * 准备回调
         */
        void onPrepare();

        /**
         * 回调倒计时剩余秒数
         *
         * @param remainingSeconds 剩余秒数
         */
        void onTick(int remainingSeconds);

        void onFinish();
    }

    private Handler mainHandler;
    private TimerListener timerListener;

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Counts remainingSeconds down to zero, sleeping one second before each decrement. For
     * example, a start value of 3 yields onPrepare, onTick(2), onTick(1), onTick(0) and onFinish,
     * roughly a second apart.
     */
    private class CountdownTickTask implements Runnable {
        private int remainingSeconds;

        CountdownTickTask(int time) {
            remainingSeconds = time;
        }

        @Override
        public void run() {
            if (isMainThread()) {
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (timerListener != null) {
                                    timerListener.onPrepare();
                                }
                            }
                        }
                );
            } else {
                if (timerListener != null) {
                    timerListener.onPrepare();
                }
            }
            // A start value of zero or below skips the loop, so the listener sees onPrepare
            // followed directly by onFinish, with no ticks.
            while (remainingSeconds > 0) {
                try {
                    Thread.sleep(1000);
                    remainingSeconds--;
                    if (isMainThread()) {
                        mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (timerListener != null) {
                                            // The posted runnable reads remainingSeconds when it
                                            // runs, not when it was posted, so it reports whatever
                                            // the counter holds at that moment.
                                            timerListener.onTick(remainingSeconds);
                                        }
                                    }
                                }
                        );
                    } else {
                        if (timerListener != null) {
                            timerListener.onTick(remainingSeconds);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the countdown early: zeroing the counter leaves the loop
                    // and goes straight to onFinish without further ticks.
                    remainingSeconds = 0;
                }
            }
            if (isMainThread()) {
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (timerListener != null) {
                                    timerListener.onFinish();
                                }
                            }
                        }
                );
            } else {
                if (timerListener != null) {
                    timerListener.onFinish();
                }
            }
        }
    }

    /**
     * Lazily created shared instance; volatile makes the double-checked creation in getInstance
     * hand other threads a fully built object.
     */
    private volatile static CountdownTimer instance;

    private CountdownTimer() {
    }

    /**
     * 开始倒计时: the listener is called once a second from a new thread.
     */
    public void start(int seconds, TimerListener listener) {
        // Both fields are set before the thread starts, and Thread.start orders these writes
        // before the task's first reads of them.
        timerListener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new CountdownTickTask(seconds)).start();
    }

    public static CountdownTimer getInstance() {
        if (instance == null) {
            synchronized (CountdownTimer.class) {
                if (instance == null) {
                    instance = new CountdownTimer();
                }
            }
        }
        return instance;
    }
}

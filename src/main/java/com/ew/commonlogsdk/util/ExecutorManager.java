/*
 * Wraps two thread pools built in one constructor call: a scheduled pool for periodic work and a
 * general executor whose kind is chosen by a type constant. submit and fetchIpInfo hand work to
 * the general executor, and fetchIpInfo wraps its callback in an IpInfoTask. scheduleAtFixedRate
 * uses the scheduled pool. IpInfo is the plain result object that the task fills in and passes
 * back.
 */
package com.ew.commonlogsdk.util;

import com.ew.commonlogsdk.open.SimpleCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类
 */
public final class ExecutorManager {
    /**
     * 固定长度
     */
    public static final int THREAD_POOL_FIXED = 0;
    /**
     * 可缓存
     */
    public static final int THREAD_POOL_CACHED = 1;
    /**
     * 单线程
     */
    public static final int THREAD_POOL_SINGLE = 2;

    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;

    /**
     * 根据线程池类型及指定线程池内的线程上限数,构造执行器及定时任务调度执行器
     *
     * @param executorType 指定线程池类型
     * @param maxCount     线程数
     */
    public ExecutorManager(int executorType, int maxCount) {
        // maxCount sizes the scheduled pool whatever the type is. A negative value throws
        // IllegalArgumentException here, and the fixed pool also rejects zero.
        scheduledExecutor = Executors.newScheduledThreadPool(maxCount);
        // executorType must be one of the three constants; any other value leaves executor null,
        // and later submit or fetchIpInfo calls then fail with NullPointerException. The cached
        // pool grows on demand, and the single executor runs tasks one at a time in submission
        // order.
        switch (executorType) {
            case THREAD_POOL_FIXED:
                executor = Executors.newFixedThreadPool(maxCount);
                break;
            case THREAD_POOL_CACHED:
                executor = Executors.newCachedThreadPool();
                break;
            case THREAD_POOL_SINGLE:
                executor = Executors.newSingleThreadExecutor();
                break;
        }
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }

    /**
     * 按固定频率执行定时任务
     */
    public void scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // Runs are spaced by period from the first start, not from the end of the previous run; if
        // one run throws, all later runs are suppressed.
        scheduledExecutor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    /**
     * 查询本机IP及DNS信息, delivered to the callback on the UI thread as an IpInfo
     */
    public void fetchIpInfo(SimpleCallback callback) {
        executor.execute(new IpInfoTask(callback));
    }

    /**
     * 阻塞毫秒数
     *
     * @param ms 毫秒数
     */
    public static void sleep(long ms) {
        try {
            // An interrupt ends the sleep early; the interrupt flag is set again for the caller.
            TimeUnit.MILLISECONDS.sleep(ms);
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Result filled in by IpInfoTask. The string fields stay empty rather than null when the
     * lookup fails, so callers can test for an empty ip.
     */
    public static class IpInfo {
        /**
         * 地址
         */
        public String ip = "";

        /**
         * 地址信息
         */
        public String ipAddress = "";

        /**
         * dns
         */
        public String dns = "";

        /**
         * dns地址信息
         */
        public String dnsAddress = "";

        /**
         * 获取用时，毫秒数
         */
        public long costMs = 0;

        public IpInfo() {
        }

        @Override
        public String toString() {
            return "IpInfo{" +
                    "ip='" + ip + '\'' +
                    ", ipAddress='" + ipAddress + '\'' +
                    ", dns='" + dns + '\'' +
                    ", dnsAddress='" + dnsAddress + '\'' +
                    ", costMs='" + costMs + '\'' +
                    '}';
        }
    }
}

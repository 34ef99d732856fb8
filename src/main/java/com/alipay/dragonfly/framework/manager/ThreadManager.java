/*
 * Holds shared static executors: two ThreadPoolProxy instances, normal (capped at 10) and download
 * (capped at 50), plus a one-thread ExecutorService. Each proxy forwards every task to
 * ThreadUtils, passing its group name and size cap. The static getters hand out these same
 * instances, so every caller of one pool shares its cap with all other callers. The runMainLooper
 * methods forward to ThreadUtils to run work on the main thread, either at once or after a delay.
 */
package com.alipay.dragonfly.framework.manager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 * 线程管理器
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ThreadManager {

    // 常规操作线程池
    private static final ThreadPoolProxy mNormalPool = new ThreadPoolProxy(10, "Framework-ThreadManager-Normal");

    // 下载线程池
    private static final ThreadPoolProxy mDownloadPool = new ThreadPoolProxy(50, "Framework-ThreadManager-Download");

    // 单线程线程池，队列满时由调用线程执行
    private static final ExecutorService mSinglePool = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1000),
            new ThreadPoolExecutor.CallerRunsPolicy());

    public static ThreadPoolProxy getDownloadPool() {
        return mDownloadPool;
    }

    public static ThreadPoolProxy getNormalPool() {
        return mNormalPool;
    }

    /**
     * With one thread and a queue of 1000, tasks run one at a time in submission order. Once 1000
     * are waiting, the next task runs on the submitting thread itself, so a main-thread caller can
     * be held up by that task.
     */
    public static ExecutorService getSinglePool() {
        return mSinglePool;
    }

    /***
     * 封装线程池
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static class ThreadPoolProxy {
        private final String mGroupName;
        private final int mMaximumPoolSize;

        /***
         * 执行任务
         *
         * @param run Runnable
         */
        public void execute(Runnable run) {
            // The proxy holds no executor of its own; each call passes the task to ThreadUtils
            // together with this proxy's group name and size cap.
            ThreadUtils.execute(run, null, mGroupName, mMaximumPoolSize);
        }

        /***
         * 移除任务
         *
         * @param run Runnable
         */
        public void remove(Runnable run) {
            ThreadUtils.cancelExecuteTask(run, false);
        }

        /***
         * 提交任务，并且返回Future
         *
         * @param run Runnable
         * @return Future
         */
        public Future<?> submit(Runnable run) {
            return ThreadUtils.submit(run, null, mGroupName, mMaximumPoolSize);
        }

        /***
         * 构造一个线程池，组名由当前对象生成
         *
         * @param corePoolSize 核心线程数（未使用）
         * @param maximumPoolSize 最大线程数
         * @param keepAliveTime 线程保持时间（未使用）
         */
        public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            super();
            mMaximumPoolSize = maximumPoolSize;
            // String concatenation calls toString(), which this class doesn't override, so the
            // result is the class name plus a hash code and each instance built here gets its own
            // group name.
            mGroupName = "Framework-ThreadManager-" + this;
        }

        /**
         * Used only by the two static fields above, which supply fixed, readable group names.
         */
        private ThreadPoolProxy(int maximumPoolSize, String groupName) {
            super();
            mMaximumPoolSize = maximumPoolSize;
            mGroupName = groupName;
        }
    }

    /***
     * 主线程执行某个任务
     *
     * @param run Runnable
     */
    public static void runMainLooper(Runnable run) {
        ThreadUtils.runMainLooper(run);
    }

    /***
     * 主线程执行某个任务，并且延迟delayMillis时间
     *
     * @param run Runnable
     * @param delayMillis 延迟时间，单位：毫秒
     */
    public static void runMainLooper(Runnable run, long delayMillis) {
        ThreadUtils.runMainLooper(run, delayMillis);
    }
}

/*
 * Provides two named task pools and main-thread posting, all delegating to a shared common
 * ThreadUtils helper. Each ThreadPoolProxy only stores a group name and a maximum size and passes
 * both along on every execute, delayed execute or submit call, so tasks run in whatever pool the
 * helper keeps for that name. Removing a task cancels it through the helper without interrupting
 * it.
 */
package com.alipay.iot.framework.h5.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Future;

/**
 * 线程工具类
 */

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container",Product = "容器")
public class ThreadUtils {

    /**
     * Two fixed pools of up to three workers each, separated by name so downloads do not compete
     * with general work.
     */
    private static ThreadPoolProxy mNormalPool = new ThreadPoolProxy(3, "H5View-ThreadManager-Normal");
    private static ThreadPoolProxy mDownloadPool = new ThreadPoolProxy(3, "H5View-ThreadManager-Download");

    public static ThreadPoolProxy getNormalPool() {
        return mNormalPool;
    }

    public static ThreadPoolProxy getDownloadPool() {
        return mDownloadPool;
    }

    /**
     * Delegates main-thread posting; the delayed overload below takes the delay in milliseconds.
     */
    public static void runMainLooper(Runnable runnable) {
        com.alipay.zoloz.common.utils.ThreadUtils.runMainLooper(runnable);
    }

    public static void runMainLooper(Runnable runnable, long delayMillis) {
        com.alipay.zoloz.common.utils.ThreadUtils.runMainLooper(runnable, delayMillis);
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container",Product = "容器")
    public static class ThreadPoolProxy {
        private final String mGroupName;
        private final int mMaximumPoolSize;

        /**
         * Only mpSize is kept; the group name is derived from this instance's string form, giving
         * each such proxy its own group.
         */
        public ThreadPoolProxy(int cpSize, int mpSize, long keepAliveTime) {
            this.mMaximumPoolSize = mpSize;
            this.mGroupName = "H5View-ThreadManager-" + this;
        }

        private ThreadPoolProxy(int maximumPoolSize, String groupName) {
            this.mMaximumPoolSize = maximumPoolSize;
            this.mGroupName = groupName;
        }

        public void execute(Runnable task) {
            // The group name and size go with every call, so the helper decides which pool the
            // name maps to.
            com.alipay.zoloz.common.utils.ThreadUtils.execute(task, null, this.mGroupName, this.mMaximumPoolSize);
        }

        public void executeDelay(Runnable task, long delayTime) {
            // Same routing as execute, with delayTime passed through as the wait before the task
            // runs.
            com.alipay.zoloz.common.utils.ThreadUtils.executeDelayed(task, null, this.mGroupName, this.mMaximumPoolSize, delayTime);
        }

        public Future<?> submit(Runnable task) {
            // Returns the helper's Future, which lets the caller wait for or cancel the task.
            return com.alipay.zoloz.common.utils.ThreadUtils.submit(task, null, this.mGroupName, this.mMaximumPoolSize);
        }

        public void remove(Runnable task) {
            // The false argument asks the helper not to interrupt a task that is already running.
            com.alipay.zoloz.common.utils.ThreadUtils.cancelExecuteTask(task, false);
        }
    }
}

/*
 * Exposes one shared, process-wide TimeoutLock with a 2000 ms limit through static methods:
 * obtainLock returns an id, releaseLock(id) gives the lock back, and startUnsafeLockTask runs a
 * task straight away.
 */
package com.selvalix.lock;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class I2cLock {
    private static final String tag = I2cLock.class.getSimpleName();
    private static final boolean debug = true;
    /**
     * max try lock wait 2s
     */
    private static TimeoutLock timeoutLock = new TimeoutLock(2000, TimeUnit.MILLISECONDS);

    /**
     * 该接口为非安全锁接口。使用时需要严格了解其可能的引起的异常问题。
     */
    public static void startUnsafeLockTask(TimeoutLock.Task task) {
        // The task runs on the caller's thread with no locking; the shared timeoutLock is not
        // touched.
        task.doTask();
    }


    /*** 获得流水号 */
    public static long obtainLock() {
        // Waits up to about 2000 ms; only a matching id passed to releaseLock unlocks it.
        long id = timeoutLock.obtainLock();
        return id;
    }

    public static void releaseLock(long id) {
        timeoutLock.releaseLock(id);
    }
}

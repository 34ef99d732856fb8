/*
 * Maps thread ids to lock objects held in a static map; forThread returns the stored object for an
 * id, creating and storing one on the first request. Nothing in this class removes entries.
 */
package com.alipay.mobile.quinox.classloader;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class ThreadRelatedLock {
    private final long threadId;
    /**
     * Shared by every caller and keyed by the id passed in, which need not be the calling thread's
     * own id.
     */
    private static ConcurrentHashMap<Long, ThreadRelatedLock> locks = new ConcurrentHashMap<Long, ThreadRelatedLock>();

    private ThreadRelatedLock(long threadId) {
        this.threadId = threadId;
    }

    public final long getThreadId() {
        return threadId;
    }

    @Override
    public String toString() {
        return "ThreadRelatedLock{" +
                "mThreadId=" + threadId +
                '}';
    }

    public static ThreadRelatedLock forThread(long threadId) {
        ThreadRelatedLock lock = locks.get(threadId);
        if (lock == null) {
            lock = new ThreadRelatedLock(threadId);
            locks.put(threadId, lock);
        }
        return lock;
    }
}

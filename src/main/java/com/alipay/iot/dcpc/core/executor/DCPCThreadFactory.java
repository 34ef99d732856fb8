/*
 * Creates pool threads named with a prefix plus a running number, at a set Java priority, and
 * records each thread it creates in one registry shared by all factory instances.
 * getFrameworkThreads walks that registry under its lock, drops threads that have died and returns
 * the live ones. DCPCExecutorFactory gives each pool its own factory, so numbering is per pool
 * while the registry spans all pools.
 */
package com.alipay.iot.dcpc.core.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程创建工厂类
 *
 * 记录由本工厂创建的线程，可通过 getFrameworkThreads 获取其中仍存活的线程
 *
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
public class DCPCThreadFactory implements ThreadFactory {
    private AtomicInteger mNewThreadCount;
    private String mThreadNamePrefix;
    private int mThreadPriority;
    /**
     * Guarded by synchronizing on the set itself. A thread stays here until a getFrameworkThreads
     * call finds that it is no longer alive.
     */
    private static final Set<Thread> frameworkThreadPoolIds = new HashSet<>();
    /**
     * Shared result set: each getFrameworkThreads call clears and refills this same object, so a
     * set returned earlier changes on the next call.
     */
    private static Set<Thread> copyThreads = new HashSet<>();
    public static ChangeQuickRedirect 支Asm;

    public DCPCThreadFactory(String namePrefix, int priority) {
        mNewThreadCount = new AtomicInteger(1);
        mThreadNamePrefix = namePrefix;
        mThreadPriority = priority;
    }

    public static Set<Thread> getFrameworkThreads() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getFrameworkThreads()", new Class[0], Set.class);
            if (proxyResult.isSupported) {
                return (Set) proxyResult.result;
            }
        }
        copyThreads.clear();
        synchronized (frameworkThreadPoolIds) {
            Iterator<Thread> it = frameworkThreadPoolIds.iterator();
            while (it.hasNext()) {
                Thread thread = it.next();
                if (thread == null || !thread.isAlive()) {
                    it.remove();
                } else {
                    copyThreads.add(thread);
                }
            }
        }
        return copyThreads;
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable r) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, 支Asm, false, "newThread(java.lang.Runnable)", new Class[]{Runnable.class}, Thread.class);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
        }
        // The counter starts at 1, so prefix SYNC_COMMAND gives SYNC_COMMAND1, SYNC_COMMAND2, and
        // so on. Thread.setPriority below throws IllegalArgumentException for values outside 1 to
        // 10.
        Thread ret = new Thread(r, mThreadNamePrefix + mNewThreadCount.getAndIncrement());
        synchronized (frameworkThreadPoolIds) {
            frameworkThreadPoolIds.add(ret);
        }
        //置线程优先级
        ret.setPriority(mThreadPriority);
        return ret;
    }

    /**
     * 设置线程优先级，范围：1～10
     */
    public void setThreadPriority(int priority) {
        // Affects only threads created after this call; existing threads keep their priority.
        mThreadPriority = priority;
    }

    public int getThreadCount() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getThreadCount()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns the next number to be used, one more than the threads created so far: after
        // three threads this is 4.
        return mNewThreadCount.get();
    }
}

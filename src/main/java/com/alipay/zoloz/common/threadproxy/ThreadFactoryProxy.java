/*
 * Creates pool threads either through an optional wrapped factory or as non-daemon,
 * normal-priority threads named from a fixed prefix and a counter. The executors in this package
 * also read its stored name to label every task of a pool.
 */
package com.alipay.zoloz.common.threadproxy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class ThreadFactoryProxy implements ThreadFactory {
    // Hot-patch redirect; when set, calls are routed through PatchProxy first.
    public static ChangeQuickRedirect 支Asm;
    public final ThreadGroup group;
    /**
     * namePrefix is fixed from this value in the constructor, so later changes alter task labels
     * only, not new thread names.
     */
    public String              threadName;
    public final AtomicInteger      threadNumber = new AtomicInteger(1);
    public final String             namePrefix;
    public final ThreadFactory      delegateFactory;

    public ThreadFactoryProxy(String sName) {
        this(sName, null);
    }

    public String getThreadName() {
        return threadName;
    }

    public ThreadFactoryProxy(String sName, ThreadFactory factory) {
        SecurityManager s = System.getSecurityManager();
        // Captured once, from the security manager if one is installed, else from the constructing
        // thread.
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        this.threadName = sName;
        namePrefix = this.getThreadName() + "-";
        delegateFactory = factory;
    }

    @Override
    public Thread newThread(Runnable r) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, redirect, false,
                    "newThread(java.lang.Runnable)", new Class[]{Runnable.class}, Thread.class);
            if (result.isSupported) {
                return (Thread) result.result;
            }
        }
        // A wrapped factory decides everything, so the prefix, counter, daemon and priority rules
        // below do not apply.
        if (null != delegateFactory) {
            return delegateFactory.newThread(r);
        } else {
            // The atomic counter starts at 1: name "cam" yields "cam-1", then "cam-2"; a stack
            // size of 0 means the default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread, hence the
            // reset.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}

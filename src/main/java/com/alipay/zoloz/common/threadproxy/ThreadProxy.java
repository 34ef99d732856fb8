/*
 * A Thread subclass whose start can hand the work to ThreadUtils instead of starting a thread of
 * its own, when ThreadProxyConfig.enableProxy is on. It keeps the Runnable given to its
 * constructors in target, so that start can submit it directly under a "pt-" label; without a
 * target it wraps its own run method. The flag is read at each start call, unlike the executors,
 * which copy it once.
 */
package com.alipay.zoloz.common.threadproxy;

import app.text.LogHelper2;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class ThreadProxy extends Thread {
    // Hot-patch redirect; when set, calls are routed through PatchProxy first.
    public static ChangeQuickRedirect 支Asm;
    /**
     * Set only by the constructors that take a Runnable; stays null for the others, where start
     * wraps run() instead.
     */
    public Runnable target = null;

    public ThreadProxy() {

    }

    public ThreadProxy(Runnable runnable) {
        super(runnable);
        this.target = runnable;
    }

    public ThreadProxy(String string) {
        super(string);
    }

    public ThreadProxy(ThreadGroup threadGroup, String string) {
        super(threadGroup, string);
    }

    public ThreadProxy(Runnable runnable, String string) {
        super(runnable, string);
        this.target = runnable;
    }

    public ThreadProxy(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
        this.target = runnable;
    }

    public ThreadProxy(ThreadGroup group, Runnable runnable,
                       String string) {
        super(group, runnable, string);
        this.target = runnable;
    }

    public ThreadProxy(ThreadGroup group, Runnable runnable,
                       String string, long stackSize) {
        super(group, runnable, string, stackSize);
        this.target = runnable;
    }

    public final String getTaskName() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "getTaskName()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: a thread named "Worker" gives "pt-Worker". A null or empty name falls back to
        // "pt-" plus the target's class name, or bare "pt-" when there is no target.
        String name = getName();
        if (TextUtils.isEmpty(name)) {
            if (target != null) {
                name = LogHelper2.create("pt-").append(target.getClass().getName()).toString();
            } else {
                name = "pt-";
            }
        } else {
            name = "pt-" + name;
        }
        return name;
    }

    @Override
    public synchronized void start() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "start()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // super.start() is not called on this path, so this Thread object itself is never started;
        // the work runs wherever ThreadUtils places it.
        if (ThreadProxyConfig.enableProxy) {
            if (target != null) {
                ThreadUtils.execute(target, getTaskName());
            } else {
                // Without a target, a subclass's overridden run() is reached through this wrapper;
                // this path is labelled with getName() rather than getTaskName().
                ThreadUtils.execute(new Runnable() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        ChangeQuickRedirect redirect = 支Asm;
                        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()",
                                new Class[0], void.class).isSupported) {
                            return;
                        }
                        ThreadProxy.this.run();
                    }
                }, getName());
            }
        } else {
            super.start();
        }
    }

}

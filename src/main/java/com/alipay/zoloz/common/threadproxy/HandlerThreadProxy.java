/*
 * Stands in for HandlerThread. When ThreadProxyConfig.enableProxy was set at construction, it
 * never starts its own thread and answers getLooper, getId and getThreadId from the Looper that
 * ThreadUtils.getThreadLooper returns for its priority. In that mode quit and quitSafely do
 * nothing and report true. With the flag off, each method falls back to HandlerThread behavior.
 * Every method first consults the 支Asm redirect and returns a patched result when PatchProxy
 * supports the call.
 */
package com.alipay.zoloz.common.threadproxy;

import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName="iot-common-common")
public class HandlerThreadProxy extends HandlerThread {
    // Hot-patch redirect, set by the patch framework by this field name.
    public static ChangeQuickRedirect 支Asm;
    /**
     * Captured once per instance, so a later change to the config flag cannot switch an object
     * between proxied and real behavior.
     */
    public final boolean proxyEnabled;
    /**
     * Used only as the key passed to ThreadUtils.getThreadLooper; being public and non-final,
     * changing it after construction changes which Looper later calls return.
     */
    public int priority;

    public HandlerThreadProxy(String name) {
        super(name);
        this.proxyEnabled = ThreadProxyConfig.enableProxy;
        // The single-argument constructor records 0 as the priority used for the Looper lookup.
        this.priority = 0;
    }

    public HandlerThreadProxy(String name, int priority) {
        super(name, priority);
        this.proxyEnabled = ThreadProxyConfig.enableProxy;
        this.priority = priority;
    }

    @Override
    public long getId() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "getId()", new Class[0], Long.TYPE);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (this.proxyEnabled) {
            // Reports the id of the thread behind the looked-up Looper, not of this unstarted
            // Thread object.
            return getLooper().getThread().getId();
        }
        return super.getId();
    }

    @Override
    public Looper getLooper() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "getLooper()", new Class[0], Looper.class);
            if (proxyResult.isSupported) {
                return (Looper) proxyResult.result;
            }
        }
        if (this.proxyEnabled) {
            // No start() is needed on this path, since the Looper comes from ThreadUtils rather
            // than from this thread's own run loop.
            return ThreadUtils.getThreadLooper(this.priority);
        }
        return super.getLooper();
    }

    @Override
    public int getThreadId() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "getThreadId()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (this.proxyEnabled) {
            Thread thread = getLooper().getThread();
            // Only a HandlerThread has a thread id to report; any other looper thread falls
            // through to super.getThreadId(), which describes this never-started object.
            if (thread instanceof HandlerThread) {
                return ((HandlerThread) thread).getThreadId();
            }
        }
        return super.getThreadId();
    }

    @Override
    public boolean quit() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "quit()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.proxyEnabled) {
            // The Looper from ThreadUtils is left running, and true is returned as if quitting
            // succeeded.
            return true;
        }
        return super.quit();
    }

    @Override
    public boolean quitSafely() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "quitSafely()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.proxyEnabled) {
            return true;
        }
        return super.quitSafely();
    }

    @Override
    public synchronized void start() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "start()", new Class[0], Void.TYPE).isSupported) {
            // With the proxy enabled, start creates no thread; the real thread starts only when
            // the flag was off at construction.
            if (!this.proxyEnabled) {
                super.start();
            }
        }
    }
}

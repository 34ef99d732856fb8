/*
 * Handler thread that starts itself on construction, hands out one lazily created Handler bound to
 * its looper, and refuses to quit. The first non-null looper returned by getLooper has its
 * MessageQueue mQuitAllowed field set to false by reflection, and quit and quitSafely are
 * overridden to log and return false. Each method defers to PatchProxy when 支Asm is set and the
 * proxy result reports isSupported.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.lang.reflect.Field;

/**
 * Handler线程
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public class CommonHandlerThread extends HandlerThread {
    public static ChangeQuickRedirect 支Asm;

    public Handler handler;
    public boolean quitAllowedApplied;

    public CommonHandlerThread(String name, int priority) {
        super(name, priority);
        // Started here, so callers must not call start() again; Thread.start on an already started
        // thread throws IllegalThreadStateException.
        super.start();
    }

    /**
     * Writes the private mQuitAllowed field of the looper's MessageQueue by reflection; any
     * failure, such as the field not existing, is logged and swallowed, leaving the queue
     * unchanged.
     */
    public final void applyQuitAllowed(Looper looper, boolean quitAllowed) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{looper, new Byte(quitAllowed ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "setQuitAllowed(android.os.Looper,boolean)", new Class[]{Looper.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            MessageQueue messageQueue = looper.getQueue();
            Field field = MessageQueue.class.getDeclaredField("mQuitAllowed");
            field.setAccessible(true);
            field.set(messageQueue, quitAllowed);
        } catch (Throwable throwable) {
            ComLog.w("CommonHandlerThread", "mQuitAllowed set fail", throwable);
        }
    }

    public synchronized Handler getHandler() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getHandler()",
                    new Class[0], Handler.class);
            if (proxyResult.isSupported) {
                return (Handler) proxyResult.result;
            }
        }
        // Synchronized so concurrent first callers get the same Handler; getLooper blocks until
        // the started thread has prepared its looper.
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    @Override
    public Looper getLooper() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLooper()",
                    new Class[0], Looper.class);
            if (proxyResult.isSupported) {
                return (Looper) proxyResult.result;
            }
        }
        // HandlerThread.getLooper waits for the looper while the thread is alive and returns null
        // if it is not alive.
        Looper looper = super.getLooper();
        if (looper == null) {
            ComLog.w("CommonHandlerThread", "getLooper invalid result null");
            return null;
        }
        // The flag makes the reflection run once, on the first successful call; a null looper
        // returns early and leaves it unset, so a later call can still apply it.
        if (!quitAllowedApplied) {
            quitAllowedApplied = true;
            applyQuitAllowed(looper, false);
        }
        return looper;
    }

    @Override
    public boolean quit() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "quit()",
                    new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ComLog.w("CommonHandlerThread", "ignore quit");
        // Nothing is stopped and false reports that the looper did not quit; with mQuitAllowed
        // false, calling quit on the Looper directly makes MessageQueue throw
        // IllegalStateException.
        return false;
    }

    @Override
    public boolean quitSafely() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "quitSafely()",
                    new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ComLog.w("CommonHandlerThread", "ignore quitSafely");
        return false;
    }
}

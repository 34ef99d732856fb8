/*
 * Process-wide publish/subscribe hub: handlers register once, and dispatchEvent calls every
 * registered handler synchronously on the caller's thread, in registration order, with the same
 * Event object. getInstance lazily creates the single instance, and each method first defers to
 * PatchProxy when $radar$redirect is set.
 */
package com.alipay.zoloz.common.event;

import app.text.LogHelper2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class EventDispatcher {
    /**
     * Module names for Event.module; dispatchEvent does no filtering by module, so every handler
     * receives every event.
     */
    public static final String MODULE_SOLDETEC = "SoldeTec";
    public static final String MODULE_PAYRESULT = "PayResult";
    public static final String MODULE_QUAVORIO = "QuavoRio";
    private static final String TAG = "EventDispatcher";
    public static ChangeQuickRedirect $radar$redirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile EventDispatcher instance;
    /**
     * Copy-on-write, so dispatch iterates a snapshot: a handler that registers or unregisters
     * during dispatch causes no ConcurrentModificationException, and the change applies from the
     * next dispatch. Duplicates are allowed, so a handler added twice is called twice.
     */
    public final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        if (null != $radar$redirect) {
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], null, $radar$redirect, true, "getInstance()", new Class[0], EventDispatcher.class);
            if (patchProxy.isSupported) {
                return (EventDispatcher) patchProxy.result;
            }
        }
        // Checked again inside the lock so two threads racing here create only one dispatcher.
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchEvent(Event event) {
        if (null != $radar$redirect) {
            Object[] objArr = {event};
            PatchProxyResult patchProxy = PatchProxy.proxy(objArr, this, $radar$redirect, false, "dispatchEvent(com.alipay.zoloz.common.event.Event)", new Class[]{Event.class}, Void.TYPE);
            if (patchProxy.isSupported) {
                return;
            }
        }
        ComLog.i(TAG, LogHelper2.create("dispatchEvent size:").append(handlers.size()).append(",event:").append(event).toString());
        for (final EventHandler handler : handlers) {
            // An Exception from one handler is logged and the loop moves on to the rest; Errors
            // are not caught and stop the dispatch.
            try {
                handler.handleEvent(event);
            } catch (Exception e) {
                ComLog.e(TAG, e);
            }
        }
    }

    public void registerEventHandler(EventHandler handler) {
        if (null != $radar$redirect) {
            Object[] objArr = {handler};
            PatchProxyResult patchProxy = PatchProxy.proxy(objArr, this, $radar$redirect, false, "registerEventHandler(com.alipay.zoloz.common.event.EventHandler)", new Class[]{EventHandler.class}, Void.TYPE);
            if (patchProxy.isSupported) {
                return;
            }
        }
        // Null handlers are ignored so dispatch never calls a null.
        if (null != handler) {
            handlers.add(handler);
        }
    }

    public void unregisterEventHandler(EventHandler handler) {
        if (null != $radar$redirect) {
            Object[] objArr = {handler};
            PatchProxyResult patchProxy = PatchProxy.proxy(objArr, this, $radar$redirect, false, "unregisterEventHandler(com.alipay.zoloz.common.event.EventHandler)", new Class[]{EventHandler.class}, Void.TYPE);
            if (patchProxy.isSupported) {
                return;
            }
        }
        if (null != handler) {
            // Removes only the first matching entry by equals, so a handler registered twice stays
            // registered once.
            handlers.remove(handler);
        }
    }

}

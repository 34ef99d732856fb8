/*
 * Process-wide hub that fans SoldeTec service events out to every registered
 * SoldeTecServiceListener. Callers get the single instance from getInstance and register with
 * addListener. Each notify method then loops over the listener list and calls the matching
 * callback: start, invoke, stop, event or response. The list is a CopyOnWriteArrayList, so
 * listeners can be added or removed from another thread or from inside a callback while a loop
 * runs over its snapshot. Each method catches exceptions per listener and logs them, so one
 * failing listener does not stop the rest.
 */
package com.alipay.iot.framework.soldetec.api;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Observer to Observe SoldeTec service callback
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public class SoldeTecServiceObserver {
    /**
     * Declared volatile so that the double-checked lazy creation in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile SoldeTecServiceObserver instance;
    /**
     * When set, PatchProxy.proxy is tried first in each method; if it reports isSupported, its
     * result is used or the method returns, and the body below is skipped.
     */
    public static ChangeQuickRedirect 支Asm;
    private List<SoldeTecServiceListener> listeners;
    /**
     * Log tag passed to BioLog.e for every caught exception.
     */
    private static final String Tag = "TestBundle";
    private SoldeTecServiceObserver() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static SoldeTecServiceObserver getInstance() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0],
                    SoldeTecServiceObserver.class);
            if (proxyResult.isSupported) {
                return (SoldeTecServiceObserver) proxyResult.result;
            }
        }
        // The first check avoids locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an observer.
        if (instance == null) {
            synchronized (SoldeTecServiceObserver.class) {
                if (instance == null) {
                    instance = new SoldeTecServiceObserver();
                }
            }
        }

        return instance;
    }

    public void addListener(SoldeTecServiceListener listener) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{listener}, this, 支Asm, false,
                "addListener(com.alipay.iot.framework.soldetec.api.SoldeTecServiceListener)",
                new Class[]{SoldeTecServiceListener.class}, void.class).isSupported) {
            return;
        }
        // A null listener is ignored here, so the notify loops never call a null entry.
        if (listener == null) {
            return;
        }
        try {
            // A listener already in the list, compared by equals, is not added again, so the same
            // object registered twice still gets each callback once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } catch (Exception e) {
            BioLog.e(Tag, e.getMessage());
        }
    }

    public void removeListener(SoldeTecServiceListener listener) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{listener}, this, 支Asm, false,
                "removeListener(com.alipay.iot.framework.soldetec.api.SoldeTecServiceListener)",
                new Class[]{SoldeTecServiceListener.class}, void.class).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }

        try {
            // Removes by equals; removing a listener that was never added does nothing.
            listeners.remove(listener);
        } catch (Exception e) {
            BioLog.e(Tag, e.getMessage());
        }
    }

    public void notifyStartService(String appId, String serviceId, Bundle bundle) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, serviceId, bundle}, this, 支Asm, false,
                "notifyStartService(java.lang.String,java.lang.String,android.os.Bundle)",
                new Class[]{String.class, String.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        // The loop runs over a snapshot: listeners added during it are not called this round, and
        // one removed meanwhile may still be called once.
        for (SoldeTecServiceListener listener : listeners) {
            // Catching inside the loop keeps a throwing listener from skipping the listeners after
            // it; only Exception is caught, so an Error still propagates.
            try {
                listener.onCallStartService(appId, serviceId, bundle);
            } catch (Exception e) {
                BioLog.e(Tag, e.getMessage());
            }

        }
    }

    public void notifyInvoke(String appId, String serviceId, Bundle bundle) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, serviceId, bundle}, this, 支Asm, false,
                "notifyInvoke(java.lang.String,java.lang.String,android.os.Bundle)",
                new Class[]{String.class, String.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        for (SoldeTecServiceListener listener : listeners) {
            try {
                listener.onCallInvoke(appId, serviceId, bundle);
            } catch (Exception e) {
                BioLog.e(Tag, e.getMessage());
            }

        }
    }

    public void notifyStopService(String appId, String event, Bundle bundle, Bundle extComponent) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, event, bundle, extComponent}, this, 支Asm, false,
                "notifyStopService(java.lang.String,java.lang.String,android.os.Bundle,android.os.Bundle)",
                new Class[]{String.class, String.class, Bundle.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        for (SoldeTecServiceListener listener : listeners) {
            try {
                // The event argument is passed on as the serviceId parameter of onCallStopService.
                listener.onCallStopService(appId, event, bundle, extComponent);
            } catch (Exception e) {
                BioLog.e(Tag, e.getMessage());
            }
        }
    }

    public void notifyEvent(String appId, String event, Bundle data, String bizType, String taskId, Bundle soldetecRequest) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, event, data, bizType, taskId, soldetecRequest}, this, 支Asm, false,
                "notifyEvent(java.lang.String,java.lang.String,android.os.Bundle,java.lang.String,java.lang.String,android.os.Bundle)",
                new Class[]{String.class, String.class, Bundle.class, String.class, String.class, Bundle.class},
                void.class).isSupported) {
            return;
        }
        for (SoldeTecServiceListener listener : listeners) {
            try {
                // All six arguments are forwarded unchanged; bizType, taskId and soldetecRequest
                // pass through without checks.
                listener.onEvent(appId, event, data, bizType, taskId, soldetecRequest);
            } catch (Exception e) {
                BioLog.e(Tag, e.getMessage());
            }

        }
    }

    public void notifyResponse(String appId, String serviceId, Bundle serialId, SoldeTecResponse response) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, serviceId, serialId, response}, this, 支Asm, false,
                "notifyResponse(java.lang.String,java.lang.String,android.os.Bundle,com.alipay.iot.soldetec.api.service.SoldeTecResponse)",
                new Class[]{String.class, String.class, Bundle.class, SoldeTecResponse.class}, void.class).isSupported) {
            return;
        }
        for (SoldeTecServiceListener listener : listeners) {
            try {
                // serialId is a Bundle here and is forwarded as is to each listener's onResponse.
                listener.onResponse(appId, serviceId, serialId, response);
            } catch (Exception e) {
                BioLog.e(Tag, e.getMessage());
            }
        }
    }

}

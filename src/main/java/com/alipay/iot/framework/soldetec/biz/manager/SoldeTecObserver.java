/*
 * Keeps one process-wide list of response listeners and fans each response out to them. Callers
 * register and unregister on the shared instance from getInstance. notifySoldeTecResponse hands
 * action, cmd, id and response to each listener in registration order, logging and skipping any
 * that throw. All three instance methods are synchronized and first offer the call to PatchProxy
 * when redirectTarget is set.
 */
package com.alipay.iot.framework.soldetec.biz.manager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.framework.soldetec.api.SoldeTecResponseListener;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SoldeTecObserver {
    private static final String TAG = "SoldeTecObserver";
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SoldeTecObserver sSoldeTecObserver = new SoldeTecObserver();
    /**
     * Iteration runs over a snapshot, so a listener that unregisters itself inside onResponse (the
     * monitor is reentrant on the same thread) does not disturb the loop in progress.
     */
    private final List<SoldeTecResponseListener> mSoldeTecResponseListeners = new CopyOnWriteArrayList<>();

    public static SoldeTecObserver getInstance() {
        return sSoldeTecObserver;
    }

    public synchronized void registerSoldeTecResponseListener(SoldeTecResponseListener listener) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{listener}, this, redirectTarget, false, "registerSoldeTecResponseListener(com.alipay.iot.framework.soldetec.api.SoldeTecResponseListener)", new Class[]{SoldeTecResponseListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is ignored; a listener added twice is stored twice and is called twice per
        // response.
        if (listener != null) {
            BioLog.i(TAG, "registerSoldeTecResponseListener " + listener);
            this.mSoldeTecResponseListeners.add(listener);
        }
    }

    public synchronized void unregisterSoldeTecResponseListener(SoldeTecResponseListener listener) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{listener}, this, redirectTarget, false, "unregisterSoldeTecResponseListener(com.alipay.iot.framework.soldetec.api.SoldeTecResponseListener)", new Class[]{SoldeTecResponseListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            BioLog.i(TAG, "unregisterSoldeTecResponseListener " + listener);
            // remove drops only the first matching entry, so a duplicate registration needs one
            // unregister per add.
            this.mSoldeTecResponseListeners.remove(listener);
        }
    }

    public synchronized void notifySoldeTecResponse(String action, String cmd, String id, SoldeTecResponse response) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{action, cmd, id, response}, this, redirectTarget, false, "notifySoldeTecResponse(java.lang.String,java.lang.String,java.lang.String,com.alipay.iot.soldetec.api.service.SoldeTecResponse)", new Class[]{String.class, String.class, String.class, SoldeTecResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Callbacks run on the caller's thread while the monitor is held, so a slow listener
        // delays registration calls from other threads.
        for (SoldeTecResponseListener listener : this.mSoldeTecResponseListeners) {
            try {
                listener.onResponse(action, cmd, id, response);
            } catch (Throwable throwable) {
                // Catching Throwable, Errors included, keeps one failing listener from stopping
                // delivery to the rest.
                BioLog.e(TAG, "notifySoldeTecResponse error " + listener, throwable);
            }
        }
    }
}

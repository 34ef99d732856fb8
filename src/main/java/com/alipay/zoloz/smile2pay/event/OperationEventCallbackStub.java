/*
 * Receives operation events over Binder and fans each one out to every locally registered
 * SmileEventCallback. Listeners are added and removed through register and unregister, and isEmpty
 * lets a caller check whether any listener remains.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class OperationEventCallbackStub extends IOperationCallback.Stub {
    /**
     * SmileEventCallback fixes equals and hashCode to object identity, so each listener instance
     * is stored at most once.
     */
    private final Set<SmileEventCallback> callbacks = Collections.synchronizedSet(new HashSet<SmileEventCallback>());

    public boolean register(SmileEventCallback smileEventCallback) {
        // Returns false for null or for a listener that is already registered.
        return smileEventCallback != null && callbacks.add(smileEventCallback);
    }

    public boolean unregister(SmileEventCallback smileEventCallback) {
        return smileEventCallback != null && callbacks.remove(smileEventCallback);
    }

    public boolean isEmpty() {
        return callbacks.isEmpty();
    }

    @Override
    public void onOperationEvent(SmileEvent event) throws RemoteException {
        Log.d("onOperationEvent() : event=" + event + ", callbacks.size=" + callbacks.size());
        // Iterating over an array snapshot lets a listener unregister during dispatch without a
        // ConcurrentModificationException, and smileEvent catches each listener's Throwable so the
        // remaining listeners still run.
        for (SmileEventCallback callback : callbacks.toArray(new SmileEventCallback[0])) {
            callback.smileEvent(event);
        }
    }
}

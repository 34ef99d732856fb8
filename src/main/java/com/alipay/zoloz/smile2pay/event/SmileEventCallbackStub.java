/*
 * Receives smile events over Binder and forwards each one to every registered SmileEventCallback
 * in this process. Callers manage listeners with register and unregister, and can use isEmpty to
 * see whether any remain.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class SmileEventCallbackStub extends ISmileEventCallback.Stub {
    /**
     * A synchronized set keyed by listener identity, because SmileEventCallback makes equals and
     * hashCode final.
     */
    private final Set<SmileEventCallback> callbacks = Collections.synchronizedSet(new HashSet<SmileEventCallback>());

    public boolean register(SmileEventCallback smileEventCallback) {
        // Returns false when the listener is null or already present.
        return smileEventCallback != null && callbacks.add(smileEventCallback);
    }

    public boolean unregister(SmileEventCallback smileEventCallback) {
        return smileEventCallback != null && callbacks.remove(smileEventCallback);
    }

    public boolean isEmpty() {
        return callbacks.isEmpty();
    }

    @Override
    public void onSmileEvent(SmileEvent event) throws RemoteException {
        Log.d("onSmileEvent() : event=" + event + ", callbacks.size=" + callbacks.size());
        // Dispatch runs over an array copy, so listeners may unregister while the loop runs;
        // exceptions from a listener are caught inside smileEvent.
        for (SmileEventCallback callback : callbacks.toArray(new SmileEventCallback[0])) {
            callback.smileEvent(event);
        }
    }
}

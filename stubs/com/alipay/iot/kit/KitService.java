// Stand-in for the kit app com.alipay.iot.kit: its kit service keeps the client's callback and passes on the kit events the device raises.
package com.alipay.iot.kit;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.iotkit.IIoTKitCallback;
import com.alipay.iot.iotkit.IIoTKitInterface;

/**
 * Bound with action com.alipay.iot.service.kitservice. One client callback is connected at a time.
 */
public class KitService extends Service {
    public static final String PACKAGE_NAME = "com.alipay.iot.kit";

    private static volatile IIoTKitCallback connected;

    /** Raises a kit event (e.g. com.alipay.iot.bind) to the connected client; false when none is. */
    public static boolean raise(String eventType, Bundle eventData) throws RemoteException {
        IIoTKitCallback callback = connected;
        if (callback == null) {
            return false;
        }
        callback.onIoTKitEvent(eventType, eventData);
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IIoTKitInterface.Stub() {
            @Override
            public boolean bindXPConnection(IIoTKitCallback cb) {
                connected = cb;
                return true;
            }

            @Override
            public void unbindXPConnection() {
                connected = null;
            }
        };
    }
}

/*
 * Three callbacks report the outcome of opening a device and any later state changes. Stub
 * attaches itself under its descriptor and returns itself from asBinder, and asInterface turns
 * such a binder back into the callback.
 */
package com.sunmi.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Callback of IScanInterface.openDevice: the opened device control, a failure or a USB state change. */
public interface IDeviceCallback extends IInterface {
    void onSuccess(IDeviceControl control) throws RemoteException;

    void onFailed(int errorCode) throws RemoteException;

    void onStateChange(int state) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceCallback {
        private static final String DESCRIPTOR = "com.sunmi.scanner.IDeviceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceCallback asInterface(IBinder obj) {
            // Null for a null binder, or for one without a local object under this descriptor.
            return obj == null ? null : (IDeviceCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Receives engine bytes through onDataReceived. Stub links the object to its descriptor and serves
 * as its own binder, and asInterface recovers the local object from that binder.
 */
package com.sunmi.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Receiver of the bytes a scan engine sends back (IDeviceControl.registerReceiverData). */
public interface IDataControl extends IInterface {
    void onDataReceived(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IDataControl {
        private static final String DESCRIPTOR = "com.sunmi.scanner.IDataControl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataControl asInterface(IBinder obj) {
            // Yields null both for a null binder and for one with no local object under this
            // descriptor.
            return obj == null ? null : (IDataControl) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

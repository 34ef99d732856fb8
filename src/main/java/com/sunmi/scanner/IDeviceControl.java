/*
 * Describes one opened scan engine over binder. A caller registers an IDataControl receiver, reads
 * the engine's id and open state, reopens it with DataMap settings and sends it raw bytes, and the
 * service returns the int results.
 */
package com.sunmi.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** An opened scan engine of the scanner service: its id, state, and the bytes sent to it. */
public interface IDeviceControl extends IInterface {
    void registerReceiverData(IDataControl receiver) throws RemoteException;

    String getDeviceId() throws RemoteException;

    boolean isOpen() throws RemoteException;

    int reOpen(com.sunmi.scanner.entity.DataMap config) throws RemoteException;

    int sendData(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceControl {
        private static final String DESCRIPTOR = "com.sunmi.scanner.IDeviceControl";

        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface find it again through
            // queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceControl asInterface(IBinder obj) {
            return obj == null ? null : (IDeviceControl) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Declares success, failure (code and message) and progress callbacks. An implementation extends
 * Stub, which attaches itself under its descriptor, so queryLocalInterface on the same binder
 * returns it.
 */
package com.sunmi.rfid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Firmware-update callback handed to the RFID service (in-process binder form). */
public interface IFirmwareUpdateCall extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailed(int code, String msg) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    abstract class Stub extends Binder implements IFirmwareUpdateCall {
        /**
         * Must match the descriptor that callers use when they query this binder.
         */
        private static final String DESCRIPTOR = "com.sunmi.rfid.IFirmwareUpdateCall";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

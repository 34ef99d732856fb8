/*
 * Decode callback with no declared methods; its Stub attaches itself to the descriptor at
 * construction, so asInterface can find it again from its own binder.
 */
package com.sunmi.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Decode callback registered with IScanInterface.registerDecodeCallback. */
public interface IDataCallback extends IInterface {

    abstract class Stub extends Binder implements IDataCallback {
        private static final String DESCRIPTOR = "com.sunmi.scanner.IDataCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataCallback asInterface(IBinder obj) {
            // A null binder gives null, and so does a binder with no local object under this
            // descriptor.
            return obj == null ? null : (IDataCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

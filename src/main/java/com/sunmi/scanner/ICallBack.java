/*
 * Binder callback type with no methods of its own; Stub attaches itself under its descriptor, and
 * asInterface maps a binder back to the local object.
 */
package com.sunmi.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Reply callback of IScanInterface.sendQuery. */
public interface ICallBack extends IInterface {

    abstract class Stub extends Binder implements ICallBack {
        private static final String DESCRIPTOR = "com.sunmi.scanner.ICallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallBack asInterface(IBinder obj) {
            // Also null when the binder holds no local interface under this descriptor.
            return obj == null ? null : (ICallBack) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

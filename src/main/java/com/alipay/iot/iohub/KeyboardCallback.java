/*
 * Binder contract for three key events sent from a keyboard service to its client. Each method has
 * its own transaction code. Stub's onTransact switches on the code, checks the interface token,
 * reads the argument and calls the matching method, and the three call cases share one
 * writeNoException at the end. Proxy routes all three methods through one helper, which picks the
 * parcel layout from the code: an int key code for key events, or a presence flag and an optional
 * Bundle for report.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** A keyboard service tells its client of key presses and reports. */
public interface KeyboardCallback extends IInterface {
    void onKeyDown(int keyCode) throws RemoteException;

    void onKeyUp(int keyCode) throws RemoteException;

    void report(Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements KeyboardCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.KeyboardCallback";
        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2, and sender and receiver must use
         * the same numbering for each method.
         */
        static final int TRANSACTION_onKeyDown = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onKeyUp = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_report = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KeyboardCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof KeyboardCallback ? (KeyboardCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onKeyDown:
                    data.enforceInterface(DESCRIPTOR);
                    onKeyDown(data.readInt());
                    break;
                case TRANSACTION_onKeyUp:
                    data.enforceInterface(DESCRIPTOR);
                    onKeyUp(data.readInt());
                    break;
                case TRANSACTION_report:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int of 0 means report(null) was sent. Any other value means a
                    // Bundle follows, and it is rebuilt with Bundle.CREATOR.
                    report(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    break;
                // Unknown codes return here, before the shared writeNoException below.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements KeyboardCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onKeyDown(int keyCode) throws RemoteException {
                call(TRANSACTION_onKeyDown, keyCode, null);
            }

            @Override
            public void onKeyUp(int keyCode) throws RemoteException {
                call(TRANSACTION_onKeyUp, keyCode, null);
            }

            @Override
            public void report(Bundle extras) throws RemoteException {
                // The 0 is ignored, because the report branch of call writes only the flag and the
                // Bundle.
                call(TRANSACTION_report, 0, extras);
            }

            private void call(int code, int keyCode, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_report) {
                        // For example, report(null) writes the token, then 0 and nothing more.
                        // report(b) writes the token, then 1, then b's contents, matching the read
                        // in onTransact.
                        data.writeInt(extras != null ? 1 : 0);
                        if (extras != null) {
                            extras.writeToParcel(data, 0);
                        }
                    } else {
                        data.writeInt(keyCode);
                    }
                    // The code chosen by the public method is sent as it is, so onTransact
                    // dispatches on it.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

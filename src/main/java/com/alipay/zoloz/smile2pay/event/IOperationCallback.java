/*
 * Declares a Binder callback interface with a single method that hands a SmileEvent from one
 * process to another. The Stub side receives incoming transactions, rebuilds the event from the
 * Parcel and calls onOperationEvent on the local implementation. The Proxy side writes the event
 * into a Parcel and sends it as a one-way call, so it does not wait for a reply. Both sides must
 * agree on three things: the descriptor string, the transaction code, and the null-flag int
 * written before the event body.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public interface IOperationCallback extends IInterface {
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    abstract class Stub extends Binder implements IOperationCallback {
        /**
         * The Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so a mismatch on either side makes every call fail.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.event.IOperationCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOperationCallback interface,
         * generating a proxy if needed.
         */
        public static IOperationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the Stub itself,
            // so calls go to it directly without any parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IOperationCallback) {
                return ((IOperationCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query by writing the descriptor into the
                // reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onOperationEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    SmileEvent _arg0;
                    // A leading int of 0 means the event was null; any other value means a
                    // SmileEvent body follows in the Parcel.
                    if ((0 != data.readInt())) {
                        _arg0 = SmileEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Nothing is written to reply because the Proxy sends this code as a one-way
                    // call.
                    this.onOperationEvent(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
        private static class Proxy implements IOperationCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onOperationEvent(SmileEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the remote side, which
                    // is why no reply Parcel is passed.
                    mRemote.transact(Stub.TRANSACTION_onOperationEvent, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when writeToParcel
                    // or transact throws.
                    data.recycle();
                }
            }
        }

        /**
         * This is the only user transaction code; the Stub and the Proxy must both use it for the
         * call to be dispatched.
         */
        static final int TRANSACTION_onOperationEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    void onOperationEvent(SmileEvent event) throws RemoteException;
}

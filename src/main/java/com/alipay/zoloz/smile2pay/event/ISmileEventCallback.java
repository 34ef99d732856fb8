/*
 * Declares a second Binder callback interface with the same shape, whose one method onSmileEvent
 * carries a SmileEvent across processes. The Stub unmarshals each incoming transaction and calls
 * the local onSmileEvent. The Proxy marshals the event and sends it without waiting for an answer.
 * Because its descriptor differs from the one in IOperationCallback, a binder of one type cannot
 * be used through the other interface.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public interface ISmileEventCallback extends IInterface {
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    abstract class Stub extends Binder implements ISmileEventCallback {
        /**
         * The descriptor is written as the interface token by the Proxy and checked in onTransact,
         * so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.event.ISmileEventCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISmileEventCallback interface,
         * generating a proxy if needed.
         */
        public static ISmileEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the local Stub when caller and callee share a process, which avoids a Parcel
            // round trip; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISmileEventCallback) {
                return ((ISmileEventCallback) iin);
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
                // Replies with the descriptor when the framework asks which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSmileEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    SmileEvent _arg0;
                    // Reads the null flag the Proxy wrote: 0 gives a null event, and any other
                    // value means a SmileEvent body follows.
                    if ((0 != data.readInt())) {
                        _arg0 = SmileEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // No reply is written because the caller sends this call one-way.
                    this.onSmileEvent(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
        private static class Proxy implements ISmileEventCallback {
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
            public void onSmileEvent(SmileEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The one-way flag means transact returns at once and the remote does not send
                    // a reply, so reply is null.
                    mRemote.transact(Stub.TRANSACTION_onSmileEvent, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // The Parcel is recycled in finally so it goes back to the pool even if
                    // marshalling or transact throws.
                    data.recycle();
                }
            }
        }

        /**
         * Sole transaction code for onSmileEvent, shared by the Stub and the Proxy.
         */
        static final int TRANSACTION_onSmileEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    void onSmileEvent(SmileEvent event) throws RemoteException;
}

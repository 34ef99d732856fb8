/*
 * Binder contract for sending an event-type string plus an optional Bundle across processes. Stub
 * is the receiving side: asInterface returns the local object for same-process binders and
 * otherwise wraps the binder in Proxy, while onTransact unpacks incoming calls. Proxy writes the
 * interface token, the string, a 0/1 presence flag and then the Bundle. Stub reads them back in
 * the same order, so both sides must change together.
 */
package com.alipay.iot.iotkit;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 接收 IoTKit 事件的 Binder 回调接口。
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
public interface IIoTKitCallback extends IInterface {
    void onIoTKitEvent(String eventType, Bundle eventData) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    abstract class Stub extends Binder implements IIoTKitCallback {
        /**
         * The token written by Proxy. enforceInterface rejects any parcel that carries a different
         * descriptor.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.iotkit.IIoTKitCallback";
        /**
         * Transaction code shared with Proxy; renumbering it breaks existing peers.
         */
        static final int TRANSACTION_onIoTKitEvent = 1;

        public Stub() {
            // Registers this object so that queryLocalInterface finds it when caller and
            // implementation share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IIoTKitCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // Same-process case: calls go straight to the Stub, with no parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IIoTKitCallback) {
                return (IIoTKitCallback) iin;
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
                case INTERFACE_TRANSACTION: {
                    // Answers descriptor queries from the binder framework.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onIoTKitEvent: {
                    data.enforceInterface(DESCRIPTOR);

                    String eventType = data.readString();
                    // A 0 flag means the sender passed a null Bundle, mirroring Proxy's
                    // writeInt(0).
                    Bundle eventData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onIoTKitEvent(eventType, eventData);

                    // Writes the no-exception header that Proxy.readException consumes.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
        static class Proxy implements IIoTKitCallback {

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
            public void onIoTKitEvent(String eventType, Bundle eventData) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even if transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventType);
                    if (eventData != null) {
                        data.writeInt(1);
                        eventData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking two-way call that waits for the remote
                    // onTransact.
                    mRemote.transact(TRANSACTION_onIoTKitEvent, data, reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

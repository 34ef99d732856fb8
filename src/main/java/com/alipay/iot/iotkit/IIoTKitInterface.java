/*
 * Binder contract for registering one IIoTKitCallback with a service and later dropping it.
 * bindXPConnection sends the callback as a strong binder and returns the service's boolean answer.
 * unbindXPConnection sends only the interface token. On the receiving side, Stub.onTransact
 * rebuilds the callback with IIoTKitCallback.Stub.asInterface. A service in another process
 * therefore gets a callback Proxy through which it can call back into the client. Proxy and Stub
 * must agree on the transaction codes and the field order.
 */
package com.alipay.iot.iotkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 绑定和解绑 XP 连接回调的 Binder 接口。
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
public interface IIoTKitInterface extends IInterface {
    /**
     * When called through Proxy, the result is the remote implementation's return value, decoded
     * from an int.
     */
    boolean bindXPConnection(IIoTKitCallback cb) throws RemoteException;

    /**
     * Takes no callback, so the implementation must decide on its own which binding to remove.
     */
    void unbindXPConnection() throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    abstract class Stub extends Binder implements com.alipay.iot.iotkit.IIoTKitInterface {
        /**
         * Checked by enforceInterface on every incoming call.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.iotkit.IIoTKitInterface";
        /**
         * Codes 1 and 2 are shared with Proxy; changing either breaks peers built against the
         * current values.
         */
        static final int TRANSACTION_bindXPConnection = 1;
        static final int TRANSACTION_unbindXPConnection = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static com.alipay.iot.iotkit.IIoTKitInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process fast path that returns the Stub itself instead of a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof com.alipay.iot.iotkit.IIoTKitInterface)) {
                return (com.alipay.iot.iotkit.IIoTKitInterface) iin;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_bindXPConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder, which Proxy sends for a null cb, becomes a null callback
                    // because asInterface returns null.
                    IIoTKitCallback cb = IIoTKitCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = bindXPConnection(cb);
                    reply.writeNoException();
                    // The boolean travels as 1 or 0, after the no-exception header.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unbindXPConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    // Carries no payload beyond the interface token.
                    unbindXPConnection();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
        static class Proxy implements com.alipay.iot.iotkit.IIoTKitInterface {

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
            public boolean bindXPConnection(IIoTKitCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the binder object rather than the callback's data. A local Stub passes
                    // itself, and a Proxy passes its remote binder.
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    mRemote.transact(TRANSACTION_bindXPConnection, data, reply, 0);
                    // Must come before readInt, matching the writeNoException-then-writeInt order
                    // in onTransact.
                    reply.readException();
                    // Any nonzero value reads as true.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Only reached when no exception escaped, so _result is always assigned by this
                // point.
                return _result;
            }

            @Override
            public void unbindXPConnection() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Blocking call with flag 0, even though no reply value is read.
                    mRemote.transact(TRANSACTION_unbindXPConnection, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

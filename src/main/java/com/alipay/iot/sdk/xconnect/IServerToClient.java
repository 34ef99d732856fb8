/*
 * Defines a one-method Binder interface that carries an id, an optional Bundle, a timestamp and a
 * clear flag across processes, with the usual Stub and Proxy pair. A caller gets an
 * IServerToClient from Stub.asInterface. It returns the local object when the binder lives in the
 * same process and otherwise wraps the binder in Proxy. Proxy.serverToClient writes the arguments
 * into a Parcel and calls transact, and Stub.onTransact reads them back in the same order and
 * hands them to the subclass's serverToClient. Several methods first check 支Asm and, when
 * PatchProxy.proxy reports isSupported, return its result instead of running their body.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IServerToClient extends android.os.IInterface {

    void serverToClient(String id, Bundle content, long timestamp, boolean clear) throws android.os.RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    abstract class Stub extends android.os.Binder implements IServerToClient {
        public static ChangeQuickRedirect 支Asm;
        /**
         * Interface token that Proxy writes and that enforceInterface in onTransact checks, so
         * both sides must use the same string or the call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.alipay.iot.sdk.xconnect.IServerToClient";
        /**
         * Proxy sends this code and onTransact switches on it, so the two must stay equal.
         */
        static final int TRANSACTION_serverToClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IServerToClient asInterface(android.os.IBinder obj) {
            if (支Asm != null ) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, 支Asm, true, "asInterface(android.os.IBinder)", new Class[]{android.os.IBinder.class}, IServerToClient.class);
                if (result.isSupported) {
                    return (IServerToClient) result.result;
                }
            }

            // A null binder yields null rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder is a local Stub, calls go straight to the object without any
            // parceling.
            if (((iin != null) && (iin instanceof IServerToClient))) {
                return ((IServerToClient) iin);
            }
            // For a remote binder, every call goes through Proxy and transact.
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (支Asm != null ) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{code, data, reply, flags}, this, 支Asm, false, "onTransact(int,android.os.Parcel,android.os.Parcel,int)", new Class[]{int.class, android.os.Parcel.class, android.os.Parcel.class, int.class}, boolean.class);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }

            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_serverToClient: {
                    // Throws if the caller's token differs from DESCRIPTOR, before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.os.Bundle _arg1;
                    // A leading int marks whether a Bundle follows: 0 means the sender passed null
                    // and anything else means a Bundle was written, mirroring the 1/0 marker in
                    // Proxy.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    long _arg2;
                    _arg2 = data.readLong();
                    boolean _arg3;
                    // The boolean travels as an int, 1 for true and 0 for false.
                    _arg3 = (0 != data.readInt());
                    this.serverToClient(_arg0, _arg1, _arg2, _arg3);
                    // Lets the caller's readException see that the call finished normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        static class Proxy implements IServerToClient {
            public static ChangeQuickRedirect 支Asm;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void serverToClient(java.lang.String id, android.os.Bundle content, long timestamp, boolean clear) throws android.os.RemoteException {
                if (支Asm != null && PatchProxy.proxy(new Object[]{id, content, new Long(timestamp), new Byte(clear ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "serverToClient(java.lang.String,android.os.Bundle,long,boolean)", new Class[]{java.lang.String.class, android.os.Bundle.class, long.class, boolean.class}, void.class).isSupported) {
                    return;
                }

                // Arguments are written in the exact order onTransact reads them: token, id,
                // Bundle marker and Bundle, timestamp, then clear flag. Changing one side without
                // the other misreads every later field.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    if ((content != null)) {
                        _data.writeInt(1);
                        content.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(timestamp);
                    _data.writeInt(((clear) ? (1) : (0)));
                    // Flags of 0 make this a two-way call that blocks until the remote onTransact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_serverToClient, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

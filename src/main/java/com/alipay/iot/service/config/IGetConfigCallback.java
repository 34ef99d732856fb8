/*
 * Carries the answer to a config query across processes in one of two shapes: a success flag with
 * one key and one value, or a success flag with a list of ConfigRecord objects. Stub is the
 * receiving side: it decodes each incoming transaction and calls the matching method, which a
 * subclass implements. Proxy is the calling side: it wraps a remote binder, writes the same
 * arguments in the same order and waits for the receiver's reply. asInterface chooses between the
 * local Stub and a new Proxy.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.ConfigRecord;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/** Answer to a config query: one value, or several records for a precise query. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IGetConfigCallback extends IInterface {
    /**
     * On the wire the flag travels as an int, 1 for true and 0 for false, followed by key and then
     * value.
     */
    void onConfigCome(boolean success, String key, String value) throws RemoteException;
    void onConfigComeMulti(boolean success, List<ConfigRecord> configRecords) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IGetConfigCallback {
        /**
         * Proxy writes this token first, and enforceInterface in onTransact checks it, so both
         * sides must hold the same string or each call fails with an exception.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IGetConfigCallback";
        /**
         * Each code pairs one Proxy method with one case in onTransact; a peer that numbers them
         * differently would run the wrong method.
         */
        static final int TRANSACTION_onConfigCome = 1;
        static final int TRANSACTION_onConfigComeMulti = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when it lives in this process so calls
         * skip marshalling, and otherwise a new Proxy on every call.
         */
        public static IGetConfigCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGetConfigCallback) {
                return (IGetConfigCallback) iin;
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
                // Answers a descriptor query without enforceInterface, since such a request
                // carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConfigCome: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow Proxy's write order of token, flag, key, value; any non-zero
                    // int counts as true, so a flag written as 1 reads back as true.
                    boolean success = data.readInt() != 0;
                    String key = data.readString();
                    String value = data.readString();
                    this.onConfigCome(success, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConfigComeMulti: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    // A list that Proxy wrote as null comes back as null rather than as an empty
                    // list, so implementations see both cases.
                    List<ConfigRecord> configRecords = data.createTypedArrayList(ConfigRecord.CREATOR);
                    this.onConfigComeMulti(success, configRecords);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IGetConfigCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConfigCome(boolean success, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(key);
                    _data.writeString(value);
                    // Flags 0 makes this a two-way call: the calling thread waits until the
                    // receiver has run onConfigCome and replied.
                    this.mRemote.transact(TRANSACTION_onConfigCome, _data, _reply, 0);
                    // Rethrows on this side any exception the receiver recorded in the reply.
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConfigComeMulti(boolean success, List<ConfigRecord> configRecords) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeTypedList(configRecords);
                    this.mRemote.transact(TRANSACTION_onConfigComeMulti, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a Binder interface through which a scan-to-pay service delivers results and errors back
 * to a client across processes. A caller gets an IScan2PayCallback from Stub.asInterface. In the
 * same process that is the Stub implementation itself; otherwise it is a Proxy that packs each
 * call into a Parcel tagged with the interface descriptor and a transaction code. On the receiving
 * side, Stub.onTransact checks that descriptor, reads the arguments back in the order they were
 * written and dispatches to the abstract methods. Through a Proxy, onResult, onError, onErrorV2
 * and onResultV2 are one-way, while the two sync-result methods block until a boolean reply
 * arrives.
 */
package com.alipay.zoloz.scan2pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Scan2pay Callback
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public interface IScan2PayCallback extends IInterface {

    /**
     * Subclasses implement the six callback methods, and the Binder base class turns each incoming
     * transaction into an onTransact call.
     */
    public static abstract class Stub extends Binder implements IScan2PayCallback {
        /**
         * This must match the token the Proxy writes and that enforceInterface checks on every
         * call; a mismatch makes enforceInterface throw, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.scan2pay.service.IScan2PayCallback";
        /**
         * The codes are not declared in numeric order. The Proxy hardcodes 1, 2, 3 and 5 for the
         * one-way calls, so each of those literals must stay equal to its constant here: onResult
         * 1, onError 2, onErrorV2 3, onResultV2 5.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onErrorV2 = 3;
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onResultV2 = 5;
        static final int TRANSACTION_onSyncResult = 4;
        static final int TRANSACTION_onSyncResultV2 = 6;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface returns it for same-process callers, skipping parceling.
            attachInterface(this, "com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
        }

        /**
         * Proxy
         */
        @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
        private static class Proxy implements IScan2PayCallback {
            /**
             * The remote binder that every call is transacted on; asBinder also returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.zoloz.scan2pay.service.IScan2PayCallback";
            }

            // 接收到结果
            @Override // com.alipay.zoloz.scan2pay.service.IScan2PayCallback
            public void onResult(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    _data.writeString(json);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting and no
                    // reply Parcel is passed. Exceptions thrown by the receiver never reach this
                    // caller.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycled in finally so the pooled Parcel goes back even if transact throws.
                    _data.recycle();
                }
            }

            @Override // com.alipay.zoloz.scan2pay.service.IScan2PayCallback
            public void onError(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    _data.writeString(json);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.alipay.zoloz.scan2pay.service.IScan2PayCallback
            public void onErrorV2(String errorCode, String errorDesc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    _data.writeString(errorCode);
                    _data.writeString(errorDesc);
                    // The two strings are written in a fixed order and onTransact reads errorCode
                    // first, then errorDesc, so reordering either side swaps the values.
                    this.mRemote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.alipay.zoloz.scan2pay.service.IScan2PayCallback
            public boolean onSyncResult(final String json) throws RemoteException {
                boolean _result = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    _data.writeString(json);
                    // Flag 0 makes this a blocking call that waits for the receiver to write its
                    // reply.
                    mRemote.transact(TRANSACTION_onSyncResult, _data, _reply, 0);
                    // Rethrows any exception the receiver reported in the reply. It must be read
                    // before the result int, because onTransact writes writeNoException first.
                    _reply.readException();
                    // The boolean travels as an int: the receiver writes 1 for true and 0 for
                    // false, and any nonzero value reads as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    // Both Parcels are recycled even when transact or readException throws; in
                    // that case the exception still propagates to the caller.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override // com.alipay.zoloz.scan2pay.service.IScan2PayCallback
            public void onResultV2(String json, String extparam) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    _data.writeString(json);
                    _data.writeString(extparam);
                    this.mRemote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.alipay.zoloz.scan2pay.service.IScan2PayCallback
            public boolean onSyncResultV2(final String json, final String extparam) throws RemoteException {
                boolean _result = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    _data.writeString(json);
                    _data.writeString(extparam);
                    mRemote.transact(TRANSACTION_onSyncResultV2, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as in onSyncResult: the exception marker first, then
                    // the int.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        // 生成IScan2PayCallback接口
        public static IScan2PayCallback asInterface(IBinder obj) {
            // A null binder yields a null callback rather than a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
            // A matching local interface means the caller is in the same process. Anything else is
            // wrapped in a Proxy, so calls on the result go through transact.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IScan2PayCallback)) {
                return new Proxy(obj);
            }
            return (IScan2PayCallback) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flag) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard Binder query for this object's interface descriptor.
                    reply.writeString("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    // This case is one-way, so nothing is written to reply, matching the Proxy
                    // side that passes no reply Parcel.
                    this.onResult(data.readString());
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    this.onError(data.readString());
                    return true;
                case TRANSACTION_onErrorV2:
                    data.enforceInterface("com.alipay.zoloz.scan2pay.service.IScan2PayCallback");
                    // Java evaluates arguments left to right, so the first readString is errorCode
                    // and the second is errorDesc, the order the Proxy wrote them.
                    this.onErrorV2(data.readString(), data.readString());
                    return true;
                case TRANSACTION_onSyncResult:
                    data.enforceInterface(DESCRIPTOR);
                    final boolean _result = onSyncResult(data.readString());
                    // writeNoException comes before the result so the Proxy's readException
                    // succeeds before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_onResultV2:
                    data.enforceInterface(DESCRIPTOR);
                    this.onResultV2(data.readString(), data.readString());
                    return true;
                case TRANSACTION_onSyncResultV2:
                    data.enforceInterface(DESCRIPTOR);
                    final boolean _result2 = this.onSyncResultV2(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                default:
                    // Codes not listed fall through to the Binder base class handling.
                    return super.onTransact(code, data, reply, flag);
            }
        }
    }

    /**
     * When reached through a Proxy this call is one-way; when called in-process it runs directly
     * on the caller's thread.
     */
    void onResult(String str) throws RemoteException;

    void onError(String str) throws RemoteException;

    /**
     * The two-argument error variant; errCode and errDesc arrive in that order.
     */
    void onErrorV2(String errCode, String errDesc) throws RemoteException;

    // 同步返回结果
    boolean onSyncResult(String json) throws RemoteException;

    void onResultV2(String json, String extParam) throws RemoteException;

    // 同步返回结果
    boolean onSyncResultV2(String json, String extParam) throws RemoteException;
}

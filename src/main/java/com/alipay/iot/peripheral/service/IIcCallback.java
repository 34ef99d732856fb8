/*
 * Defines the binder contract through which a remote service reports IC card command outcomes to a
 * client. It reports an error with type, code and message, a command's result string, or a bare
 * success for a command. Stub.asInterface gives callers either the local Stub subclass or a Proxy.
 * The Proxy writes each call's arguments into a Parcel and sends it one-way, and Stub.onTransact
 * reads them back in the same order and calls the implementation. Both sides must agree on
 * DESCRIPTOR and on the three transaction codes.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * IC读卡回调.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IIcCallback extends IInterface {
    /**
     * IC卡错误信息回调.
     *
     * @param errorType 错误类型.
     * @param error     错误码.
     * @param errorMsg  错误信息.
     *
     * @throws RemoteException 远端服务通讯错误.
     */
    void onError(int errorType, int error, String errorMsg) throws RemoteException;

    /**
     * IC卡指令执行结果.
     *
     * @param cmd    交易指令.
     * @param result 执结果.
     *
     * @throws RemoteException 远端服务通讯错误.
     */
    void onResult(int cmd, String result) throws RemoteException;


    /**
     * IC卡指令执行成功回调.
     *
     * @param cmd 交易指令.
     *
     * @throws RemoteException 远端服务通讯错误.
     */
    void onSuccess(int cmd) throws RemoteException;

    /**
     * This is the receiving half. A subclass implements the three callbacks and its binder is
     * handed to the service, whose calls are decoded here.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IIcCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IIcCallback";
        /**
         * Codes 1 to 3 must match between Proxy and onTransact. Swapping onResult and onSuccess on
         * one side only would make the reader expect a string that was never written.
         */
        static final int TRANSACTION_onError = 1;
        static final int TRANSACTION_onResult = 2;
        static final int TRANSACTION_onSuccess = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. An in-process IIcCallback registered under DESCRIPTOR is
         * returned directly; anything else is wrapped in a Proxy.
         */
        public static IIcCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return ((iInterface == null) || !(iInterface instanceof IIcCallback)) ? new Proxy(binder) : ((IIcCallback) iInterface);
            }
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

                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt yields
                    // errorType and the second yields error. This matches the write order in
                    // Proxy.onError.
                    onError(data.readInt(), data.readInt(), data.readString());
                    return true;
                }

                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // cmd is read first and the result string second, matching Proxy.onResult. A
                    // null result written by writeString comes back as null.
                    this.onResult(data.readInt(), data.readString());
                    return true;
                }

                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.readInt());
                    return true;
                }

                default: {
                    break;
                }
            }

            // Codes outside 1 to 3 go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
        private static class Proxy implements IIcCallback {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onError(int errorType, int error, String errorMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorType);
                    data.writeInt(error);
                    data.writeString(errorMsg);
                    // This is a one-way send: it returns once the call is queued, without waiting
                    // for onError to run remotely.
                    mRemote.transact(TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onResult(int cmd, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cmd);
                    data.writeString(result);
                    mRemote.transact(TRANSACTION_onResult, data, null, FLAG_ONEWAY);
                } finally {
                    // The Parcel is recycled in finally, so it goes back to the pool even if
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(int cmd) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cmd);
                    // Only the command is sent, unlike onResult, which adds the result string
                    // after it.
                    mRemote.transact(TRANSACTION_onSuccess, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

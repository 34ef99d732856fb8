/*
 * Defines a one-method binder interface that sends a task id, a binder id and an optional Bundle
 * to another process and returns an optional Bundle. Stub is the receiving side: it decodes
 * incoming transactions and dispatches them to call(). Proxy is the sending side: it writes the
 * same fields in the same order and blocks until the reply arrives. asInterface chooses between
 * the two, returning the local object when the binder lives in the same process and a Proxy
 * otherwise. Proxy's write order and Stub's read order must stay in step.
 */
package com.alipay.iot.framework.okipc.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public interface ICaller extends IInterface {

    /**
     * Either Bundle may be null; null is sent as a zero flag instead of a parcelled Bundle.
     */
    Bundle call(String taskId, String binderId, Bundle args) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
    abstract class Stub extends Binder implements ICaller {

        private static final String DESCRIPTOR = "com.alipay.iot.framework.okipc.api.ICaller";
        /**
         * The only method code; both sides must use the same value.
         */
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object in its own
            // process, so asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICaller asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns non-null only when the binder was created in this process with the matching
            // descriptor.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof ICaller)) {
                return (ICaller) iInterface;
            }
            // A remote binder gets wrapped, so each method call becomes a transaction.
            return new ICaller.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_call: {
                    // Rejects a transaction whose interface token does not match the descriptor,
                    // before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    String taskId = data.readString();
                    String binderId = data.readString();
                    Bundle args = null;
                    // A leading int of 0 means the caller sent no Bundle, so args stays null.
                    if (data.readInt() != 0) {
                        args = Bundle.CREATOR.createFromParcel(data);
                    }
                    Bundle result = call(taskId, binderId, args);
                    // The exception header must come first; Proxy reads it with readException
                    // before the result flag.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // The return-value flag tells the Bundle it is being written as a method
                        // result.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
        private static class Proxy implements ICaller {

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
            public Bundle call(String taskId, String binderId, Bundle args) throws RemoteException {
                // Both parcels come from the pool and are returned in the finally block even if
                // transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskId);
                    _data.writeString(binderId);
                    if (args != null) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous: this thread blocks until the remote side
                    // has replied.
                    mRemote.transact(TRANSACTION_call, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply header before
                    // the result is read.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        // A flag of 1 means a Bundle follows; 0 leaves the result null.
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}

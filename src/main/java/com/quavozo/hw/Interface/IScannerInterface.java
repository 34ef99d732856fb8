/*
 * Defines the Binder contract of the scanner service with four calls: init and startRead return a
 * boolean, startRead passes an IHWDataCallBack binder, and deInit and stopRead take and return
 * nothing. Stub is the service side, dispatching each transaction code to the matching abstract
 * method and writing boolean results as ints. Proxy is the client side, which AbstractScanManager
 * obtains through asInterface on the binder it gets from ServiceManager. As with IHWDataCallBack,
 * both sides depend on the same descriptor, code numbering and argument order.
 */
package com.quavozo.hw.Interface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IScannerInterface extends IInterface{
    public boolean init() throws RemoteException;
    public void deInit() throws RemoteException;
    public boolean startRead(IHWDataCallBack cb) throws RemoteException;
    public void stopRead() throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static abstract class Stub extends Binder implements IScannerInterface {
        /**
         * Sent as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact; a call with another token throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.quavozo.hw.Interface.IScannerInterface";
        /**
         * Four consecutive codes from FIRST_CALL_TRANSACTION are shared with the service process;
         * renumbering them would send a peer's calls to the wrong method.
         */
        public static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_deInit = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_startRead = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_stopRead = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface hand back this object directly in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder whose local interface is an IScannerInterface is
         * returned as is, and any other binder, such as one from another process, is wrapped in a
         * Proxy.
         */
        public static IScannerInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IScannerInterface))) {
                return ((IScannerInterface) iin);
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
                // Lets the framework query the descriptor without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.init();
                    reply.writeNoException();
                    // Booleans travel as ints, true as 1 and false as 0; Proxy.init reads any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_deInit: {
                    data.enforceInterface(DESCRIPTOR);
                    this.deInit();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startRead: {
                    data.enforceInterface(DESCRIPTOR);
                    // Turns the received binder back into a callback: the local object when the
                    // callback lives in this process, a Proxy otherwise, and null when a null
                    // binder was sent.
                    IHWDataCallBack cb = IHWDataCallBack.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.startRead(cb);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_stopRead: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRead();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static class Proxy implements IScannerInterface {
            /**
             * Binder of the service; each call below is a blocking transact on it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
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
            public boolean init() throws RemoteException {
                // Parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 waits for the reply; readException must run before readInt so a
                    // reported exception is rethrown instead of being read as the result.
                    mRemote.transact(TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public void deInit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // deInit returns nothing, so the reply holds only the exception status.
                    mRemote.transact(TRANSACTION_deInit, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean startRead(IHWDataCallBack cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder rather than the object so the service can call
                    // it across processes; a null cb goes as a null binder.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_startRead, _data, _reply, 0);
                    _reply.readException();
                    // Same int convention as init: a reply of 1 gives true and 0 gives false.
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopRead() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like deInit, only the exception status comes back.
                    mRemote.transact(TRANSACTION_stopRead, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

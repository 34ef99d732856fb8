/*
 * Defines a one-method Binder callback that carries a single message string back to the side that
 * created it. That side implements Stub and passes it as a binder, as IContentService does in
 * invoke and syncInvokeWithCallback. The receiver wraps the binder with Stub.asInterface and calls
 * onFinish. The Proxy writes the token and the string, and the owner's onTransact reads them back
 * and dispatches to its onFinish.
 */
package com.alipay.iot.audio.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface IServiceCallback extends IInterface {
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static abstract class Stub extends Binder implements IServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.audio.api.IServiceCallback";
        static final int TRANSACTION_onFinish = 1;

        @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
        static class Proxy implements IServiceCallback {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onFinish(String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(msg);
                    // Flags 0: the calling thread blocks until the callback's owner has run
                    // onFinish and replied.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the callback's side reported in the reply.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Works like IContentService.Stub.asInterface: null gives null, a local implementation
         * found under DESCRIPTOR is returned directly, and any other binder is wrapped in a Proxy.
         */
        public static IServiceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IServiceCallback)) ? new Proxy(iBinder) : (IServiceCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single string that Proxy.onFinish wrote after the token.
                    onFinish(data.readString());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onFinish(String msg) throws RemoteException;
}

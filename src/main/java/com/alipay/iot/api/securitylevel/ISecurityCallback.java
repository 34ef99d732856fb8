/*
 * Defines a one-method Binder callback, onEnvChange, that a client passes to
 * SecurityAPIInterface.registerSecurityChangedNotify so the other process can signal an
 * environment change. The Stub runs on the receiving side: onTransact checks the interface token
 * and dispatches code 1 to the subclass's onEnvChange. The Proxy runs on the calling side and
 * turns onEnvChange into a synchronous transact with code 1. asInterface chooses between the local
 * object and a Proxy.
 */
package com.alipay.iot.api.securitylevel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ISecurityCallback extends IInterface {
    public void onEnvChange() throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements ISecurityCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.api.securitylevel.ISecurityCallback";
        static final int TRANSACTION_onEnvChange = 1;

        public Stub() {
            this.attachInterface(this, "com.alipay.iot.api.securitylevel.ISecurityCallback");
        }

        public static ISecurityCallback asInterface(IBinder obj) {
            // A null binder maps to a null callback, which is what the service side gets when a
            // client registers with null.
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.alipay.iot.api.securitylevel.ISecurityCallback");
                // queryLocalInterface finds this object only when the binder lives in the same
                // process, so in-process calls skip parceling; otherwise calls go through a Proxy.
                return (ISecurityCallback)(iin != null && iin instanceof ISecurityCallback ? (ISecurityCallback)iin : new Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.alipay.iot.api.securitylevel.ISecurityCallback");
                    this.onEnvChange();
                    reply.writeNoException();
                    return true;
                // 1598968902 is IBinder.INTERFACE_TRANSACTION; this case answers descriptor
                // queries with the interface name.
                case 1598968902:
                    reply.writeString("com.alipay.iot.api.securitylevel.ISecurityCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        static class Proxy implements ISecurityCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.iot.api.securitylevel.ISecurityCallback";
            }

            public void onEnvChange() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alipay.iot.api.securitylevel.ISecurityCallback");
                    // Flags of 0 make this a blocking two-way call, and readException then
                    // rethrows any exception the receiver reported.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}

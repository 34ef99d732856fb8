/*
 * Defines the Binder contract through which a client asks a service for three security status ints
 * and the current TSInfo, and registers an ISecurityCallback for change notices. On the client
 * side, Proxy writes the interface token plus any argument, calls transact with a fixed code and
 * reads the reply. On the service side, Stub checks the token, calls the matching abstract method
 * and writes the result. Codes 1 to 5 and the reply layouts must agree on both sides, so a change
 * to one switch case or Proxy method needs the same change in the other.
 */
package com.alipay.iot.api.securitylevel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.TSInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface SecurityAPIInterface extends IInterface {
    /**
     * The service implementation decides what the returned int means; this interface only carries
     * it back exactly as written.
     */
    int isPhysicalSecurity() throws RemoteException;

    int isSoftwareSecurity() throws RemoteException;

    int isRuntimeSecurity() throws RemoteException;

    TSInfo getCurrentTSInfo() throws RemoteException;

    void registerSecurityChangedNotify(ISecurityCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements SecurityAPIInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.api.securitylevel.SecurityAPIInterface";
        /**
         * These codes match the literal cases in onTransact and the numbers Proxy passes to
         * transact.
         */
        static final int TRANSACTION_isPhysicalSecurity = 1;
        static final int TRANSACTION_isSoftwareSecurity = 2;
        static final int TRANSACTION_isRuntimeSecurity = 3;
        static final int TRANSACTION_getCurrentTSInfo = 4;
        static final int TRANSACTION_registerSecurityChangedNotify = 5;

        public Stub() {
            this.attachInterface(this, "com.alipay.iot.api.securitylevel.SecurityAPIInterface");
        }

        public static SecurityAPIInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                // Returns the service object itself when it is in this process, and otherwise a
                // Proxy that parcels every call.
                return (SecurityAPIInterface)(iin != null && iin instanceof SecurityAPIInterface ? (SecurityAPIInterface)iin : new Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int _result;
            switch(code) {
                case 1:
                    // enforceInterface throws SecurityException if the caller did not write this
                    // descriptor as its interface token, so a mismatched client fails before the
                    // method runs.
                    data.enforceInterface("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    _result = this.isPhysicalSecurity();
                    // writeNoException must come before the result because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    _result = this.isSoftwareSecurity();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 3:
                    data.enforceInterface("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    _result = this.isRuntimeSecurity();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 4:
                    data.enforceInterface("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    TSInfo _result1 = this.getCurrentTSInfo();
                    reply.writeNoException();
                    // A leading 1 or 0 marks whether a TSInfo follows, which lets a null result
                    // cross the process boundary; Proxy.getCurrentTSInfo reads the same marker.
                    if (_result1 != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE; TSInfo.writeToParcel ignores
                        // flags, so the layout is the same as for any other write.
                        _result1.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 5:
                    data.enforceInterface("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    // The binder is wrapped back into an ISecurityCallback. If the client sent
                    // null, _arg0 is null; if the client is in this process, _arg0 is the client's
                    // own Stub.
                    ISecurityCallback _arg0 = com.alipay.iot.api.securitylevel.ISecurityCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerSecurityChangedNotify(_arg0);
                    reply.writeNoException();
                    return true;
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with this interface's
                // descriptor.
                case 1598968902:
                    reply.writeString("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        static class Proxy implements SecurityAPIInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.iot.api.securitylevel.SecurityAPIInterface";
            }

            public int isPhysicalSecurity() throws RemoteException {
                // Parcels come from the Parcel pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    // Flags of 0 mean a blocking two-way call, so the reply is complete when
                    // transact returns.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // This rethrows any exception the service recorded in the reply; otherwise the
                    // next int in the reply is the result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int isSoftwareSecurity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int isRuntimeSecurity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public TSInfo getCurrentTSInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                TSInfo _result;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // Zero means the service returned null; otherwise the TSInfo fields follow in
                    // the order TSInfo.writeToParcel wrote them.
                    if (0 != _reply.readInt()) {
                        _result = (TSInfo) TSInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void registerSecurityChangedNotify(ISecurityCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alipay.iot.api.securitylevel.SecurityAPIInterface");
                    // A null callback is sent as a null binder rather than failing here, and the
                    // service then receives null from asInterface.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(5, _data, _reply, 0);
                    // No result is read, but readException still surfaces failures from the
                    // service's registerSecurityChangedNotify.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}

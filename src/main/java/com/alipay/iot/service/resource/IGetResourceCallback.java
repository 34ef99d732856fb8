/*
 * Lets a remote resource service report a result back to a caller in another process through
 * Binder. The result is a finished flag and a list of ResourceBaseInfo. Proxy writes the interface
 * token, the flag and the list into a Parcel and sends transaction 1. Stub.onTransact on the
 * receiving side checks the token, reads the fields back in the same order and calls the
 * implementer's onGetResource. asInterface returns the object directly when it lives in the same
 * process and wraps the binder in a Proxy otherwise.
 */
package com.alipay.iot.service.resource;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
public interface IGetResourceCallback extends IInterface {
    /**
     * A null list passed through the Proxy arrives at the Stub as null, because writeTypedList and
     * createTypedArrayList carry null across.
     */
    void onGetResource(boolean getResourceFinished, List<ResourceBaseInfo> resourceInfo) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public abstract static class Stub extends Binder implements IGetResourceCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.service.resource.IGetResourceCallback";
        /**
         * Proxy.onGetResource sends this code and onTransact matches it, so both sides must use
         * the same value.
         */
        static final int TRANSACTION_onGetResource = 1;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it for
            // callers in the same process.
            this.attachInterface(this, "com.alipay.iot.service.resource.IGetResourceCallback");
        }

        public static IGetResourceCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.alipay.iot.service.resource.IGetResourceCallback");
                // A local object skips marshalling entirely; any other binder gets a Proxy that
                // packs each call into parcels.
                return (IGetResourceCallback)(iin != null && iin instanceof IGetResourceCallback?(IGetResourceCallback)iin:new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.alipay.iot.service.resource.IGetResourceCallback");
                    // The read order must match the Proxy's write order: the int flag first, where
                    // nonzero means true, then the typed list.
                    boolean getResourceFinished = 0 != data.readInt();
                    List<ResourceBaseInfo> resourceInfo = data.createTypedArrayList(ResourceBaseInfo.CREATOR);
                    this.onGetResource(getResourceFinished, resourceInfo);
                    // Marks the reply as free of exceptions so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // Answers a descriptor query with the descriptor string; no interface token is
                    // checked on this path.
                    reply.writeString("com.alipay.iot.service.resource.IGetResourceCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
        static class Proxy implements IGetResourceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.iot.service.resource.IGetResourceCallback";
            }

            public void onGetResource(boolean getResourceFinished, List<ResourceBaseInfo> resourceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alipay.iot.service.resource.IGetResourceCallback");
                    _data.writeInt(getResourceFinished?1:0);
                    _data.writeTypedList(resourceInfo);
                    // Flag 0 makes the call block until the receiving side has written its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool, so they are returned here even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}

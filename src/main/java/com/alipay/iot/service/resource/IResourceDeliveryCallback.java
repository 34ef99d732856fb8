/*
 * Carries a push notification across Binder from the resource service to a client that registered
 * for deliveries. The notification holds a package name and a list of ResourceBaseInfo. Proxy
 * writes the interface token, the string and the list into a Parcel and sends transaction 1.
 * Stub.onTransact on the receiving side checks the token, reads the two fields in the same order
 * and calls the implementer's onResourceDelivery. asInterface gives a direct reference for an
 * object in the same process and a Proxy for a remote one.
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
public interface IResourceDeliveryCallback extends IInterface {
    /**
     * A null list sent through the Proxy reaches the Stub as null; a null packageName is likewise
     * read back as null by readString.
     */
    void onResourceDelivery(String packageName, List<ResourceBaseInfo> resourceInfo) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public abstract static class Stub extends Binder implements IResourceDeliveryCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.service.resource.IResourceDeliveryCallback";
        /**
         * The Proxy sends this code and onTransact matches it, so the two sides must agree on it.
         */
        static final int TRANSACTION_onResourceDelivery = 1;

        public Stub() {
            // Lets queryLocalInterface return this object to callers in the same process, which
            // makes asInterface skip the Proxy.
            this.attachInterface(this, "com.alipay.iot.service.resource.IResourceDeliveryCallback");
        }

        public static IResourceDeliveryCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.alipay.iot.service.resource.IResourceDeliveryCallback");
                // In-process implementations are called directly; only a foreign binder is wrapped
                // in a Proxy that marshals each argument.
                return (IResourceDeliveryCallback)(iin != null && iin instanceof IResourceDeliveryCallback?(IResourceDeliveryCallback)iin:new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.alipay.iot.service.resource.IResourceDeliveryCallback");
                    // The read order must match the write order in Proxy.onResourceDelivery: the
                    // string first, then the typed list.
                    String packageName = data.readString();
                    List<ResourceBaseInfo> resourceInfo = data.createTypedArrayList(ResourceBaseInfo.CREATOR);
                    this.onResourceDelivery(packageName, resourceInfo);
                    // Lets readException on the calling side return normally.
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // Replies to a descriptor query with the descriptor string and performs no
                    // interface-token check.
                    reply.writeString("com.alipay.iot.service.resource.IResourceDeliveryCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
        static class Proxy implements IResourceDeliveryCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.iot.service.resource.IResourceDeliveryCallback";
            }

            public void onResourceDelivery(String packageName, List<ResourceBaseInfo> resourceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alipay.iot.service.resource.IResourceDeliveryCallback");
                    _data.writeString(packageName);
                    _data.writeTypedList(resourceInfo);
                    // Flag 0 makes this a blocking call that waits for onTransact to write the
                    // reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The pooled parcels are released even if transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}

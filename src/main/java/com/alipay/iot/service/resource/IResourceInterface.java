/*
 * Defines the client-to-service protocol for fetching resources, cancelling a fetch, subscribing
 * to and unsubscribing from resource deliveries, and reporting resource events, each identified by
 * a package name. Each Proxy method writes the interface token and its arguments in a fixed order
 * and sends a transaction code from 1 to 5. The matching case in Stub.onTransact reads the
 * arguments in the same order, calls the implementation and sends back an int result after the
 * no-exception marker. Callback objects travel as binders and are turned back into
 * IGetResourceCallback or IResourceDeliveryCallback proxies, which the service can later call into
 * the client's process.
 */
package com.alipay.iot.service.resource;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
public interface IResourceInterface extends IInterface {
    /**
     * Returns the int the implementation produced; results reach the client later through the
     * callback's onGetResource.
     */
    int getResource(String packageName, String targetThingId, IGetResourceCallback callback) throws RemoteException;

    int cancelGetResource(String packageName, String targetThingId, IGetResourceCallback callback) throws RemoteException;

    /**
     * Hands over a binder that the service can later call through
     * IResourceDeliveryCallback.onResourceDelivery.
     */
    int registerResourceDeliveryNotification(String packageName, String targetThingId, IResourceDeliveryCallback callback) throws RemoteException;

    /**
     * Sends no callback: the request identifies the registration only by packageName and
     * targetThingId.
     */
    int unregisterResourceDeliveryNotification(String packageName, String targetThingId) throws RemoteException;

    int reportResourceEventState(String packageName, ResourceEventInfo eventInfo) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public abstract static class Stub extends Binder implements IResourceInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.service.resource.IResourceInterface";
        /**
         * Each method has its own transaction code; reordering or renumbering these would route
         * calls to the wrong case in onTransact.
         */
        static final int TRANSACTION_getResource = 1;
        static final int TRANSACTION_cancelGetResource = 2;
        static final int TRANSACTION_registerResourceDeliveryNotification = 3;
        static final int TRANSACTION_unregisterResourceDeliveryNotification = 4;
        static final int TRANSACTION_reportResourceEventState = 5;

        public Stub() {
            this.attachInterface(this, "com.alipay.iot.service.resource.IResourceInterface");
        }

        public static IResourceInterface asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.alipay.iot.service.resource.IResourceInterface");
                return (IResourceInterface)(iin != null && iin instanceof IResourceInterface?(IResourceInterface)iin:new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        	// Holds the implementation's int result for the case that runs, and is sent back as
        	// the last field of the reply.
        	int isok=0;
            switch(code) {
                case 1:
                    data.enforceInterface("com.alipay.iot.service.resource.IResourceInterface");
                    String getPackageName = data.readString();
                    String getTargetThingId = data.readString();
                    // Rebuilds the client's callback from the binder it sent; a null binder yields
                    // a null callback, and a remote one yields an IGetResourceCallback Proxy.
                    IGetResourceCallback getCallback = com.alipay.iot.service.resource.IGetResourceCallback.Stub.asInterface(data.readStrongBinder());
                    isok = this.getResource(getPackageName, getTargetThingId, getCallback);
                    reply.writeNoException();
                  // The result follows writeNoException, so the Proxy must call readException
                  // before readInt.
                  reply.writeInt(isok);
                    return true;
                case 2:
                    data.enforceInterface("com.alipay.iot.service.resource.IResourceInterface");
                    String cancelPackageName = data.readString();
            	    String cancelTargetThingId = data.readString();
                    // The cancel request sends the callback binder again so the implementation
                    // receives the same binder the client passed to getResource.
                    IGetResourceCallback cancelCallback = com.alipay.iot.service.resource.IGetResourceCallback.Stub.asInterface(data.readStrongBinder());
                     isok = this.cancelGetResource(cancelPackageName, cancelTargetThingId, cancelCallback);
                    reply.writeNoException();
                    reply.writeInt(isok); 
                    return true;
                case 3:
                    data.enforceInterface("com.alipay.iot.service.resource.IResourceInterface");
                    String registerPackageName = data.readString();
                    String registerTargetThingId = data.readString();
                    // Wraps the delivery callback's binder in an IResourceDeliveryCallback Proxy,
                    // or yields null if none was sent.
                    IResourceDeliveryCallback registerCallback = com.alipay.iot.service.resource.IResourceDeliveryCallback.Stub.asInterface(data.readStrongBinder());
                    isok = this.registerResourceDeliveryNotification(registerPackageName, registerTargetThingId, registerCallback);
                    reply.writeNoException();
                    reply.writeInt(isok);
                    return true;
                case 4:
                    data.enforceInterface("com.alipay.iot.service.resource.IResourceInterface");
                    String unregisterPackageName = data.readString();
                    String unregisterTargetThingId = data.readString();
                    // Reads only two strings, matching the Proxy, which writes no binder for this
                    // call.
                    isok = this.unregisterResourceDeliveryNotification(unregisterPackageName,unregisterTargetThingId);
                    reply.writeNoException();
                    reply.writeInt(isok);
                    return true;
                case 5:
                    data.enforceInterface("com.alipay.iot.service.resource.IResourceInterface");
                    String reportPackageName = data.readString();
                    ResourceEventInfo eventInfo;
                    // An int marker comes before the parcelable: 1 means a ResourceEventInfo
                    // follows and 0 means null, so the Proxy must write the same marker.
                    if(0 != data.readInt()) {
                        eventInfo = (ResourceEventInfo)ResourceEventInfo.CREATOR.createFromParcel(data);
                    } else {
                        eventInfo = null;
                    }

                    isok = this.reportResourceEventState(reportPackageName, eventInfo);
                    reply.writeNoException();
                    reply.writeInt(isok);
                    return true;
                case 1598968902:
                    // Answers a descriptor query with the descriptor string, skipping the
                    // interface-token check.
                    reply.writeString("com.alipay.iot.service.resource.IResourceInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
        static class Proxy implements IResourceInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.iot.service.resource.IResourceInterface";
            }

            public int getResource(String packageName, String targetThingId, IGetResourceCallback callback) throws RemoteException {
            	 int isok;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alipay.iot.service.resource.IResourceInterface");
                    _data.writeString(packageName);
                    _data.writeString(targetThingId);
                    // A null callback is sent as a null binder, and the Stub then passes null to
                    // getResource.
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    // Flag 0 makes the call synchronous, so the reply is complete when transact
                    // returns.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                  // Reads the int that onTransact wrote after its no-exception marker; if
                  // readException throws, this read is skipped and the exception reaches the
                  // caller.
                  isok =  _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Reached only when the try block completed, so isok has always been assigned
                // here.
                return isok;

            }

            public int cancelGetResource(String packageName, String targetThingId, IGetResourceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int isok = 0;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.service.resource.IResourceInterface");
                    _data.writeString(packageName);
                    _data.writeString(targetThingId);
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    // Code 2 selects the cancel case; the argument layout is the same as for
                    // getResource.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    isok = _reply.readInt();
                    return isok;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int registerResourceDeliveryNotification(String packageName, String targetThingId, IResourceDeliveryCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int isok = 0;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.service.resource.IResourceInterface");
                    _data.writeString(packageName);
                    _data.writeString(targetThingId);
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    // Code 3 selects the registration case, which reads an
                    // IResourceDeliveryCallback from the binder.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    isok = _reply.readInt();
                    return isok;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int unregisterResourceDeliveryNotification(String packageName, String targetThingId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int isok = 0;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.service.resource.IResourceInterface");
                    _data.writeString(packageName);
                    _data.writeString(targetThingId);
                    // Code 4 selects the unregister case, which reads exactly the two strings
                    // written here.
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    isok = _reply.readInt();
                    return isok;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int reportResourceEventState(String packageName, ResourceEventInfo eventInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int isok = 0;
                try {
                    _data.writeInterfaceToken("com.alipay.iot.service.resource.IResourceInterface");
                    _data.writeString(packageName);
                    // Writes the presence marker the Stub checks: 1 followed by the object's own
                    // fields, or 0 alone for null.
                    if(eventInfo != null) {
                        _data.writeInt(1);
                        eventInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Code 5 selects the event-report case.
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                  isok =   _reply.readInt();
                  return isok;
                } finally {
                    // The pooled parcels are recycled after the return value has been read, and
                    // also when any step throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}

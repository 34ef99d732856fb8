/*
 * Passes a DownloadResult to a listener across a Binder boundary through a single callback.
 * Stub.asInterface returns the local object in the same process and otherwise wraps the binder in
 * a Proxy. The Proxy writes the interface token, a presence flag and the parcelled result, then
 * makes a blocking transact call with code 1. Stub.onTransact checks the token, rebuilds the
 * result or null, calls the implementation and writes an empty reply. The write order in Proxy and
 * the read order in onTransact must stay in step.
 */
package com.alipay.iot.api.fota;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 下载状态回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IDownloadStateListener extends IInterface {
    /**
     * 透传DownloadResult对象
     *
     * @param downloadResult 下载结果
     * @throws RemoteException
     */
    void onDownloadStateChanged(DownloadResult downloadResult) throws RemoteException;
    /**
     * Receiving-side base class: subclasses implement onDownloadStateChanged and hand the instance
     * out as the IBinder. The constructor registers it under DESCRIPTOR, so queryLocalInterface in
     * the same process returns it directly.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IDownloadStateListener {
        private static final String DESCRIPTOR = "com.alipay.iot.api.fota.IDownloadStateListener";
        /**
         * Proxy and onTransact share this code. If only one side changes it, the call falls
         * through to Binder's default handling.
         */
        static final int TRANSACTION_onDownloadStateChanged = 1;
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        public static IDownloadStateListener asInterface(IBinder iBinder) {
            Object listener;
            if (iBinder == null) {
                listener = null;
            } else {
                // In the same process the binder returns the Stub itself, so calls skip
                // parcelling. Across processes this lookup gives null and a Proxy wraps the binder
                // instead.
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof IDownloadStateListener) {
                    listener = (IDownloadStateListener) iInterface;
                } else {
                    listener = new Proxy(iBinder);
                }
            }
            return (IDownloadStateListener) listener;
        }
        public IBinder asBinder() {
            return this;
        }
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean status = true;
            switch(code) {
                case TRANSACTION_onDownloadStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    DownloadResult arg = null;
                    // Reads the presence flag the Proxy wrote: 1 means a DownloadResult follows,
                    // and 0 means the callback receives null.
                    if (0 != data.readInt()) {
                        arg = DownloadResult.CREATOR.createFromParcel(data);
                    }
                    this.onDownloadStateChanged(arg);
                    reply.writeNoException();
                    return status;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return status;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        static class Proxy implements IDownloadStateListener {
            private IBinder mRemote;
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }
            public IBinder asBinder() {
                return this.mRemote;
            }
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDownloadStateChanged(DownloadResult downloadResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadResult != null) {
                        data.writeInt(1);
                        downloadResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onDownloadStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

}

/*
 * Carries two callbacks across a binder. A caller holding a remote binder uses Proxy, which packs
 * each call into a parcel and sends it under its transaction code. The receiving process
 * subclasses Stub, whose onTransact unpacks the parcel and calls its own implementation of the
 * same method. asInterface picks between the two, so a caller in the same process gets the Stub
 * directly with no parceling. Both sides must use the same descriptor and codes, and read fields
 * in the order they were written.
 */
package com.alipay.iot.api.appdistribution;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/** Told of the native apps delivered to the device and of their download state. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface INativeAppHandleCallback extends IInterface {
    /**
     * Sent as transaction 1. A null downloadResult is allowed and arrives as null, marked by a
     * leading 0 int.
     */
    void onDownloadStateChanged(DownloadResult downloadResult) throws RemoteException;
    void onNativeAppUpdated(List<NativeAppInfo> nativeAppInfos) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements INativeAppHandleCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.api.appdistribution.INativeAppHandleCallback";
        /**
         * These codes are the wire contract with the peer. Renumbering one makes calls from a peer
         * built with the old values reach the wrong method or the default case.
         */
        static final int TRANSACTION_onDownloadStateChanged = 1;
        static final int TRANSACTION_onNativeAppUpdated = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the local Stub when queryLocalInterface finds
         * one registered under DESCRIPTOR in this process, and a new Proxy around the binder
         * otherwise.
         */
        public static INativeAppHandleCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INativeAppHandleCallback) {
                return (INativeAppHandleCallback) iin;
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
                // Answers the descriptor query without reading anything from data.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDownloadStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // A nonzero int means a DownloadResult body follows, and 0 means the sender
                    // passed null; this mirrors the flag Proxy writes.
                    DownloadResult downloadResult = data.readInt() != 0 ? DownloadResult.CREATOR.createFromParcel(data) : null;
                    this.onDownloadStateChanged(downloadResult);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNativeAppUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list written by writeTypedList in Proxy. A null list sent there
                    // comes back as null here.
                    List<NativeAppInfo> nativeAppInfos = data.createTypedArrayList(NativeAppInfo.CREATOR);
                    this.onNativeAppUpdated(nativeAppInfos);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements INativeAppHandleCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDownloadStateChanged(DownloadResult downloadResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // The parcels come from a shared pool and go back to it in finally, even when
                // transact or readException throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadResult != null) {
                        _data.writeInt(1);
                        downloadResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onDownloadStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNativeAppUpdated(List<NativeAppInfo> nativeAppInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(nativeAppInfos);
                    this.mRemote.transact(TRANSACTION_onNativeAppUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Carries three callbacks across a Binder boundary: a list of update infos, a single update info
 * and a download result, marshalled by a nested Stub and Proxy. Stub.asInterface picks the local
 * implementation when the binder lives in this process and otherwise wraps it in a Proxy. Each
 * Proxy method writes the interface token and its argument into a pooled Parcel and sends it with
 * a fixed transaction code. It then reads any exception from the reply and recycles both parcels
 * in a finally block. Stub.onTransact dispatches on the same codes, reads arguments in the order
 * they were written, and replies with no exception once the callback returns.
 */
package com.alipay.iot.api.fota;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.api.pojo.FotaUpdateInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IFOTAUpdateInfoListener extends IInterface {

    /**
     * 透传 FotaUpdateInfo 对象列表
     *
     * @param fotaUpdateInfoList 更新列表
     * @throws RemoteException
     */
    void onFotaUpdateInfoTrigger(List<FotaUpdateInfo> fotaUpdateInfoList) throws RemoteException;

    /**
     * 透传FotaUpdateInfo对象
     *
     * @param fotaUpdateInfo 更新信息
     * @throws RemoteException
     */
    void onOtaUpdateChanged(FotaUpdateInfo fotaUpdateInfo) throws RemoteException;

    /**
     * 下载状态回调
     *
     * @param downloadResult 下载结果
     * @throws RemoteException
     */
    void onDownloadStateChanged(DownloadResult downloadResult) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IFOTAUpdateInfoListener {
        /**
         * Every Proxy call writes this token first, and enforceInterface checks it before any
         * argument is read, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.api.fota.IFOTAUpdateInfoListener";
        /**
         * Codes 1 to 3 map one-to-one to the three callbacks, and Proxy and onTransact must agree
         * on them. Any other code except INTERFACE_TRANSACTION goes to Binder's default handler.
         */
        static final int TRANSACTION_onFotaUpdateInfoTrigger = 1;
        static final int TRANSACTION_onOtaUpdateChanged = 2;
        static final int TRANSACTION_onDownloadStateChanged = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFOTAUpdateInfoListener asInterface(IBinder iBinder) {
            Object listener;
            if (iBinder == null) {
                listener = null;
            } else {
                // In the same process this lookup returns the Stub itself; otherwise a Proxy
                // forwards calls through transact.
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof IFOTAUpdateInfoListener) {
                    listener = (IFOTAUpdateInfoListener) iInterface;
                } else {
                    listener = new Proxy(iBinder);
                }
            }

            return (IFOTAUpdateInfoListener) listener;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean status = true;
            FotaUpdateInfo arg;
            switch(code) {
                case TRANSACTION_onFotaUpdateInfoTrigger:
                    data.enforceInterface(DESCRIPTOR);

                    // The list has no separate presence flag. createTypedArrayList reads the
                    // length written by writeTypedList and returns null when a null list was sent,
                    // so the callback may receive null or an empty list.
                    List<FotaUpdateInfo> fotaUpdateInfoList = data.createTypedArrayList(FotaUpdateInfo.CREATOR);
                    this.onFotaUpdateInfoTrigger(fotaUpdateInfoList);
                    reply.writeNoException();
                    return status;
                case TRANSACTION_onOtaUpdateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    arg = null;
                    // Flag 1 means a FotaUpdateInfo follows in the parcel; 0 delivers null to
                    // onOtaUpdateChanged.
                    if (0 != data.readInt()) {
                        arg = FotaUpdateInfo.CREATOR.createFromParcel(data);
                    }
                    this.onOtaUpdateChanged(arg);
                    reply.writeNoException();
                    return status;
                case TRANSACTION_onDownloadStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    DownloadResult downloadResult = null;
                    if (0 != data.readInt()) {
                        downloadResult = DownloadResult.CREATOR.createFromParcel(data);
                    }
                    this.onDownloadStateChanged(downloadResult);
                    reply.writeNoException();
                    return status;
                // Answers the framework's descriptor query with the same token the Proxy writes.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return status;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        static class Proxy implements IFOTAUpdateInfoListener {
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

            public void onFotaUpdateInfoTrigger(List<FotaUpdateInfo> fotaUpdateInfoList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the element count and then each element through its
                    // writeToParcel, which matches createTypedArrayList on the Stub side.
                    data.writeTypedList(fotaUpdateInfoList);
                    this.mRemote.transact(TRANSACTION_onFotaUpdateInfoTrigger, data, reply, 0);
                    // Rethrows here any exception the remote implementation reported in the reply.
                    // With flags 0 the call blocks until the remote callback returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onOtaUpdateChanged(FotaUpdateInfo fotaUpdateInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writing a presence flag before the object lets a null argument cross the
                    // boundary; the Stub reads the flag before calling the creator.
                    if (fotaUpdateInfo != null) {
                        data.writeInt(1);
                        fotaUpdateInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onOtaUpdateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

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
                    // Uses the same flag-then-object layout as the single-method download
                    // listener, but under code 3.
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

/*
 * Defines the binder contract through which a remote service sends scale events back to a client:
 * errors, weighing data, tare weight, connection state, and reads and changes of product, key and
 * barcode-style records. A holder of an IBinder calls Stub.asInterface, which returns either the
 * local Stub subclass or a Proxy. Each Proxy method packs its arguments into a Parcel and sends it
 * one-way. On the receiving side, Stub.onTransact unpacks the arguments in the same order and
 * calls the matching abstract method. The two sides share only DESCRIPTOR and the transaction
 * codes, so any change to argument order or codes must be made on both sides together.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.peripheral.escale.BarcodeStyle;
import com.alipay.iot.peripheral.escale.KeyInfo;
import com.alipay.iot.peripheral.escale.PluInfo;
import com.alipay.iot.peripheral.escale.ScaleData;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 电子称事件回调接口.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IEscaleServiceCallback extends IInterface {
    /**
     * 出错通知.
     *
     * @param errorCode 出错错误码.
     * @param error     出错错误信息.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onError(int errorCode, String error) throws RemoteException;

    /**
     * 称重数据通知.
     *
     * @param scaleData 称重数据.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onData(ScaleData scaleData) throws RemoteException;

    /**
     * 去皮重至回调接口.
     *
     * @param weight 去皮重至.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onTareRead(float weight) throws RemoteException;

    /**
     * 电子秤连接状态回调.
     *
     * @param connected 电子秤是否连接.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onConnect(int connected) throws RemoteException;

    /**
     * 商品缓存读取回调.
     *
     * @param pluInfos 商品缓存列表.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onPluRead(List<PluInfo> pluInfos) throws RemoteException;

    /**
     * 商品更新回调.
     *
     * @param index 商品更新下标数组.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onPluUpdate(int[] index) throws RemoteException;

    /**
     * 商品删除回调.
     *
     * @param index 商品删除下标数组.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onPluDelete(int[] index) throws RemoteException;

    /**
     * 商品清除回调.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onPluClear() throws RemoteException;

    /**
     * 称键信息读取回调.
     *
     * @param keyInfos 称键信息.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onKeyRead(List<KeyInfo> keyInfos) throws RemoteException;

    /**
     * 称键信息更新回调.
     *
     * @param keyInfos 称键信息.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onKeyUpdate(List<KeyInfo> keyInfos) throws RemoteException;

    /**
     * 条码样式信息读取回调.
     *
     * @param barcodeStyles 条码样式信息.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onBarcodeStyleRead(List<BarcodeStyle> barcodeStyles) throws RemoteException;

    /**
     * 条码样式信息更新回调.
     *
     * @param barcodeStyles 条码样式信息.
     *
     * @throws RemoteException 远程服务通讯异常.
     */
    void onBarcodeStyleUpdate(List<BarcodeStyle> barcodeStyles) throws RemoteException;

    /**
     * This is the receiving half of the callback. A subclass implements the twelve callback
     * methods and is handed out as an IBinder. Incoming transactions are decoded here and routed
     * to those methods.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IEscaleServiceCallback {
        /**
         * This token is written at the start of every outgoing Parcel and checked by
         * enforceInterface on arrival. queryLocalInterface also matches against it, so it must be
         * identical in both processes.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IEscaleServiceCallback";
        /**
         * These wire codes are shared by Proxy and onTransact. Numbering from 1 keeps them in the
         * range Binder leaves for user calls. Renumbering one side alone would send arguments to
         * the wrong method.
         */
        static final int TRANSACTION_onError = 1;
        static final int TRANSACTION_onData = 2;
        static final int TRANSACTION_onTareRead = 3;
        static final int TRANSACTION_onConnect = 4;
        static final int TRANSACTION_onPluRead = 5;
        static final int TRANSACTION_onPluUpdate = 6;
        static final int TRANSACTION_onPluDelete = 7;
        static final int TRANSACTION_onPluClear = 8;
        static final int TRANSACTION_onKeyRead = 9;
        static final int TRANSACTION_onKeyUpdate = 10;
        static final int TRANSACTION_onBarcodeStyleRead = 11;
        static final int TRANSACTION_onBarcodeStyleUpdate = 12;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface find it when
         * the binder is used inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into the callback interface. A null binder gives null. A binder whose
         * local interface is an IEscaleServiceCallback is returned as is, so in-process calls skip
         * parceling. Anything else, such as a binder from another process, is wrapped in a new
         * Proxy.
         */
        public static IEscaleServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return ((iInterface == null) || !(iInterface instanceof IEscaleServiceCallback)) ? new Proxy(binder) : ((IEscaleServiceCallback) iInterface);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call. Each handled case checks the interface token, reads the
         * arguments in exactly the order the Proxy wrote them, calls the implementation and
         * returns true. No callback case writes a reply, because every Proxy method sends one-way
         * without a reply parcel.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework sends this descriptor query and gets DESCRIPTOR back, which tells
                // the caller which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onError: {
                    // Throws SecurityException if the Parcel's leading token is not DESCRIPTOR, so
                    // a call meant for another interface never reaches onError.
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt(), data.readString());
                    return true;
                }

                case TRANSACTION_onData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag that Proxy.onData writes. For example, onData(null)
                    // arrives as the token followed by 0, so the implementation receives null. A 1
                    // is followed by the ScaleData fields, which its CREATOR rebuilds.
                    onData(data.readInt() != 0 ? ScaleData.CREATOR.createFromParcel(data) : null);
                    return true;
                }

                case TRANSACTION_onTareRead: {
                    data.enforceInterface(DESCRIPTOR);
                    onTareRead(data.readFloat());
                    return true;
                }

                case TRANSACTION_onConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    onConnect(data.readInt());
                    return true;
                }

                case TRANSACTION_onPluRead: {
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the list written by writeTypedList, using each element's CREATOR.
                    // The element order is kept as sent.
                    onPluRead(data.createTypedArrayList(PluInfo.CREATOR));
                    return true;
                }

                case TRANSACTION_onPluUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads a length, then that many ints. For example,
                    // onPluUpdate(new int[]{2, 5}) travels as 2, 2, 5 and is rebuilt as {2, 5}.
                    onPluUpdate(data.createIntArray());
                    return true;
                }

                case TRANSACTION_onPluDelete: {
                    data.enforceInterface(DESCRIPTOR);
                    onPluDelete(data.createIntArray());
                    return true;
                }

                case TRANSACTION_onPluClear: {
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing follows the token for this code, so the transaction code alone
                    // carries the clear notice.
                    onPluClear();
                    return true;
                }

                case TRANSACTION_onKeyRead: {
                    data.enforceInterface(DESCRIPTOR);
                    onKeyRead(data.createTypedArrayList(KeyInfo.CREATOR));
                    return true;
                }

                case TRANSACTION_onKeyUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    onKeyUpdate(data.createTypedArrayList(KeyInfo.CREATOR));
                    return true;
                }

                case TRANSACTION_onBarcodeStyleRead: {
                    data.enforceInterface(DESCRIPTOR);
                    onBarcodeStyleRead(data.createTypedArrayList(BarcodeStyle.CREATOR));
                    return true;
                }

                case TRANSACTION_onBarcodeStyleUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    onBarcodeStyleUpdate(data.createTypedArrayList(BarcodeStyle.CREATOR));
                    return true;
                }

                default: {
                    break;
                }
            }

            // Unknown codes and other framework codes fall through to Binder's default handling
            // instead of being treated as callbacks.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the sending half, used when the callback lives behind a binder from another
         * process. Its only state is the remote binder.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
        private static class Proxy implements IEscaleServiceCallback {
            /**
             * Every call is sent through this binder. asBinder returns it, so the proxy can be
             * passed on or compared as the original remote object.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onError(int errorCode, String error) throws RemoteException {
                // Each call takes a pooled Parcel and returns it in the finally block, even when
                // transact throws RemoteException.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(error);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver to run
                    // onError. No reply Parcel is passed, and an exception thrown inside the
                    // remote implementation is not seen here.
                    mRemote.transact(TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onData(ScaleData scaleData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The leading 1 or 0 lets onTransact tell a real ScaleData from null. If the
                    // object were written without it, the reader would consume the object's first
                    // field as the flag.
                    if (scaleData != null) {
                        data.writeInt(1);
                        scaleData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onData, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onTareRead(float weight) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(weight);
                    mRemote.transact(TRANSACTION_onTareRead, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onConnect(int connected) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(connected);
                    mRemote.transact(TRANSACTION_onConnect, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPluRead(List<PluInfo> pluInfos) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the element count, then each element through its own
                    // writeToParcel. This matches createTypedArrayList on the receiving side.
                    data.writeTypedList(pluInfos);
                    mRemote.transact(TRANSACTION_onPluRead, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPluUpdate(int[] index) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // onPluDelete below uses the same encoding. Only the transaction code tells
                    // the receiver whether the indexes were updated or deleted.
                    data.writeIntArray(index);
                    mRemote.transact(TRANSACTION_onPluUpdate, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPluDelete(int[] index) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(index);
                    mRemote.transact(TRANSACTION_onPluDelete, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPluClear() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written; the receiver reads nothing further for this code.
                    mRemote.transact(TRANSACTION_onPluClear, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onKeyRead(List<KeyInfo> keyInfos) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(keyInfos);
                    mRemote.transact(TRANSACTION_onKeyRead, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onKeyUpdate(List<KeyInfo> keyInfos) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Key read and key update carry identical payloads, so the transaction code
                    // alone selects which receiver method runs.
                    data.writeTypedList(keyInfos);
                    mRemote.transact(TRANSACTION_onKeyUpdate, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onBarcodeStyleRead(List<BarcodeStyle> barcodeStyles) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(barcodeStyles);
                    mRemote.transact(TRANSACTION_onBarcodeStyleRead, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onBarcodeStyleUpdate(List<BarcodeStyle> barcodeStyles) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // This payload has the same shape as onBarcodeStyleRead's.
                    // TRANSACTION_onBarcodeStyleUpdate is what routes it to the update method.
                    data.writeTypedList(barcodeStyles);
                    mRemote.transact(TRANSACTION_onBarcodeStyleUpdate, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

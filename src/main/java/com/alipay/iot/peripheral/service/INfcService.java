/*
 * Declares NFC card-reader operations, plus a Stub for in-process lookup. A caller lists readers,
 * then uses a reader id for mode settings, beep and reset, card number reads, key loading and
 * checking, block reads and writes, and value-block arithmetic. Results go out through
 * caller-supplied arrays and int returns, and INfcCallback objects receive onSuccess, onResult and
 * onError calls after registerCallback.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.peripheral.card.CardReaderInfo;
import com.alipay.iot.peripheral.device.DeviceInfo;
import java.util.List;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface INfcService extends IInterface {
    List<DeviceInfo> getCardReaderList() throws RemoteException;

    CardReaderInfo getCardReaderInfo(int id) throws RemoteException;

    /**
     * The boolean is named useless, and it appears again in setDeviceMode.
     */
    int getDeviceMode(int id, boolean useless) throws RemoteException;

    int setDeviceMode(int id, int mode, boolean useless) throws RemoteException;

    int getMode(int id, int markMode) throws RemoteException;

    int setMode(int id, int markMode, int value) throws RemoteException;

    void beep(int id, int ms) throws RemoteException;

    void reset(int id) throws RemoteException;

    /**
     * cardNo is a buffer the caller provides. In a direct in-process call, anything the
     * implementation writes into it is visible afterwards.
     */
    int readCardNo(int id, byte[] cardNo) throws RemoteException;

    /**
     * Keys pass as raw byte arrays. loadKey selects a sector, while verifyKey and changeKey select
     * a block.
     */
    int loadKey(int id, int sector, byte[] pwd) throws RemoteException;

    int verifyKey(int id, int type, int block, byte[] pwd) throws RemoteException;

    int changeKey(int id, int block, byte[] oldPwd, byte[] newPwd, byte[] control) throws RemoteException;

    /**
     * The caller passes both the buffer and len, so the array should hold at least len bytes for
     * readBlock and writeBlock alike.
     */
    int readBlock(int id, int block, byte[] data, int len) throws RemoteException;

    int writeBlock(int id, int block, byte[] data, int len) throws RemoteException;

    int initValue(int id, int block, int value) throws RemoteException;

    /**
     * The value comes back in element 0 or later of the caller's int array, not as the int return.
     */
    int readValue(int id, int block, int[] value) throws RemoteException;

    int incValue(int id, int block, int value) throws RemoteException;

    int decValue(int id, int block, int value) throws RemoteException;

    /**
     * Callbacks must implement INfcCallback, for example as a subclass of INfcCallback.Stub.
     */
    void registerCallback(INfcCallback callback) throws RemoteException;

    void unregisterCallback(INfcCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements INfcService {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.INfcService";

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR so that queryLocalInterface
            // can later find it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INfcService asInterface(IBinder binder) {
            // Null is returned for a null binder or for a binder holding no local INfcService.
            // There is no proxy fallback.
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof INfcService ? (INfcService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Declares electronic-scale control through a Stub-based in-process interface. A caller opens a
 * DeviceInfo, can configure the serial port, then starts and stops the scale, issues zero and tare
 * commands, and writes raw bytes. PLU, key and barcode-style tables are read and updated in
 * batches. Every getter here returns only an int, and the only other channel declared is the
 * IEscaleServiceCallback passed to registerCallback.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.iot.peripheral.escale.BarcodeStyle;
import com.alipay.iot.peripheral.escale.KeyInfo;
import com.alipay.iot.peripheral.escale.PluInfo;
import java.util.List;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IEscaleService extends IInterface {
    /**
     * open takes a DeviceInfo, but no later call takes a device argument, so the other methods
     * refer to whatever device was opened last.
     */
    int open(DeviceInfo device) throws RemoteException;

    void close() throws RemoteException;

    int config(SerialPortConfig config) throws RemoteException;

    int start() throws RemoteException;

    int stop() throws RemoteException;

    int setZero() throws RemoteException;

    int setTare() throws RemoteException;

    /**
     * setPreTare is the only tare call that takes a value, a float. setTare and readTare take
     * none.
     */
    int setPreTare(float tare) throws RemoteException;

    int readTare() throws RemoteException;

    int write(byte[] data) throws RemoteException;

    int startMonitorData() throws RemoteException;

    /**
     * start and num select a range of PLU entries, yet the return type is int, not a list.
     */
    int getPluList(int start, int num) throws RemoteException;

    /**
     * Deletion takes an int array of ids, while updatePluList takes full PluInfo objects.
     */
    int deletePluList(int[] id) throws RemoteException;

    int updatePluList(List<PluInfo> info) throws RemoteException;

    int clearPlu() throws RemoteException;

    int getKeyLayerCount() throws RemoteException;

    /**
     * layer picks one key layer. getKeyLayerCount gives the count to iterate over.
     */
    int getKeyList(int layer) throws RemoteException;

    int updateKeyList(List<KeyInfo> key) throws RemoteException;

    int getBarcodeStyleList() throws RemoteException;

    int updateBarcodeStyleList(List<BarcodeStyle> styles) throws RemoteException;

    /**
     * The callback type is IEscaleServiceCallback. No other method here returns table contents.
     */
    void registerCallback(IEscaleServiceCallback callback) throws RemoteException;

    void unregisterCallback(IEscaleServiceCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IEscaleService {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IEscaleService";

        public Stub() {
            // Attaches this object under DESCRIPTOR, which asInterface needs in order to find it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEscaleService asInterface(IBinder binder) {
            // Returns null when the binder is null or holds no local IEscaleService.
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IEscaleService ? (IEscaleService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

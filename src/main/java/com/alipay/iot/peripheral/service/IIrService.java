/*
 * Declares per-device control of IR units, addressed by an int id, plus a Stub for in-process
 * lookup. A caller lists units with getIrList, opens one by id, adjusts emittance, mode,
 * calibration and temperature offset, reads temperatures, and finally closes it. IIrCallback
 * objects can be attached with registerCallback.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.DeviceInfo;
import java.util.List;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IIrService extends IInterface {
    List<DeviceInfo> getIrList() throws RemoteException;

    int openDevice(int id) throws RemoteException;

    int closeDevice(int id) throws RemoteException;

    String getIrDeviceId(int id) throws RemoteException;

    int setEmittance(int id, int emittance) throws RemoteException;

    int setModel(int id, int mode) throws RemoteException;

    int setAutoCalibration(int id, int model, float groundT) throws RemoteException;

    int setTempOffset(int id, float tempOffset) throws RemoteException;

    /**
     * The caller supplies the float array. Because calls reached through asInterface are direct
     * Java calls, any element the implementation stores in it is seen by the caller.
     */
    int getTempOffset(int id, float[] tempOffset) throws RemoteException;

    int resetTempOffset(int id) throws RemoteException;

    /**
     * driId is a single byte, and content is an arbitrary byte array passed as given.
     */
    int setTemp(int id, byte driId, byte[] content) throws RemoteException;

    /**
     * As with getTempOffset, values come back through the caller-owned float array, and the int
     * return is separate from them.
     */
    int getTemp(int id, float[] temps) throws RemoteException;

    int resetTemp(int id) throws RemoteException;

    /**
     * All eight arguments are ints, and the method is the only one here that takes a face count
     * and x/y axis values.
     */
    int setFaceInfo(int id, int temp, int faceCount, int midleTemp, int range, int faceIndex, int xAxis, int yAxis) throws RemoteException;

    void registerCallback(IIrCallback callback) throws RemoteException;

    void unregisterCallback(IIrCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IIrService {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IIrService";

        public Stub() {
            // Without this attachInterface call, asInterface would return null even when given
            // this object's own binder.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIrService asInterface(IBinder binder) {
            // A null binder, or one with no local IIrService under DESCRIPTOR, gives null.
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IIrService ? (IIrService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

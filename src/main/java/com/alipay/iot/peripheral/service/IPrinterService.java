/*
 * Declares the calls a client makes on a printer service: ESC and label data or commands sent to a
 * device id, status and device-info queries, and registration of an IPrinterCallback for results.
 * The nested Stub is the local base class. Its constructor tags the object with DESCRIPTOR, and
 * asInterface finds that tagged object again through the binder.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.DeviceInfo;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IPrinterService extends IInterface {
    DeviceInfo getDeviceInfo(int id) throws RemoteException;

    int sendEscData(int id, byte[] data) throws RemoteException;

    int sendEscCommand(int id, String[] commands) throws RemoteException;

    int sendLabelData(int id, byte[] data) throws RemoteException;

    int sendLabelCommand(int id, String[] commands) throws RemoteException;

    int getCommandType(int id) throws RemoteException;

    int queryStatus(int id, int count) throws RemoteException;

    void registerCallback(IPrinterCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IPrinterService {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IPrinterService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface with the same
            // string returns it. Changing either string would make asInterface return null.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPrinterService asInterface(IBinder binder) {
            // A null binder gives null, and so does a binder with nothing registered under this
            // descriptor, because no proxy is built.
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IPrinterService ? (IPrinterService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

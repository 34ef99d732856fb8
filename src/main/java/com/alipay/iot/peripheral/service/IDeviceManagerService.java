/*
 * Declares device-manager operations for listing, adding and removing DeviceInfo records, opening
 * and closing devices, configuring serial ports and writing bytes, plus a Stub for in-process
 * lookup. Devices are addressed by a type and id pair for open, close and write, but by id alone
 * for configSerialPort. Asynchronous events come back through IDeviceCallback objects passed to
 * registerCallback, whose methods carry the same type and id pair.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.DeviceConnectionInfo;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.device.SerialPortConfig;

import java.util.List;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IDeviceManagerService extends IInterface {
    /**
     * Besides the list returned by getUnknownDeviceList, this is the only listing call, and it
     * takes a single int filter named cate.
     */
    List<DeviceInfo> getDeviceList(int cate) throws RemoteException;

    List<DeviceInfo> getUnknownDeviceList() throws RemoteException;

    /**
     * Adding and removing take a whole DeviceInfo and report back with an int, not a boolean.
     */
    int addDeviceInfo(DeviceInfo device) throws RemoteException;

    int removeDeviceInfo(DeviceInfo device) throws RemoteException;

    List<DeviceConnectionInfo> getPeripheralConnectionInfo() throws RemoteException;

    /**
     * open, close and write all take the same (type, id) pair, so a caller has to keep both values
     * for each device it uses.
     */
    int open(int type, int id) throws RemoteException;

    int close(int type, int id) throws RemoteException;

    /**
     * Unlike open and write, this call takes only an id, with no type.
     */
    int configSerialPort(int id, SerialPortConfig config) throws RemoteException;

    int write(int type, int id, byte[] data) throws RemoteException;

    void registerCallback(IDeviceCallback callback) throws RemoteException;

    void unregisterCallback(IDeviceCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IDeviceManagerService {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IDeviceManagerService";

        public Stub() {
            // Attaches this object under DESCRIPTOR so that asInterface on this binder can return
            // it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceManagerService asInterface(IBinder binder) {
            // A null binder, or one without a local IDeviceManagerService, gives null. Callers
            // must check for null before calling.
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IDeviceManagerService ? (IDeviceManagerService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

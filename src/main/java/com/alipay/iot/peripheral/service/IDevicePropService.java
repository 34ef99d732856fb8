/*
 * Declares a string key/value store for device properties, plus a Stub for in-process lookup.
 * Values are set and read one key at a time, and getDevicePropList returns the available keys as a
 * String array. IDevicePropCallback objects added through registerCallback receive onEvent calls,
 * each with a topic and a message string.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IDevicePropService extends IInterface {
    /**
     * Setting returns an int, while getDeviceProp returns the value itself as a String.
     */
    int setDeviceProp(String key, String value) throws RemoteException;

    String getDeviceProp(String key) throws RemoteException;

    /**
     * Returns a plain array, not a List, unlike the list-returning calls on the other service
     * interfaces.
     */
    String[] getDevicePropList() throws RemoteException;

    void registerCallback(IDevicePropCallback callback) throws RemoteException;

    void unregisterCallback(IDevicePropCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IDevicePropService {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IDevicePropService";

        public Stub() {
            // asInterface finds this object only because of this attachInterface call under
            // DESCRIPTOR.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDevicePropService asInterface(IBinder binder) {
            // null in gives null out, and so does any binder that does not hold a local
            // IDevicePropService.
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof IDevicePropService ? (IDevicePropService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Commands the scanner service: it sets and reads the scanner model, sends text commands or
 * queries that answer through an ICallBack, forwards key events, starts and stops scanning,
 * registers decode callbacks by key, and opens or closes scan engines. Stub ties a local
 * implementation to DESCRIPTOR so that asInterface can return it.
 */
package com.sunmi.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the scanner service app, bound by ScannerManager (in-process binder form). */
public interface IScanInterface extends IInterface {
    void setScannerModel(int model) throws RemoteException;

    void sendCommand(String cmd) throws RemoteException;

    void sendQuery(String cmd, ICallBack callback) throws RemoteException;

    void sendKeyEvent(android.view.KeyEvent key) throws RemoteException;

    void scan() throws RemoteException;

    void stop() throws RemoteException;

    int getScannerModel() throws RemoteException;

    /**
     * The String key names the registration, and unregisterDecodeCallback takes the same key to
     * remove it.
     */
    int registerDecodeCallback(String key, IDataCallback callback) throws RemoteException;

    int unregisterDecodeCallback(String key) throws RemoteException;

    int openDevice(int type, com.sunmi.scanner.entity.DataMap config, IDeviceCallback callback) throws RemoteException;

    int closeDevice(String id) throws RemoteException;

    abstract class Stub extends Binder implements IScanInterface {
        private static final String DESCRIPTOR = "com.sunmi.scanner.IScanInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanInterface asInterface(IBinder obj) {
            // Returns null for a null binder, and also when no object with this DESCRIPTOR was
            // attached in this process, because the result comes only from queryLocalInterface.
            return obj == null ? null : (IScanInterface) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

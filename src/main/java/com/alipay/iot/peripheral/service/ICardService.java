/*
 * Declares the card-reading operations of the peripheral app and a Stub base class for finding an
 * in-process implementation from its IBinder. An implementation subclasses Stub, and the Stub
 * constructor registers it under DESCRIPTOR. A client passes its binder to Stub.asInterface and,
 * if the result is non-null, calls the read, auto-read, config and reader-list methods directly.
 * Each read returns an IdCardInfo, and ICardServiceCallback objects, whose onResult also carries
 * one, are added through registerCallback.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.Bundle;

import com.alipay.iot.peripheral.card.id.IdCardInfo;
import com.alipay.iot.peripheral.device.DeviceInfo;

import java.util.List;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface ICardService extends IInterface {
    /**
     * Every method declares RemoteException, so each call site must catch or rethrow it even when
     * the object comes from asInterface.
     */
    IdCardInfo readCard(int id) throws RemoteException;

    IdCardInfo readEcCard(int id) throws RemoteException;

    IdCardInfo readCardByCloud(int id, String user, String passwd) throws RemoteException;

    IdCardInfo readEcCardByCloud(int id, String user, String passwd) throws RemoteException;

    IdCardInfo readCardByLotusCloud(int id, String appId, String appKey, int idCardLength, String content,
                                    long timeOutSec, int resetNum, long resetDelay) throws RemoteException;

    IdCardInfo readCardByZRGKCloud(int id, String certNo, int cleanCert, String bussNo, int clientType,
                                   String superCode) throws RemoteException;

    boolean enableAutoRead(int id) throws RemoteException;

    boolean disableAutoRead(int id) throws RemoteException;

    Bundle setConfigs(int id, Bundle bundle) throws RemoteException;

    List<DeviceInfo> getCardReaderList() throws RemoteException;

    void registerCallback(ICardServiceCallback callback) throws RemoteException;

    void unregisterCallback(ICardServiceCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements ICardService {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.ICardService";

        public Stub() {
            // attachInterface ties this object to DESCRIPTOR. Without it, queryLocalInterface on
            // this binder returns null and asInterface fails even for this same object.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICardService asInterface(IBinder binder) {
            // A null binder, or one with nothing attached under DESCRIPTOR, yields null here and
            // again after the instanceof check. No proxy is ever built, so callers must handle
            // null.
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof ICardService ? (ICardService) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

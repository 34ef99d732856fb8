/*
 * Carries face-payment calls across processes over Android Binder: a caller gets an
 * ISmile2PayService from asInterface, which returns the service object itself when it lives in the
 * same process and otherwise a Proxy around the remote binder. Each Proxy method writes the
 * interface token and its arguments into a Parcel, sends them under one transaction code, and
 * reads back the exception header and any result. Stub.onTransact on the serving side reads the
 * same fields in the same order, calls the matching method of its subclass, and writes the reply.
 * The descriptor, the transaction codes and each method's field order form the shared contract, so
 * a change on one side must be made on both.
 */
package com.alipay.zoloz.smile2pay;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.smile2pay.camera.ICameraCallback;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.smile2pay.event.IOperationCallback;
import com.alipay.zoloz.smile2pay.event.ISmileEventCallback;
import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.smile2pay.query.IQueryCallback;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;

import java.util.List;
import java.util.Map;

/**
 * Binder contract of the face-payment service: the client (Zoloz, ZolozCamera, ZolozFeature) calls it
 * and the terminal app serves it. Results come back through the callback binders.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public interface ISmile2PayService extends IInterface {
    /**
     * The map is flattened with Parcel.writeMap on the proxy side and rebuilt as a HashMap by the
     * stub, so its keys and values must be types a Parcel can write.
     */
    void install(Map extInfo) throws RemoteException;

    /**
     * The callback crosses as a binder, so the service can call back into the registering process;
     * a null callback arrives as null.
     */
    void register(ISmileEventCallback callback) throws RemoteException;

    void registerOperation(Map extInfo, IOperationCallback callback) throws RemoteException;

    /**
     * Blocks the caller until the service returns the string, which may be null because
     * writeString and readString carry null.
     */
    String getMetaInfo(Map params) throws RemoteException;

    /**
     * Returns once the service's method returns; the detection outcome arrives later through the
     * callback binder, not in the reply.
     */
    void detect(String zimId, Map params, IDetectCallback callback) throws RemoteException;

    /**
     * The verify result comes back only through IVerifyCallback; the reply holds nothing but the
     * exception header.
     */
    void verify(String zimId, Map params, IVerifyCallback callback) throws RemoteException;

    /**
     * Shares verify's argument layout and callback type but travels under its own transaction
     * code, so the service can tell the two apart.
     */
    void preCapture(String zimId, Map params, IVerifyCallback callback) throws RemoteException;

    void command(Map params) throws RemoteException;

    /**
     * Asynchronous: the answer for this action is delivered through IQueryCallback, not the reply.
     */
    void query(int action, Map params, IQueryCallback callback) throws RemoteException;

    /**
     * Synchronous counterpart of query: the answer map rides back in the reply instead of through
     * a callback.
     */
    Map querySync(Map params) throws RemoteException;

    Map querySyncV2(Map params) throws RemoteException;

    /**
     * call and callV2 differ only in whether the type travels as an int or a string; they are
     * separate transactions.
     */
    void call(int type, Map params, IGeneralCallback callback) throws RemoteException;

    void callV2(String type, Map params, IGeneralCallback callback) throws RemoteException;

    /**
     * cancel and cancelV2 mirror call and callV2, with the type as an int or a string
     * respectively.
     */
    void cancel(int type, Map params, IGeneralCallback callback) throws RemoteException;

    void cancelV2(String type, Map params, IGeneralCallback callback) throws RemoteException;

    /**
     * Bundle parameters cross with a leading presence flag, so a null Bundle is allowed and
     * arrives as null.
     */
    String getBoothMetaInfo(Bundle params) throws RemoteException;

    void boothInvoke(Bundle params, IBoothCallback callback) throws RemoteException;

    /**
     * A null Bitmap is sent as a zero flag and returned to the caller as null.
     */
    Bitmap getAvatarByFaceId(int faceId) throws RemoteException;

    /**
     * cameraParams is filled by the service and copied back into the caller's object; its incoming
     * contents are not sent, and the int result is returned separately.
     */
    int initCamera2(int cameraId, Map params, CameraParams cameraParams, ICameraCallback callback) throws RemoteException;

    int releaseCamera(int cameraId, Map params) throws RemoteException;

    /**
     * ParcelFeatureInfo crosses with a presence flag like Bundle, so null is allowed.
     */
    void loadFeature(String name, ParcelFeatureInfo featureInfo, IFeatureCallback callback) throws RemoteException;

    void insertFeature(String name, ParcelFeatureInfo featureInfo, IFeatureCallback callback) throws RemoteException;

    /**
     * featureIds is written with writeList and read back as an ArrayList, so its elements must be
     * types a Parcel can write.
     */
    void removeFeature(String name, List featureIds, IFeatureCallback callback) throws RemoteException;

    void releaseFeature(String name, IFeatureCallback callback) throws RemoteException;

    /**
     * Same list encoding as removeFeature, with no name argument.
     */
    void setFeatureOrder(List order, IFeatureCallback callback) throws RemoteException;

    /**
     * Serving side: a subclass supplies the methods, while this class only decodes incoming
     * transactions and encodes their replies.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
    abstract class Stub extends Binder implements ISmile2PayService {
        /**
         * Written first by every Proxy call and checked by enforceInterface in the stub; it is
         * also the answer to INTERFACE_TRANSACTION and the key attachInterface registers, so both
         * processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.ISmile2PayService";
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION, which is 1, so install is 1 and
         * setFeatureOrder is 25; the number, not the method name, picks the method on the far
         * side, so inserting or reordering a code without changing both peers sends calls to the
         * wrong method.
         */
        static final int TRANSACTION_install = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerOperation = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getMetaInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_detect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_verify = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_preCapture = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_command = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_query = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_querySync = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_querySyncV2 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_callV2 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_cancelV2 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getBoothMetaInfo = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_boothInvoke = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getAvatarByFaceId = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_initCamera2 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_releaseCamera = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_loadFeature = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_insertFeature = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_removeFeature = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_releaseFeature = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setFeatureOrder = IBinder.FIRST_CALL_TRANSACTION + 24;

        /**
         * attachInterface lets queryLocalInterface on this binder return the object itself, which
         * is what lets asInterface skip the proxy for in-process callers.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Example: a binder from a service in the same process yields this very Stub, so calls run
         * directly with no parceling and on the caller's thread; a binder from another process has
         * no local interface and is wrapped in a new Proxy on each call.
         */
        public static ISmile2PayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISmile2PayService) {
                return (ISmile2PayService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder object, so asBinder returns this rather than a
            // separate remote reference.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without enforceInterface, since that
                // transaction carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_install: {
                    // Throws when the parcel's leading token does not match DESCRIPTOR, so a call
                    // meant for another interface never reaches install.
                    data.enforceInterface(DESCRIPTOR);
                    // Values are rebuilt with the class loader of the concrete Stub subclass, so
                    // any custom Parcelable in the map must be loadable from it.
                    Map extInfo = data.readHashMap(getClass().getClassLoader());
                    install(extInfo);
                    // Written only after install returns; if install throws, this marker is never
                    // written and the exception propagates out of onTransact instead.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null callback here, and a binder from the same
                    // process comes back as the local callback object itself.
                    ISmileEventCallback callback = ISmileEventCallback.Stub.asInterface(data.readStrongBinder());
                    register(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerOperation: {
                    data.enforceInterface(DESCRIPTOR);
                    Map extInfo = data.readHashMap(getClass().getClassLoader());
                    IOperationCallback callback = IOperationCallback.Stub.asInterface(data.readStrongBinder());
                    registerOperation(extInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMetaInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Map params = data.readHashMap(getClass().getClassLoader());
                    // The method runs before anything is written to the reply, so the no-exception
                    // marker always precedes the result string that the proxy reads after
                    // readException.
                    String _result = getMetaInfo(params);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_detect: {
                    data.enforceInterface(DESCRIPTOR);
                    String zimId = data.readString();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IDetectCallback callback = IDetectCallback.Stub.asInterface(data.readStrongBinder());
                    detect(zimId, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verify: {
                    data.enforceInterface(DESCRIPTOR);
                    String zimId = data.readString();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IVerifyCallback callback = IVerifyCallback.Stub.asInterface(data.readStrongBinder());
                    // Returns as soon as the implementation's verify returns; the outcome goes to
                    // the callback, and the reply carries only the exception header.
                    verify(zimId, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_preCapture: {
                    data.enforceInterface(DESCRIPTOR);
                    String zimId = data.readString();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IVerifyCallback callback = IVerifyCallback.Stub.asInterface(data.readStrongBinder());
                    preCapture(zimId, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_command: {
                    data.enforceInterface(DESCRIPTOR);
                    Map params = data.readHashMap(getClass().getClassLoader());
                    command(params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_query: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int action is read before the map because the proxy writes it first.
                    int action = data.readInt();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IQueryCallback callback = IQueryCallback.Stub.asInterface(data.readStrongBinder());
                    query(action, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_querySync: {
                    data.enforceInterface(DESCRIPTOR);
                    Map params = data.readHashMap(getClass().getClassLoader());
                    Map _result = querySync(params);
                    reply.writeNoException();
                    // The result map follows the exception header; the proxy rebuilds it with
                    // readHashMap.
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_querySyncV2: {
                    data.enforceInterface(DESCRIPTOR);
                    Map params = data.readHashMap(getClass().getClassLoader());
                    Map _result = querySyncV2(params);
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IGeneralCallback callback = IGeneralCallback.Stub.asInterface(data.readStrongBinder());
                    call(type, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callV2: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IGeneralCallback callback = IGeneralCallback.Stub.asInterface(data.readStrongBinder());
                    callV2(type, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IGeneralCallback callback = IGeneralCallback.Stub.asInterface(data.readStrongBinder());
                    cancel(type, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelV2: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    IGeneralCallback callback = IGeneralCallback.Stub.asInterface(data.readStrongBinder());
                    cancelV2(type, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBoothMetaInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // A zero flag means the proxy had a null Bundle; otherwise the Bundle's
                    // contents follow directly in the same parcel.
                    Bundle params = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    String _result = getBoothMetaInfo(params);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_boothInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle params = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBoothCallback callback = IBoothCallback.Stub.asInterface(data.readStrongBinder());
                    boothInvoke(params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAvatarByFaceId: {
                    data.enforceInterface(DESCRIPTOR);
                    int faceId = data.readInt();
                    Bitmap _result = getAvatarByFaceId(faceId);
                    reply.writeNoException();
                    // The flag 1 tells the proxy a Bitmap follows; PARCELABLE_WRITE_RETURN_VALUE
                    // marks it as a return value for the Bitmap's writer.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_initCamera2: {
                    data.enforceInterface(DESCRIPTOR);
                    int cameraId = data.readInt();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    // cameraParams starts as a fresh object because the caller's copy is never
                    // sent; initCamera2 fills this one and it is written back below.
                    CameraParams cameraParams = new CameraParams();
                    ICameraCallback callback = ICameraCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = initCamera2(cameraId, params, cameraParams, callback);
                    reply.writeNoException();
                    // Reply order is the int result, a presence flag of 1, then the parameters,
                    // matching the proxy's three reads; the flag is 1 in every case here, so the
                    // proxy reads the parameters back after each call.
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    cameraParams.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_releaseCamera: {
                    data.enforceInterface(DESCRIPTOR);
                    int cameraId = data.readInt();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    int _result = releaseCamera(cameraId, params);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_loadFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // Same presence-flag decoding as for Bundle: a zero flag gives a null
                    // featureInfo.
                    ParcelFeatureInfo featureInfo = (0 != data.readInt()) ? ParcelFeatureInfo.CREATOR.createFromParcel(data) : null;
                    IFeatureCallback callback = IFeatureCallback.Stub.asInterface(data.readStrongBinder());
                    loadFeature(name, featureInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_insertFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    ParcelFeatureInfo featureInfo = (0 != data.readInt()) ? ParcelFeatureInfo.CREATOR.createFromParcel(data) : null;
                    IFeatureCallback callback = IFeatureCallback.Stub.asInterface(data.readStrongBinder());
                    insertFeature(name, featureInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // The list comes back as an ArrayList built with the stub's class loader, the
                    // mirror of the proxy's writeList.
                    List featureIds = data.readArrayList(getClass().getClassLoader());
                    IFeatureCallback callback = IFeatureCallback.Stub.asInterface(data.readStrongBinder());
                    removeFeature(name, featureIds, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_releaseFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // No featureInfo here, so only the name and the callback binder follow the
                    // token.
                    IFeatureCallback callback = IFeatureCallback.Stub.asInterface(data.readStrongBinder());
                    releaseFeature(name, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFeatureOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    List order = data.readArrayList(getClass().getClassLoader());
                    IFeatureCallback callback = IFeatureCallback.Stub.asInterface(data.readStrongBinder());
                    setFeatureOrder(order, callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside this switch go to Binder.onTransact, which handles the framework's own
            // transactions and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
        private static class Proxy implements ISmile2PayService {
            /**
             * The remote service's binder; every transaction of this proxy goes through it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on to another call sends the
                // original service reference.
                return mRemote;
            }

            @Override
            public void install(Map extInfo) throws RemoteException {
                // Both parcels come from the system pool and go back in the finally block, even
                // when transact throws, so neither may be touched after it.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because the stub's enforceInterface reads
                    // it before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(extInfo);
                    mRemote.transact(Stub.TRANSACTION_install, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply; on the
                    // no-exception marker it simply returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void register(ISmileEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder, which the stub decodes back to
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerOperation(Map extInfo, IOperationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(extInfo);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerOperation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMetaInfo(Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try so the value read before the parcels are recycled can
                // be returned after finally.
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_getMetaInfo, _data, _reply, 0);
                    _reply.readException();
                    // The string is read after readException, matching the stub's order of
                    // writeNoException then writeString.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void detect(String zimId, Map params, IDetectCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(zimId);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_detect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verify(String zimId, Map params, IVerifyCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The field order zimId, params, callback binder must match the reads in the
                    // stub's verify case.
                    _data.writeString(zimId);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_verify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void preCapture(String zimId, Map params, IVerifyCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(zimId);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_preCapture, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void command(Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_command, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void query(int action, Map params, IQueryCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes action as an int before the map, the order the stub's query case
                    // reads them.
                    _data.writeInt(action);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_query, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map querySync(Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_querySync, _data, _reply, 0);
                    _reply.readException();
                    // The answer map is rebuilt with this proxy's class loader, so custom
                    // Parcelable values must be loadable on the calling side.
                    _result = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Map querySyncV2(Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_querySyncV2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void call(int type, Map params, IGeneralCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int type distinguishes call from callV2, which writes a String in the
                    // same position under a different transaction code.
                    _data.writeInt(type);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void callV2(String type, Map params, IGeneralCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_callV2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancel(int type, Map params, IGeneralCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelV2(String type, Map params, IGeneralCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_cancelV2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getBoothMetaInfo(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag 1 or 0 tells the stub whether Bundle contents follow, so a null
                    // Bundle can be sent and is seen as null.
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getBoothMetaInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void boothInvoke(Bundle params, IBoothCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_boothInvoke, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bitmap getAvatarByFaceId(int faceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bitmap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(faceId);
                    mRemote.transact(Stub.TRANSACTION_getAvatarByFaceId, _data, _reply, 0);
                    _reply.readException();
                    // A zero flag yields null; otherwise the Bitmap is rebuilt from the reply.
                    _result = (0 != _reply.readInt()) ? Bitmap.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int initCamera2(int cameraId, Map params, CameraParams cameraParams, ICameraCallback callback) throws RemoteException {
                // cameraParams must not be null, because readFromParcel runs on it whenever the
                // reply flag is set, which this file's stub does on each call.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cameraId);
                    _data.writeMap(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_initCamera2, _data, _reply, 0);
                    _reply.readException();
                    // Reads the int result first, then the presence flag, then the parameters, the
                    // order the stub wrote them; the values land in the caller's own cameraParams
                    // object.
                    _result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        cameraParams.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int releaseCamera(int cameraId, Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cameraId);
                    _data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_releaseCamera, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void loadFeature(String name, ParcelFeatureInfo featureInfo, IFeatureCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // featureInfo is sent after the name with a presence flag, so a null feature
                    // info reaches the stub as null.
                    if (featureInfo != null) {
                        _data.writeInt(1);
                        featureInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_loadFeature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void insertFeature(String name, ParcelFeatureInfo featureInfo, IFeatureCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    if (featureInfo != null) {
                        _data.writeInt(1);
                        featureInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_insertFeature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeFeature(String name, List featureIds, IFeatureCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // writeList sends the ids in order; the stub receives them as an ArrayList.
                    _data.writeList(featureIds);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_removeFeature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void releaseFeature(String name, IFeatureCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // Only the name and the callback binder are sent, matching the two reads in
                    // the stub's releaseFeature case.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_releaseFeature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFeatureOrder(List order, IFeatureCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order list goes first, since setFeatureOrder has no name argument,
                    // followed by the callback binder.
                    _data.writeList(order);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setFeatureOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

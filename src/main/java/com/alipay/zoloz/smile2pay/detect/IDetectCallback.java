/*
 * Defines a Binder interface, in the standard AIDL shape, for delivering face-detection events
 * across processes. Stub is the receiving side: asInterface gives callers either the local object
 * or a Proxy, and onTransact unpacks each transaction code into a call on the abstract interface
 * methods. Proxy is the sending side: each method packs its arguments into a Parcel in a fixed
 * order and issues a one-way transaction, so the sender does not wait and gets no reply. The
 * transaction codes, the argument order and the 1/0 presence flags before nullable parcels must
 * agree exactly between Proxy and Stub.onTransact.
 */
package com.alipay.zoloz.smile2pay.detect;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public interface IDetectCallback extends IInterface {
    /**
     * success travels as an int 1 or 0, and extInfo may be null.
     */
    public void onTriggerEvent(int eventCode, boolean success, Bundle extInfo) throws RemoteException;

    /**
     * vo is sent as a typed list of FaceAttr parcels, so FaceAttr.CREATOR must read exactly what
     * FaceAttr.writeToParcel writes.
     */
    public void onFaceTrack(List<FaceAttr> vo, Bundle extInfo) throws RemoteException;

    public void onFaceDetect(boolean focused,boolean verify, Bundle extInfo) throws RemoteException;

    public void onFaceVerify(Smile2PayResponse response) throws RemoteException;

    /**
     * Unlike onTriggerEvent and the others, this carries an extension Bundle alongside the error
     * code and message.
     */
    public void onError(String zcode, String msg, Bundle extInfo) throws RemoteException;

    /**
     * Receiving side: a Binder whose onTransact turns incoming transactions into calls on the
     * interface methods a subclass implements.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
    static abstract class Stub extends Binder implements IDetectCallback {
        /**
         * Interface token that Proxy writes and enforceInterface checks; both sides must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.detect.IDetectCallback";

        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION; for example, onFaceVerify is
         * FIRST_CALL_TRANSACTION + 3. Proxy and onTransact share these constants, so renumbering
         * one changes the wire contract for both.
         */
        static final int TRANSACTION_onTriggerEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFaceTrack = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFaceDetect = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFaceVerify = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when caller and receiver share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy that marshals each call.
         */
        public static IDetectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local hit skips parceling entirely, so calls go straight to the implementation
            // object.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDetectCallback) {
                return (IDetectCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads arguments in exactly the order the matching Proxy method wrote them.
            // No reply is written, because Proxy sends every call with FLAG_ONEWAY.
            switch (code) {
                // Answers descriptor queries from the framework with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTriggerEvent: {
                    // Rejects, by throwing, a parcel whose interface token does not match
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int eventCode = data.readInt();
                    // Booleans travel as ints; any nonzero value reads as true.
                    boolean success = (0 != data.readInt());
                    // A leading 0 means the sender passed null, and 1 means a Bundle follows;
                    // every nullable parcel below uses the same flag scheme.
                    Bundle extInfo = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onTriggerEvent(eventCode, success, extInfo);
                    return true;
                }
                case TRANSACTION_onFaceTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list written by writeTypedList, recreating each element with
                    // FaceAttr.CREATOR.
                    List<FaceAttr> vo = data.createTypedArrayList(FaceAttr.CREATOR);
                    Bundle extInfo = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onFaceTrack(vo, extInfo);
                    return true;
                }
                case TRANSACTION_onFaceDetect: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean focused = (0 != data.readInt());
                    boolean verify = (0 != data.readInt());
                    Bundle extInfo = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onFaceDetect(focused, verify, extInfo);
                    return true;
                }
                case TRANSACTION_onFaceVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    Smile2PayResponse smile2PayResponse = (0 != data.readInt()) ? Smile2PayResponse.CREATOR.createFromParcel(data) : null;
                    this.onFaceVerify(smile2PayResponse);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String zcode = data.readString();
                    String msg = data.readString();
                    Bundle extInfo = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onError(zcode, msg, extInfo);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side: wraps a remote IBinder and turns each interface call into a one-way
         * transaction.
         */
        @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
        private static class Proxy implements IDetectCallback {
            /**
             * The remote binder that receives every transaction; asBinder also returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTriggerEvent(int eventCode, boolean success, Bundle extInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come first because onTransact checks it with enforceInterface
                    // before reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventCode);
                    _data.writeInt(success ? 1 : 0);
                    if (null != extInfo) {
                        _data.writeInt(1);
                        extInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, which is
                    // why no reply Parcel is passed.
                    mRemote.transact(TRANSACTION_onTriggerEvent, _data, null, FLAG_ONEWAY);
                } finally {
                    // The pooled Parcel is recycled in finally, so it is returned even when
                    // transact throws RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onFaceTrack(List<FaceAttr> vo, Bundle extInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each FaceAttr is written with its own writeToParcel, matching
                    // createTypedArrayList on the receiving side.
                    _data.writeTypedList(vo);
                    if (null != extInfo) {
                        _data.writeInt(1);
                        extInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onFaceTrack, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFaceDetect(boolean focused,boolean verify, Bundle extInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(focused ? 1 : 0);
                    _data.writeInt(verify ? 1 : 0);
                    if (null != extInfo) {
                        _data.writeInt(1);
                        extInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onFaceDetect, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }

            @Override
            public void onFaceVerify(Smile2PayResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same presence flag as the Bundles: 0 for a null response, otherwise
                    // 1 followed by the response's own parcel data.
                    if (null != response) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onFaceVerify, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(String zcode, String msg, Bundle extInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The strings are written without a presence flag because writeString encodes
                    // null itself and readString returns it as null.
                    _data.writeString(zcode);
                    _data.writeString(msg);
                    if (null != extInfo) {
                        _data.writeInt(1);
                        extInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Carries camera error reports across process boundaries over Android Binder, with onCameraError
 * as the only call. A sender wraps the remote IBinder in Proxy, which writes the error code,
 * message and optional Bundle into a Parcel. The receiving Stub subclass unpacks them in
 * onTransact and calls its own onCameraError. Both sides must agree on DESCRIPTOR, the transaction
 * code and the field order.
 */
package com.alipay.zoloz.smile2pay.camera;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public interface ICameraCallback extends IInterface {
    void onCameraError(int errCode, String errMsg, Bundle extInfo) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
    public abstract class Stub extends Binder implements ICameraCallback {
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.camera.ICameraCallback";
        static final int TRANSACTION_onCameraError = 1;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface return this object, so asInterface
         * can skip the proxy when caller and callback share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a Proxy that
         * marshals each call; a null binder gives null.
         */
        public static ICameraCallback asInterface(IBinder obj)

        {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ICameraCallback))
                return (ICameraCallback) iin;
            else
                return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCameraError: {
                    // Checks the token Proxy wrote with writeInterfaceToken; after it, fields must
                    // be read in Proxy's write order: int, string, presence flag, then the Bundle.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    Bundle _arg2;
                    // A flag of 0 means the sender passed a null Bundle, so none follows in the
                    // parcel.
                    if (data.readInt() != 0) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    onCameraError(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            // Unknown transaction codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
        private static class Proxy implements ICameraCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onCameraError(int errCode, String errMsg, Bundle extInfo)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    _data.writeString(errMsg);
                    if (extInfo != null) {
                        _data.writeInt(1);
                        extInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply parcel returns without waiting for the
                    // receiver to run onCameraError.
                    mRemote.transact(TRANSACTION_onCameraError, _data, null, FLAG_ONEWAY);
                } finally {
                    // Done in finally so the pooled parcel is returned even when transact throws.
                    _data.recycle();
                }
            }

        }

    }


}

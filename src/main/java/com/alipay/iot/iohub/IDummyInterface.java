/*
 * Binder glue for an IInterface that declares no methods of its own. Stub is the service-side
 * Binder, which answers only the descriptor query. asInterface gives either the object in the same
 * process or a Proxy that wraps the remote binder.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public interface IDummyInterface extends IInterface {

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
    public static abstract class Stub extends Binder implements IDummyInterface {
        /**
         * Both sides must use the same descriptor string for the local lookup and the descriptor
         * query to match.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.IDummyInterface";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Attaching lets queryLocalInterface return this object when caller and service share
            // a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.alipay.iot.iohub.IDummyInterface interface,
         * generating a proxy if needed.
         */
        public static IDummyInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the Stub itself is returned, and no proxy is created.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDummyInterface))) {
                return ((IDummyInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Only the descriptor query is answered here; any other code goes to Binder's
                // default handling.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }


        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
        private static class Proxy implements IDummyInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }

}

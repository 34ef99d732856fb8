/*
 * Delivers one callback, a topic string plus a byte payload, across a Binder boundary. The
 * receiver extends Stub and implements onReceivedessage. A sender gets an instance from
 * Stub.asInterface, which returns the same-process Stub when one is attached and otherwise a
 * Proxy. Proxy writes the token, the topic and the bytes and makes a blocking transaction.
 * Stub.onTransact verifies the token, reads the two fields in the same order and calls the
 * implementation.
 */
package com.alipay.iot.service.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Receives the messages of a subscribed MQTT topic (the method name is spelled as the callers write it). */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IMqttSubscribeCallback extends IInterface {
    /**
     * Only transaction code 1 identifies this method on the wire. Renaming it changes nothing
     * across processes, as long as Proxy and Stub still use the same code and field order. message
     * can be null, because a null array round-trips as null.
     */
    void onReceivedessage(String topic, byte[] message) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IMqttSubscribeCallback {
        /**
         * Written first by Proxy, checked by enforceInterface and used as the queryLocalInterface
         * key.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.network.IMqttSubscribeCallback";
        /**
         * Same value as IBinder.FIRST_CALL_TRANSACTION, and it must be the same on both sides.
         */
        static final int TRANSACTION_onReceivedessage = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when found in this process, and otherwise
         * a new Proxy each time.
         */
        public static IMqttSubscribeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMqttSubscribeCallback) {
                return (IMqttSubscribeCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReceivedessage: {
                    // Fails with SecurityException before reading any field when the token
                    // differs.
                    data.enforceInterface(DESCRIPTOR);
                    String topic = data.readString();
                    byte[] message = data.createByteArray();
                    this.onReceivedessage(topic, message);
                    // Written only after the implementation returns without throwing, so the
                    // Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IMqttSubscribeCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onReceivedessage(String topic, byte[] message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeByteArray(message);
                    // Flag 0 blocks until the receiving onReceivedessage has returned. A dead
                    // remote surfaces as a RemoteException.
                    this.mRemote.transact(TRANSACTION_onReceivedessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

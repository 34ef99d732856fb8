/*
 * Exposes three remote methods over Binder. subscribe registers an IMqttSubscribeCallback for a
 * topic and quality-of-service value. publish sends a payload and returns a boolean. sendRpc sends
 * a payload and returns the response bytes. Callers obtain an instance through Stub.asInterface,
 * and the service side extends Stub. The subscribe callback travels as a binder and is rebuilt on
 * the service side, so onReceivedessage calls go back into the subscriber's process. Each Proxy
 * method writes the token and its arguments in a fixed order, makes a blocking transaction,
 * rethrows any remote exception and then reads its result. Stub.onTransact reads and writes the
 * same layout.
 */
package com.alipay.iot.service.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Business network of the device OS service app: MQTT subscribe and publish, and RPC over the long link. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface INetworkInterface extends IInterface {
    /**
     * Returns nothing. The reply carries only the success marker, so a failure reaches the caller
     * only as a thrown exception.
     */
    void subscribe(String topic, int qos, IMqttSubscribeCallback callback) throws RemoteException;
    /**
     * The boolean result travels as an int, 1 for true and 0 for false.
     */
    boolean publish(String topic, int qos, byte[] payload, String extInfo) throws RemoteException;
    /**
     * The result can be null, because a null array survives the round trip as null.
     */
    byte[] sendRpc(String topic, byte[] payload, String extInfo) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements INetworkInterface {
        /**
         * Written first by Proxy in every request, checked by enforceInterface and used as the
         * queryLocalInterface key.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.network.INetworkInterface";
        /**
         * The codes run from 1 (IBinder.FIRST_CALL_TRANSACTION) to 3 in the order of the methods.
         * Only these numbers identify the method, so changing one requires changing both sides.
         */
        static final int TRANSACTION_subscribe = 1;
        static final int TRANSACTION_publish = 2;
        static final int TRANSACTION_sendRpc = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the same-process Stub when one is attached, and otherwise a new
         * Proxy.
         */
        public static INetworkInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INetworkInterface) {
                return (INetworkInterface) iin;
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
                case TRANSACTION_subscribe: {
                    // Each case verifies the token before reading. A mismatch throws
                    // SecurityException and no method is called.
                    data.enforceInterface(DESCRIPTOR);
                    String topic = data.readString();
                    int qos = data.readInt();
                    // A null binder from the caller becomes a null callback. A binder from another
                    // process becomes a callback Proxy whose calls block until the subscriber
                    // returns.
                    IMqttSubscribeCallback callback = IMqttSubscribeCallback.Stub.asInterface(data.readStrongBinder());
                    this.subscribe(topic, qos, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publish: {
                    data.enforceInterface(DESCRIPTOR);
                    String topic = data.readString();
                    int qos = data.readInt();
                    // The reads mirror Proxy.publish: topic, qos, payload, extInfo. For example,
                    // reading extInfo before payload would misinterpret the array length as string
                    // data.
                    byte[] payload = data.createByteArray();
                    String extInfo = data.readString();
                    boolean _result = this.publish(topic, qos, payload, extInfo);
                    reply.writeNoException();
                    // The boolean is encoded as 1 or 0 after the no-exception marker.
                    // Proxy.publish reads any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendRpc: {
                    data.enforceInterface(DESCRIPTOR);
                    String topic = data.readString();
                    byte[] payload = data.createByteArray();
                    String extInfo = data.readString();
                    byte[] _result = this.sendRpc(topic, payload, extInfo);
                    reply.writeNoException();
                    // A null result is written as the null-array marker, and Proxy.sendRpc then
                    // returns null.
                    reply.writeByteArray(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements INetworkInterface {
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
            public void subscribe(String topic, int qos, IMqttSubscribeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeInt(qos);
                    // A null callback is sent as a null binder, and the Stub passes null on to
                    // subscribe.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes every method here block until the service returns. A dead
                    // service surfaces as a RemoteException.
                    this.mRemote.transact(TRANSACTION_subscribe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean publish(String topic, int qos, byte[] payload, String extInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeInt(qos);
                    _data.writeByteArray(payload);
                    _data.writeString(extInfo);
                    this.mRemote.transact(TRANSACTION_publish, _data, _reply, 0);
                    // If the remote publish threw, readException rethrows it here and the result
                    // is never read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] sendRpc(String topic, byte[] payload, String extInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeByteArray(payload);
                    _data.writeString(extInfo);
                    this.mRemote.transact(TRANSACTION_sendRpc, _data, _reply, 0);
                    _reply.readException();
                    // Reads the array written after the success marker. It returns null when the
                    // service returned null.
                    return _reply.createByteArray();
                } finally {
                    // The parcels are released on success and on exception alike.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

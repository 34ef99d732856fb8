/*
 * Exposes one service object to other processes through nineteen calls: nine getters with no
 * arguments (eight return strings, one an int), two calls that return a signed string, three
 * report calls, a capability check, two calls that send a byte array under an action string and
 * return one, and a subscribe and unsubscribe pair keyed by action. Stub receives each
 * transaction, checks the interface token, decodes arguments in the exact order Proxy wrote them,
 * runs the subclass implementation and writes a no-exception marker followed by any result. Proxy
 * mirrors every method with a blocking transact. asInterface decides whether callers reach a local
 * Stub directly or go through a Proxy.
 */
package com.alipay.iot.service.general;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** General service of the device OS service app: device facts, signing, reports and the protobuf IPC calls. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IGeneralInterface extends IInterface {
    String getDeviceId() throws RemoteException;
    String getDeviceSn() throws RemoteException;
    int getDeviceStatus() throws RemoteException;
    String getIoTSDKVersion() throws RemoteException;
    String getIotDid() throws RemoteException;
    String getItemId() throws RemoteException;
    String getProductKey() throws RemoteException;
    String getSupplierId() throws RemoteException;
    String getApdidToken() throws RemoteException;
    /**
     * mode crosses the wire as a plain int after the two strings; nothing in this interface limits
     * its range.
     */
    String paymentSign(String rpcContent, String appMetaData, int mode) throws RemoteException;
    String securitySign(String params) throws RemoteException;
    void report(String biztid, String appKey, String content) throws RemoteException;
    /**
     * The raw Map is sent with Parcel.writeMap, so its keys and values must be types Parcel can
     * write, and the receiver rebuilds it as a HashMap.
     */
    void reportKeyValue(String biztid, String appKey, Map keyValues) throws RemoteException;
    int reportTransactionData(String biztid, String orderId, String amount, String content) throws RemoteException;
    boolean isCommonIPCBinderSupport() throws RemoteException;
    /**
     * Both the request and the answer are plain byte arrays; the action string is the only routing
     * data sent with them.
     */
    byte[] binderRpcCall(String action, byte[] msg) throws RemoteException;
    byte[] binderNanoIpcCall(String action, byte[] msg, int classType) throws RemoteException;
    /**
     * The callback travels as a live binder reference, so the service can later call back into the
     * subscribing process.
     */
    boolean binderSubscribeIpcMsg(String action, IpcSubscribeCallbackInternalBinder callback) throws RemoteException;
    void binderUnsubscribeIpcMsg(String action) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IGeneralInterface {
        /**
         * Proxy writes this token at the start of each request and each onTransact case checks it
         * with enforceInterface; a mismatch makes the call fail.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.general.IGeneralInterface";
        /**
         * Codes run from 1 to 19 without gaps; both sides must agree on them, and inserting a
         * method in the middle would shift later codes so an older peer would run the wrong
         * method.
         */
        static final int TRANSACTION_getDeviceId = 1;
        static final int TRANSACTION_getDeviceSn = 2;
        static final int TRANSACTION_getDeviceStatus = 3;
        static final int TRANSACTION_getIoTSDKVersion = 4;
        static final int TRANSACTION_getIotDid = 5;
        static final int TRANSACTION_getItemId = 6;
        static final int TRANSACTION_getProductKey = 7;
        static final int TRANSACTION_getSupplierId = 8;
        static final int TRANSACTION_getApdidToken = 9;
        static final int TRANSACTION_paymentSign = 10;
        static final int TRANSACTION_securitySign = 11;
        static final int TRANSACTION_report = 12;
        static final int TRANSACTION_reportKeyValue = 13;
        static final int TRANSACTION_reportTransactionData = 14;
        static final int TRANSACTION_isCommonIPCBinderSupport = 15;
        static final int TRANSACTION_binderRpcCall = 16;
        static final int TRANSACTION_binderNanoIpcCall = 17;
        static final int TRANSACTION_binderSubscribeIpcMsg = 18;
        static final int TRANSACTION_binderUnsubscribeIpcMsg = 19;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; a binder from this process yields the Stub itself; any other
         * binder is wrapped in a new Proxy on each call.
         */
        public static IGeneralInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGeneralInterface) {
                return (IGeneralInterface) iin;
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
                // A descriptor query carries no token, so it is answered before any
                // enforceInterface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDeviceId: {
                    // Getters carry no arguments: the case checks the token, runs the call, then
                    // writes the no-exception marker before the result, the order in which Proxy
                    // calls readException and then readString.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceSn: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDeviceSn();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getDeviceStatus();
                    reply.writeNoException();
                    // The status goes back as an int, matching the readInt on the Proxy side.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getIoTSDKVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getIoTSDKVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getIotDid: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getIotDid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getItemId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getItemId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getProductKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getProductKey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSupplierId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSupplierId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getApdidToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getApdidToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_paymentSign: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow Proxy's write order: rpcContent, appMetaData, then mode;
                    // reading mode earlier would misread the string data that comes first.
                    String rpcContent = data.readString();
                    String appMetaData = data.readString();
                    int mode = data.readInt();
                    String _result = this.paymentSign(rpcContent, appMetaData, mode);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_securitySign: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null params string crosses as null; Parcel keeps null strings distinct
                    // from empty ones.
                    String params = data.readString();
                    String _result = this.securitySign(params);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_report: {
                    data.enforceInterface(DESCRIPTOR);
                    String biztid = data.readString();
                    String appKey = data.readString();
                    String content = data.readString();
                    // A void call still sends the no-exception marker, so the caller's
                    // readException can tell success from a remote failure.
                    this.report(biztid, appKey, content);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportKeyValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String biztid = data.readString();
                    String appKey = data.readString();
                    // The class loader of the runtime Stub subclass resolves any Parcelable or
                    // Serializable values stored in the map.
                    Map keyValues = data.readHashMap(getClass().getClassLoader());
                    this.reportKeyValue(biztid, appKey, keyValues);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportTransactionData: {
                    data.enforceInterface(DESCRIPTOR);
                    // All four arguments are strings, so swapping the order on one side would not
                    // fail; orderId and amount would just arrive in each other's places.
                    String biztid = data.readString();
                    String orderId = data.readString();
                    String amount = data.readString();
                    String content = data.readString();
                    // The int result is written after the no-exception marker, so Proxy reads it
                    // only once readException has passed.
                    int _result = this.reportTransactionData(biztid, orderId, amount, content);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isCommonIPCBinderSupport: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isCommonIPCBinderSupport();
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0, and Proxy turns it back with a non-zero
                    // test.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_binderRpcCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    // A byte array written as null by Proxy comes back as null here rather than as
                    // an empty array.
                    byte[] msg = data.createByteArray();
                    byte[] _result = this.binderRpcCall(action, msg);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_binderNanoIpcCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    // classType is read after the byte array because Proxy writes it last.
                    byte[] msg = data.createByteArray();
                    int classType = data.readInt();
                    byte[] _result = this.binderNanoIpcCall(action, msg, classType);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_binderSubscribeIpcMsg: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    // The incoming binder is wrapped as a callback through the callback
                    // interface's own asInterface before it reaches the implementation.
                    IpcSubscribeCallbackInternalBinder callback = IpcSubscribeCallbackInternalBinder.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.binderSubscribeIpcMsg(action, callback);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_binderUnsubscribeIpcMsg: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    // Only the action string is sent; no callback accompanies the unsubscribe
                    // call.
                    this.binderUnsubscribeIpcMsg(action);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1 to 19 go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IGeneralInterface {
            /**
             * The remote binder every call goes through; it is fixed at construction.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this Proxy, so passing it on hands over
                // the original service reference.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                // Not one of the interface's methods; it just returns the same token that every
                // request writes.
                return DESCRIPTOR;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                // Every Proxy method takes one request parcel and one reply parcel from the pool
                // and hands both back in its finally block.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the thread waits until the service has
                    // run getDeviceId and written the reply.
                    this.mRemote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
                    // readException must come before the result read, because the service writes
                    // its marker or exception first.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceSn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getDeviceSn, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDeviceStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getDeviceStatus, _data, _reply, 0);
                    _reply.readException();
                    // The status is read as an int, matching the writeInt in the Stub case.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getIoTSDKVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getIoTSDKVersion, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getIotDid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getIotDid, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getItemId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getItemId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProductKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getProductKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSupplierId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getSupplierId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getApdidToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getApdidToken, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String paymentSign(String rpcContent, String appMetaData, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rpcContent);
                    _data.writeString(appMetaData);
                    // mode goes last, after both strings, which is the order the Stub case reads
                    // them.
                    _data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_paymentSign, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String securitySign(String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The single params string follows the token; the signed result comes back as
                    // one string.
                    _data.writeString(params);
                    this.mRemote.transact(TRANSACTION_securitySign, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void report(String biztid, String appKey, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(biztid);
                    _data.writeString(appKey);
                    _data.writeString(content);
                    // Nothing is read after readException, since the Stub case writes no result
                    // for this call.
                    this.mRemote.transact(TRANSACTION_report, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportKeyValue(String biztid, String appKey, Map keyValues) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(biztid);
                    _data.writeString(appKey);
                    // writeMap writes a null map in a form the Stub side reads back as null, and
                    // each entry must be a type Parcel can write.
                    _data.writeMap(keyValues);
                    this.mRemote.transact(TRANSACTION_reportKeyValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int reportTransactionData(String biztid, String orderId, String amount, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(biztid);
                    _data.writeString(orderId);
                    _data.writeString(amount);
                    _data.writeString(content);
                    this.mRemote.transact(TRANSACTION_reportTransactionData, _data, _reply, 0);
                    _reply.readException();
                    // The returned int is read only after readException, so a remote failure
                    // throws here instead of returning a value.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCommonIPCBinderSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isCommonIPCBinderSupport, _data, _reply, 0);
                    _reply.readException();
                    // The Stub side writes 1 or 0; any non-zero value counts as true here.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] binderRpcCall(String action, byte[] msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(action);
                    // A null msg is written in a form that the Stub side reads back as null.
                    _data.writeByteArray(msg);
                    this.mRemote.transact(TRANSACTION_binderRpcCall, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] binderNanoIpcCall(String action, byte[] msg, int classType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(action);
                    _data.writeByteArray(msg);
                    // classType follows the byte array; the Stub case reads them in the same
                    // order.
                    _data.writeInt(classType);
                    this.mRemote.transact(TRANSACTION_binderNanoIpcCall, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean binderSubscribeIpcMsg(String action, IpcSubscribeCallbackInternalBinder callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(action);
                    // A null callback is sent as a null binder instead of calling asBinder on
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_binderSubscribeIpcMsg, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void binderUnsubscribeIpcMsg(String action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(action);
                    this.mRemote.transact(TRANSACTION_binderUnsubscribeIpcMsg, _data, _reply, 0);
                    // No result follows the marker, so the call ends once readException returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // The request parcel is recycled after the reply, and both still go back to
                    // the pool if transact throws.
                    _data.recycle();
                }
            }
        }
    }
}

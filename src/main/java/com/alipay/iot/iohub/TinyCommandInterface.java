/*
 * Carries the POS command calls across processes over Binder, using a hand-written Stub and Proxy
 * pair. On the client side, Proxy writes the descriptor token and the arguments into a Parcel,
 * transacts, and reads back an exception marker and an int result; for init it also reads the
 * filled token array. On the service side, Stub.onTransact reads the arguments in the same order,
 * calls the implementation and writes the reply in the layout Proxy expects. Each write order in
 * Proxy must match the read order in onTransact, because a Parcel carries no field names.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the hub app's POS command service: init gives the client a token; the
 * token's listeners get the channel state, the POS requests and the responses to the client's
 * commands. Every call answers 0 on success or an error code.
 */
public interface TinyCommandInterface extends IInterface {
    /**
     * Unlike every other call, this one takes no token.
     */
    int sendCommand(int commandType, String commandJson) throws RemoteException;

    /** token[0] receives the client's token. */
    int init(String serviceKey, String serviceToken, int[] token) throws RemoteException;

    int setStateListener(int token, ITinyCommandStateListener listener) throws RemoteException;

    int registerRequestListener(int token, ITinyCommandRequestListener listener) throws RemoteException;

    int registerResponseCallback(int token, ITinyCommandResponseCallback callback) throws RemoteException;

    int getState(int token) throws RemoteException;

    int retryCommand(int token, String targetDeviceId, String commandJson, long requestId, long timeoutMS) throws RemoteException;

    int respond(int token, long requestId, String commandJson) throws RemoteException;

    abstract class Stub extends Binder implements TinyCommandInterface {
        /**
         * Proxy.start writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the same value.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.TinyCommandInterface";
        /**
         * The codes run consecutively from sendCommand to respond, and the range check in
         * onTransact relies on that. A new code placed past respond would fall through to Binder's
         * default handling unless that check changes.
         */
        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setStateListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerRequestListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerResponseCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_retryCommand = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_respond = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when client and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static TinyCommandInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself is returned and calls skip parceling; otherwise
            // a Proxy wraps the remote binder.
            return local instanceof TinyCommandInterface ? (TinyCommandInterface) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor so a caller can ask which
            // interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes go to Binder's own handling instead of reaching enforceInterface.
            if (code < TRANSACTION_sendCommand || code > TRANSACTION_respond) {
                return super.onTransact(code, data, reply, flags);
            }
            // A Parcel whose token does not match the descriptor makes enforceInterface throw,
            // before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            int result;
            // The array stays null for every call except init, so only init's reply gains the
            // token array.
            int[] token = null;
            switch (code) {
                case TRANSACTION_sendCommand:
                    result = sendCommand(data.readInt(), data.readString());
                    break;
                case TRANSACTION_init: {
                    String serviceKey = data.readString();
                    String serviceToken = data.readString();
                    // The service allocates its own array of the length the proxy sent; the
                    // implementation fills it and the reply copies it back.
                    token = new int[data.readInt()];
                    result = init(serviceKey, serviceToken, token);
                    break;
                }
                case TRANSACTION_setStateListener: {
                    int t = data.readInt();
                    // The listener arrives as a strong binder and is turned back into the listener
                    // interface.
                    result = setStateListener(t, ITinyCommandStateListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_registerRequestListener: {
                    int t = data.readInt();
                    result = registerRequestListener(t, ITinyCommandRequestListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_registerResponseCallback: {
                    int t = data.readInt();
                    result = registerResponseCallback(t, ITinyCommandResponseCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_getState:
                    result = getState(data.readInt());
                    break;
                case TRANSACTION_retryCommand: {
                    int t = data.readInt();
                    String targetDeviceId = data.readString();
                    String commandJson = data.readString();
                    long requestId = data.readLong();
                    // Reads in the order the proxy writes: token, target device id, JSON, request
                    // id, then the timeout.
                    result = retryCommand(t, targetDeviceId, commandJson, requestId, data.readLong());
                    break;
                }
                // Only TRANSACTION_respond is left in range here, so the default branch serves
                // respond.
                default: {
                    int t = data.readInt();
                    long requestId = data.readLong();
                    result = respond(t, requestId, data.readString());
                    break;
                }
            }
            // Reply layout is: no-exception marker, int result, then the token array for init
            // only. Proxy.call reads it back in that order.
            reply.writeNoException();
            reply.writeInt(result);
            if (token != null) {
                reply.writeIntArray(token);
            }
            return true;
        }

        private static class Proxy implements TinyCommandInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every outgoing parcel starts with the descriptor token that onTransact enforces.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private int call(int code, Parcel data, int[] token) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make a two-way call, so the client thread blocks until the service
                    // replies.
                    remote.transact(code, data, reply, 0);
                    // An exception the service wrote into the reply is rethrown here, before the
                    // result is read.
                    reply.readException();
                    int result = reply.readInt();
                    if (token != null) {
                        // The token values are read into the caller's own array, which is how init
                        // hands them back.
                        reply.readIntArray(token);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    // Both parcels are recycled in finally, so callers must not touch data after
                    // call returns, even when transact throws.
                    data.recycle();
                }
            }

            /**
             * Shared by the three listener calls, which differ only in their code. A null listener
             * is sent as a null binder.
             */
            private int listen(int code, int token, IInterface listener) throws RemoteException {
                Parcel data = start();
                data.writeInt(token);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                return call(code, data, null);
            }

            @Override
            public int sendCommand(int commandType, String commandJson) throws RemoteException {
                Parcel data = start();
                data.writeInt(commandType);
                data.writeString(commandJson);
                return call(TRANSACTION_sendCommand, data, null);
            }

            @Override
            public int init(String serviceKey, String serviceToken, int[] token) throws RemoteException {
                Parcel data = start();
                data.writeString(serviceKey);
                data.writeString(serviceToken);
                // Only the length is sent, not the contents; for example int[1] sends 1, and the
                // reply fills token[0]. A null array fails here, before any transaction.
                data.writeInt(token.length);
                return call(TRANSACTION_init, data, token);
            }

            @Override
            public int setStateListener(int token, ITinyCommandStateListener listener) throws RemoteException {
                return listen(TRANSACTION_setStateListener, token, listener);
            }

            @Override
            public int registerRequestListener(int token, ITinyCommandRequestListener listener) throws RemoteException {
                return listen(TRANSACTION_registerRequestListener, token, listener);
            }

            @Override
            public int registerResponseCallback(int token, ITinyCommandResponseCallback callback) throws RemoteException {
                return listen(TRANSACTION_registerResponseCallback, token, callback);
            }

            @Override
            public int getState(int token) throws RemoteException {
                Parcel data = start();
                data.writeInt(token);
                return call(TRANSACTION_getState, data, null);
            }

            @Override
            public int retryCommand(int token, String targetDeviceId, String commandJson, long requestId,
                                    long timeoutMS) throws RemoteException {
                Parcel data = start();
                data.writeInt(token);
                data.writeString(targetDeviceId);
                data.writeString(commandJson);
                data.writeLong(requestId);
                // requestId is written before timeoutMS, matching the two readLong calls in
                // onTransact.
                data.writeLong(timeoutMS);
                return call(TRANSACTION_retryCommand, data, null);
            }

            @Override
            public int respond(int token, long requestId, String commandJson) throws RemoteException {
                Parcel data = start();
                data.writeInt(token);
                // respond writes requestId before the JSON, the reverse of retryCommand's
                // string-then-long order.
                data.writeLong(requestId);
                data.writeString(commandJson);
                return call(TRANSACTION_respond, data, null);
            }
        }
    }
}

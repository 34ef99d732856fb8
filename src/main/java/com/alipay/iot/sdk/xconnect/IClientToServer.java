/*
 * Defines the Binder interface a client process uses to reach the server. Through it the client
 * gets a token for a package and product key, sends Bundles tagged with a client request id,
 * fetches an XpDevice for an xpId, exchanges a client request id for a long from the server, and
 * registers or unregisters an IServerToClient callback per xpId. The server side subclasses Stub,
 * and clients get a handle from Stub.asInterface. For a remote binder that handle is a Proxy,
 * which writes DESCRIPTOR and the arguments into a Parcel and calls transact with a TRANSACTION_
 * code. Stub.onTransact reads the arguments back in exactly that order, so the Proxy methods and
 * the onTransact cases must always change together.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @Tag SDK
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface IClientToServer extends IInterface {

    /**
     * The token arrives as the reply's only long after readException, so a failure that Binder
     * marshals back is rethrown on the caller's side rather than signalled by a special value.
     */
    long getToken(String callerPackageName, String productKey) throws RemoteException;
    /**
     * extras may be null: it crosses as a presence flag followed by the Bundle. The call returns
     * nothing, and its reply carries only the exception status.
     */
    void clientToServer(String caller,
                       String pkgName,
                       Bundle extras,
                       long clientReqId,
                       boolean isReq,
                       long timeout
    ) throws RemoteException;
    /**
     * May return null: the reply holds a 0/1 flag, and the XpDevice follows only when the flag is
     * 1.
     */
    XpDevice getGateway(String callerPackageName, long xpId) throws RemoteException;
    long getGlobalRequestId(String callerPackageName, long clientReqId) throws RemoteException;

    /**
     * The callback crosses the process boundary as a binder, and a null callback is sent as a null
     * binder. The boolean result comes back as an int, where any nonzero value means true.
     */
    boolean registerListener(String callerPackageName,
                          IServerToClient iServerToClient,
                          long xpId) throws RemoteException;
    /**
     * Sends the same three values in the same order as registerListener, but the reply carries no
     * result.
     */
    void unregisterListener(String callerPackageName,
                                 IServerToClient iServerToClient,
                                 long xpId) throws RemoteException;

    /**
     * Abstract base for the service side: a subclass implements the six interface methods, and
     * Binder routes incoming calls to them through onTransact.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
    public abstract static class Stub extends Binder implements IClientToServer {

        /**
         * attachInterface records this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object itself when queryLocalInterface
         * finds an IClientToServer registered under DESCRIPTOR. In every other case it returns a
         * new Proxy, so in-process callers skip Parcel marshalling entirely.
         */
        public static IClientToServer asInterface(IBinder obj) {
            // When patchRedirect is set and PatchProxy.proxy reports isSupported, its result
            // replaces the normal body. The same guard opens each method in this interface.
            if (patchRedirect != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, patchRedirect, true, "asInterface(android.os.IBinder)", new Class[]{IBinder.class}, IClientToServer.class);
                if (result.isSupported) {
                    return (IClientToServer) result.result;
                }
            }
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IClientToServer))) {
                return ((IClientToServer) iin);
            }
            return new Proxy(obj);
        }

        /**
         * The stub is its own Binder, whereas Proxy.asBinder returns the remote binder it wraps.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads the arguments in the order Proxy wrote them,
         * and calls the implementation. It then writes writeNoException before any result, because
         * Proxy calls readException before reading one.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            if (patchRedirect != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, patchRedirect, false, "onTransact(int,android.os.Parcel,android.os.Parcel,int)", new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Shared by the two long-returning cases, getToken and getGlobalRequestId. The other
            // cases use their own result variables.
            long _result=0;
            switch (code) {
                // Answers descriptor queries with DESCRIPTOR and does not check an interface token
                // first.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getToken: {
                    // enforceInterface throws a SecurityException if the leading token is not
                    // DESCRIPTOR, and it consumes that token so the reads below start at the first
                    // argument.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    _result = this.getToken(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_clientToServer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    Bundle _arg2;
                    // 0 means the caller passed null extras; any other value is followed by the
                    // Bundle's parcel form.
                    if ((0 != data.readInt())) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    long _arg3 = data.readLong();
                    // A boolean crosses as an int, where any nonzero value reads as true, matching
                    // the 1/0 that Proxy writes.
                    boolean _arg4 = ((0 != data.readInt()));
                    long _arg5 = data.readLong();
                    this.clientToServer(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGateway: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    long _arg1 = data.readLong();
                    XpDevice _result1 = this.getGateway(_arg0, _arg1);
                    reply.writeNoException();
                    // Mirrors the read in Proxy.getGateway: 1 followed by the device, or a lone 0
                    // for null. PARCELABLE_WRITE_RETURN_VALUE tells the XpDevice it is being
                    // written as a return value.
                    if ((_result1 != null)) {
                        reply.writeInt(1);
                        _result1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getGlobalRequestId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    long _arg1 = data.readLong();
                    _result = this.getGlobalRequestId(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IServerToClient _arg1;
                    // The caller's callback arrives as a strong binder and is turned into an
                    // IServerToClient here.
                    _arg1 = IServerToClient.Stub.asInterface(data.readStrongBinder());
                    long _arg2 = data.readLong();
                    boolean _result2 = this.registerListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result2) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IServerToClient _arg1;
                    _arg1 = IServerToClient.Stub.asInterface(data.readStrongBinder());
                    long _arg2 = data.readLong();
                    this.unregisterListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder's own onTransact handles any other code and returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side handle around a remote binder. Each call obtains two Parcels, fills _data,
         * and calls transact synchronously with flags 0. Both Parcels are recycled in finally,
         * even when transact or readException throws.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
        static class Proxy implements IClientToServer {

            /**
             * Separate from Stub.patchRedirect; only the Proxy methods read this one.
             */
            public static ChangeQuickRedirect patchRedirect;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public long getToken(String callerPackageName, String productKey) throws RemoteException
            {
                if (patchRedirect != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{callerPackageName, productKey}, this, patchRedirect, false, "getToken(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Long.TYPE);
                    if (result.isSupported) {
                        return (Long) result.result;
                    }
                }

                // Obtained Parcels come from a shared pool, which is why each method hands both
                // back with recycle in finally and reads _result before that.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPackageName);
                    _data.writeString(productKey);
                    // Flags 0 make this a two-way call that blocks until the server's onTransact
                    // has written the reply.
                    mRemote.transact(Stub.TRANSACTION_getToken, _data, _reply, 0);
                    // Must come before reading the result: it rethrows an exception the server
                    // wrote, or otherwise steps past the status so readLong reads the token.
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The second parameter is called data here but pkgName in the interface. Only its
             * position matters on the wire, where onTransact reads it as the second string.
             */
            public void clientToServer(String callerPackageName,
                                       String data,
                                       Bundle extras,
                                       long clientReqId,
                                       boolean isReq,
                                       long timeout
            ) throws RemoteException
            {
                if (patchRedirect != null && PatchProxy.proxy(new Object[]{callerPackageName, data, extras, new Long(clientReqId), new Byte(isReq ? (byte) 1 : (byte) 0), new Long(timeout)}, this, patchRedirect, false, "clientToServer(java.lang.String,java.lang.String,android.os.Bundle,long,boolean,long)", new Class[]{String.class, String.class, Bundle.class, Long.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPackageName);
                    _data.writeString(data);
                    // Writes 0 for null extras; otherwise writes 1 followed by the Bundle, which
                    // onTransact undoes with its presence check.
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(clientReqId);
                    // true is written as 1 and false as 0.
                    _data.writeInt(((isReq) ? (1) : (0)));
                    // timeout is sent as given; nothing in this method checks its range.
                    _data.writeLong(timeout);
                    mRemote.transact(Stub.TRANSACTION_clientToServer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 获取网关设备信息
             */
            public XpDevice getGateway(String callerPackageName, long xpId) throws RemoteException {
                if (patchRedirect != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{callerPackageName, new Long(xpId)}, this, patchRedirect, false, "getGateway(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, XpDevice.class);
                    if (result.isSupported) {
                        return (XpDevice) result.result;
                    }
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                XpDevice _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPackageName);
                    _data.writeLong(xpId);
                    this.mRemote.transact(Stub.TRANSACTION_getGateway, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means an XpDevice follows and is rebuilt through its CREATOR;
                    // 0 gives null.
                    if ((0 != _reply.readInt())) {
                        _result = XpDevice.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public long getGlobalRequestId(String callerPackageName,
                                           long clientReqId
            ) throws RemoteException
            {
                if (patchRedirect != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{callerPackageName, new Long(clientReqId)}, this, patchRedirect, false, "getGlobalRequestId(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Long.TYPE);
                    if (result.isSupported) {
                        return (Long) result.result;
                    }
                }


                // Holds the long read back from the reply, returned only after both Parcels have
                // been recycled.
                long globalId;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPackageName);
                    _data.writeLong(clientReqId);
                    mRemote.transact(Stub.TRANSACTION_getGlobalRequestId, _data, _reply, 0);
                    _reply.readException();
                    globalId = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return globalId;
            }

            public boolean registerListener(String callerPackageName,
                                         IServerToClient iServerToClient,
                                         long xpId
            ) throws RemoteException {

                if (patchRedirect != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{callerPackageName, iServerToClient, new Long(xpId)}, this, patchRedirect, false, "registerListener(java.lang.String,com.alipay.iot.sdk.xconnect.IServerToClient,long)", new Class[]{String.class, IServerToClient.class, Long.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPackageName);
                    // A null listener is written as a null binder; otherwise its asBinder() is
                    // sent, and the server reads it back with readStrongBinder.
                    _data.writeStrongBinder((((iServerToClient != null)) ? (iServerToClient.asBinder()) : (null)));
                    _data.writeLong(xpId);
                    this.mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                    // The server writes 1 or 0, so any nonzero int is taken as success.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void unregisterListener(String callerPackageName, IServerToClient iServerToClient, long xpId) throws RemoteException
            {
                if (patchRedirect != null && PatchProxy.proxy(new Object[]{callerPackageName, iServerToClient, new Long(xpId)}, this, patchRedirect, false, "unregisterListener(java.lang.String,com.alipay.iot.sdk.xconnect.IServerToClient,long)", new Class[]{String.class, IServerToClient.class, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPackageName);
                    // Same encoding as in registerListener, so the server reads the listener back
                    // the same way it did when it was registered.
                    _data.writeStrongBinder((((iServerToClient != null)) ? (iServerToClient.asBinder()) : (null)));
                    _data.writeLong(xpId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The interface token that each Proxy call writes first and that each onTransact case
         * checks. Both processes must use the same text, or enforceInterface rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.alipay.iot.sdk.xconnect.IClientToServer";

        /**
         * The codes are FIRST_CALL_TRANSACTION (1) plus an index, so getToken is 1, clientToServer
         * is 2 and unregisterListener is 6. Reordering or inserting entries changes the numbers a
         * peer process built against the old layout expects.
         */
        static final int TRANSACTION_getToken = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_clientToServer = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getGateway = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getGlobalRequestId = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 5);


        /**
         * Stub's own hook, read by asInterface and onTransact; Proxy has a separate one.
         */
        public static ChangeQuickRedirect patchRedirect;
    }
}

/*
 * Defines a Binder IPC contract with one call, read, which takes two ints and returns an int. Stub
 * is the receiving side: asInterface hands back the local object in the same process or wraps a
 * remote IBinder in Proxy. Proxy marshals the two ints in a fixed order, and onTransact reads them
 * back in that order, calls read and writes the result. If the remote transact reports failure,
 * Proxy falls back to a process-wide default set once through setDefaultImpl. Default is a no-op
 * that returns 0 and no binder.
 */
package com.alipay.iot.sdk.squirrel.open.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public interface IPackageSession extends IInterface {
    int read(int buffer, int bufferlen) ;

    abstract class Stub extends Binder implements IPackageSession {
        public static ChangeQuickRedirect redirectTarget;

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it in the
            // same process, so asInterface skips Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.alipay.iot.sdk.squirrel.open.pm.IPackageSession interface,
         * generating a proxy if needed.
         */
        public static IPackageSession asInterface(IBinder obj) {
            ChangeQuickRedirect redirect = redirectTarget;
            if (redirect != null) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj}, null, redirect, true,
                        "asInterface(android.os.IBinder)", new Class[]{IBinder.class}, IPackageSession.class);
                if (patchResult.isSupported) {
                    return (IPackageSession) patchResult.result;
                }
            }
            // A null binder yields null and not a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder is local and implements this interface, calls go directly to the
            // object with no marshalling.
            if (iin != null && (iin instanceof IPackageSession)) {
                return (IPackageSession) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Any throwable, checked or not, is rethrown unchanged through sneakyThrow, so
            // onTransact adds no wrapper.
            try {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{code, data, reply, flags}, this,
                            redirect, false, "onTransact(int,android.os.Parcel,android.os.Parcel,int)",
                            new Class[]{int.class, Parcel.class, Parcel.class, int.class}, boolean.class);
                    if (patchResult.isSupported) {
                        return (Boolean) patchResult.result;
                    }
                }
                switch (code) {
                    case INTERFACE_TRANSACTION: {
                        // Answers the interface query with the descriptor string alone.
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    case TRANSACTION_read: {
                        // Checks the token written by writeInterfaceToken in Proxy.read; if it
                        // does not match, Parcel throws SecurityException.
                        data.enforceInterface(DESCRIPTOR);
                        int _arg0;
                        // Arguments must be read in the order Proxy writes them: buffer first,
                        // then bufferlen.
                        _arg0 = data.readInt();
                        int _arg1;
                        _arg1 = data.readInt();
                        int _result = this.read(_arg0, _arg1);
                        // The no-exception marker must come before the result, because Proxy calls
                        // readException before readInt.
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                }
                // Codes this stub does not handle are passed to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        private static final String DESCRIPTOR = "com.alipay.iot.sdk.squirrel.open.pm.IPackageSession";

        static class Proxy implements IPackageSession {
            public static ChangeQuickRedirect redirectTarget;
            /**
             * One static slot shared by every Proxy in the process; setDefaultImpl fills it at
             * most once.
             */
            public static IPackageSession sDefaultImpl;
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
            public int read(int buffer, int bufferlen) {
                try {
                    ChangeQuickRedirect redirect = redirectTarget;
                    if (redirect != null) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{buffer, bufferlen}, this,
                                redirect, false, "read(int,int)", new Class[]{int.class, int.class}, int.class);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                    }
                    // Both parcels come from a pool and are recycled in the finally block,
                    // including on the early fallback return and on exceptions.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(buffer);
                        _data.writeInt(bufferlen);
                        // Flag 0 makes this a blocking two-way call, so _reply holds the server's
                        // answer when it returns.
                        boolean _status = mRemote.transact(Stub.TRANSACTION_read, _data, _reply, 0);
                        // If the transaction didn't go through the normal exception-report path
                        // on the server side, then go through stub's default impl here.
                        if (!_status && getDefaultImpl() != null) {
                            return getDefaultImpl().read(buffer, bufferlen);
                        }
                        // Rethrows any exception the server recorded in the reply before the int
                        // result is read.
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
        }

        /**
         * A second call after a successful one throws IllegalStateException, so the default cannot
         * be replaced; passing null returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IPackageSession impl) {
            ChangeQuickRedirect redirect = redirectTarget;
            if (redirect != null) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{impl}, null, redirect, true,
                        "setDefaultImpl(com.alipay.iot.sdk.squirrel.open.pm.IPackageSession)",
                        new Class[]{IPackageSession.class}, boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
            }
            // Only one user of this interface can use this function
            // at a time.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPackageSession getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /** Rethrows any throwable, checked or not, without wrapping it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Client and server must agree on this code; it is the first user transaction code Binder
         * allows.
         */
        static final int TRANSACTION_read = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    /** Default implementation for IPackageSession. */
    public static class Default implements IPackageSession {
        public static ChangeQuickRedirect redirectTarget;

        /**
         * Does no work and always reports 0.
         */
        @Override public int read(int buffer, int bufferlen) {
            return 0;
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}

/*
 * Client-side binder proxy for a system service registered as "ant.RetailerService", which it
 * looks up through android.os.ServiceManager by reflection. The static remoteBinder is shared by
 * every instance. ensureServiceAlive refreshes it by polling fetchRemoteService. get_version and
 * key_manager call ensureServiceAlive before each transact and return -75 when no live binder is
 * found. Each call obtains its request and reply Parcels and recycles them in a finally block, on
 * every return path. isServiceAvailable replaces the shared binder with one fresh lookup and also
 * pings it.
 */
package com.alipay.dtx.dtxkeymanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DtxKeyManagerProxy implements IDtxKeyManager {
    private static final String TAG;
    /**
     * Shared by all instances and threads; ensureServiceAlive and isServiceAvailable both reassign
     * it, possibly to null.
     */
    public static IBinder remoteBinder;

    static {
        TAG = DtxKeyManagerProxy.class.getSimpleName();
        remoteBinder = null;
    }

    /**
     * Returns true at once if the cached binder is alive; otherwise it retries the lookup every
     * 3000 ms and blocks the calling thread meanwhile. The timeout test runs only after a failed
     * lookup and before sleeping. It fires once startTime exceeds 300000, that is after 101 sleeps
     * (startTime 303000), so there are 102 lookups over about five minutes. Any exception,
     * including an interrupted sleep, yields false.
     */
    public static boolean ensureServiceAlive() {
        boolean ret = false;
        try {
            if (remoteBinder == null || !remoteBinder.isBinderAlive()) {
                long startTime = 0;
                IBinder iBinder;
                while (true) {
                    iBinder = fetchRemoteService();
                    // Stored even when null or dead, so a failed lookup leaves the shared cache
                    // empty for the next caller.
                    remoteBinder = iBinder;
                    if (iBinder != null && iBinder.isBinderAlive()) {
                        break;
                    } else if (startTime > 300000) {
                        xLog.e(TAG, "Check remote service timeout!!!");
                        return ret;
                    } else {
                        Thread.sleep(3000);
                        startTime += 3000;
                    }
                }
                ret = true;
                xLog.d(TAG, "Remote service is alive!!!");
            } else {
                ret = true;
                xLog.d(TAG, "Remote service is alive!!!");
            }
        } catch (Exception e) {
            xLog.e(TAG, e.toString());
            xLog.e(TAG, "Remote service is not alive!!!");
        }
        return ret;
    }

    /**
     * Synchronized on the class so concurrent lookups run one at a time; returns null if the
     * service is absent or any reflective step throws.
     */
    public static synchronized IBinder fetchRemoteService() {
        try {
            Class<?> aClass = Class.forName("android.os.ServiceManager");
            Method method = aClass.getMethod("getService", new Class[]{String.class});
            // getService is static, so reflection ignores the receiver passed to invoke; this
            // instance only fills that argument.
            Object object = aClass.newInstance();
            IBinder svr = (IBinder) method.invoke(object, new Object[]{"ant.RetailerService"});
            if (svr != null) {
                xLog.i(TAG, "getService succeed");
                return svr;
            }
        } catch (Exception e) {
            xLog.e(TAG, e.toString());
        }
        xLog.e(TAG, "getService null");
        return null;
    }

    /**
     * Sends transaction code 11 with only the interface token. The reply holds a status int, and
     * only status 0 is followed by the version. Returns the version, -1 for a non-zero status, or
     * -75 when the service cannot be reached.
     */
    public int get_version() throws RemoteException {
        Parcel _reply = Parcel.obtain();
        Parcel _data = Parcel.obtain();
        int ver = -1;
        try {
            _data.writeInterfaceToken(IDtxKeyManager.DESCRIPTOR);
            if (ensureServiceAlive()) {
                remoteBinder.transact(11, _data, _reply, 0);
                int ret = _reply.readInt();
                xLog.d(TAG, "ret: " + ret);
                if (ret == 0) {
                    ver = _reply.readInt();
                    xLog.d(TAG, "ver: " + ver);
                }
            } else {
                return -75;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ver;
    }

    /**
     * Unlike ensureServiceAlive, makes a single lookup with no retry and overwrites the shared
     * binder even when the lookup fails.
     */
    public boolean isServiceAvailable() {
        try {
            remoteBinder = fetchRemoteService();
            if (remoteBinder != null && remoteBinder.isBinderAlive() && remoteBinder.pingBinder()) {
                xLog.i(TAG, "Service is available!!!");
                return true;
            }
        } catch (Exception e) {
            xLog.e(TAG, e.toString());
        }
        xLog.e(TAG, "Service is not available!!!");
        return false;
    }

    /**
     * Sends code 15 with the combined character length of cmd and name, then both joined into one
     * string. The reply holds a status, then an output length, then the bytes. Returns the service
     * status, or -74 if transact reports failure, -75 if the service is unreachable, or -22 if
     * out_data is too small for the output length.
     */
    public int key_manager(String cmd, String name, byte[] out_data, int[] out_len) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IDtxKeyManager.DESCRIPTOR);
            if (ensureServiceAlive()) {
                // Example: cmd "ab" and name "key" write 5, then "abkey"; both must be non-null.
                _data.writeInt(cmd.length() + name.length());
                _data.writeString(cmd + name);
                if (!remoteBinder.transact(15, _data, _reply, 0)) {
                    xLog.e(TAG, "binder cmd km failed.");
                    return -74;
                }
                int ret = -1;
                try {
                    ret = _reply.readInt();
                    if (ret != 0) {
                        xLog.e(TAG, "km service error: " + ret);
                        return ret;
                    }
                    // out_len needs at least one element; it is set only when the status is 0.
                    out_len[0] = _reply.readInt();
                    xLog.i(TAG, "km out len: " + out_len[0]);
                    // A zero or negative length means no payload: returns 0 and leaves out_data
                    // untouched.
                    if (out_len[0] <= 0) {
                        return ret;
                    }
                    if (out_data.length < out_len[0]) {
                        xLog.e(TAG, "eror out_data.length < out_len" + out_len[0]);
                        return -22;
                    }
                    byte[] tmpOut = new byte[out_len[0]];
                    // Parcel.readByteArray throws if the stored array length differs from tmpOut's
                    // length; the catch below then returns 0 without copying anything.
                    _reply.readByteArray(tmpOut);
                    xLog.d(TAG, "tmp data len: " + tmpOut.length);
                    System.arraycopy(tmpOut, 0, out_data, 0, out_len[0]);
                    return ret;
                } catch (Exception e) {
                    xLog.e(TAG, "set out data err: " + e.getMessage());
                    return ret;
                }
            } else {
                return -75;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Returns null instead of the remote binder, so the live IBinder is reachable only through the
     * static remoteBinder.
     */
    public IBinder asBinder() {
        return null;
    }

    public String getInterfaceDescriptor() {
        return IDtxKeyManager.DESCRIPTOR;
    }
}

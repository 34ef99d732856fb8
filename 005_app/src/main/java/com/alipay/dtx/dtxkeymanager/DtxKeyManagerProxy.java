/*
 * Client-side binder proxy that finds a system service registered as "ant.RetailerService" through
 * reflection on android.os.ServiceManager and sends it synchronous parcel transactions. The binder
 * it finds is cached in a static field that every instance and static helper shares.
 * ensureServiceAlive reuses that binder while it is alive and otherwise polls fetchRemoteService
 * until a live one appears or time runs out. Each call writes the interface token, makes sure the
 * service is alive and transacts with a command code from IDtxKeyManager. It then reads a status
 * int followed by any payload.
 */
package com.alipay.dtx.dtxkeymanager;

import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class DtxKeyManagerProxy implements IDtxKeyManager {

    private static final String TAG = DtxKeyManagerProxy.class.getSimpleName();

    /**
     * Every fetch overwrites this, including with null, so a failed lookup clears the cache.
     */
    public static android.os.IBinder remoteBinder = null;

    /**
     * 等待远程服务的Binder装入
     * return true表示连接成功,false表示找不到远程服务
     */
    public static boolean ensureServiceAlive() {

        try {
            android.os.IBinder serviceReal = remoteBinder;

            // Fast path: a cached binder that is still alive is reused without a new lookup.
            if (serviceReal != null && serviceReal.isBinderAlive()) {
                return true;
            }

            // 等待服务连接，3秒一次,最长等待约5分钟
            long countMs = 0;
            // Polls every 3 s and gives up once countMs passes 300000: after 101 sleeps countMs is
            // 303000, so false comes on the 102nd lookup, about five minutes in.
            while (true) {
                serviceReal = fetchRemoteService();
                remoteBinder = serviceReal;

                if (serviceReal != null && serviceReal.isBinderAlive())
                    return true;

                if (countMs > 300000)
                    return false;

                Thread.sleep(3000);
                countMs += 3000;
            }

        } catch (Exception ex) {
            // Any exception, including an interrupt during sleep, ends in false.
            String e = ex.toString();
        }
        return false;
    }


    /**
     * Returns null when the service is not registered or reflection fails; synchronized keeps
     * concurrent lookups from overlapping.
     */
    public static synchronized android.os.IBinder fetchRemoteService() {
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method fetchService = serviceManagerClass.getMethod("getService", String.class);

            android.os.IBinder serviceReal = (android.os.IBinder) fetchService.invoke(serviceManagerClass.newInstance(), "ant.RetailerService");

            if (serviceReal != null) {
                return serviceReal;
            }
        } catch (Exception ex) {
            String e = ex.toString();
        }

        return null;
    }


    public int get_version() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();

        int _result = -1;
        try {
            // The token is written before the liveness check, so it is already in place when
            // transact runs.
            _data.writeInterfaceToken(DESCRIPTOR);

            if (!DtxKeyManagerProxy.ensureServiceAlive())
                return (int) ERR_SERVER_DISCONNECT;


            // Flag 0 makes this a two-way call that blocks until the reply parcel is filled.
            remoteBinder.transact(COMMAND_GET_VERSION, _data, _reply, 0);

            int nResult = _reply.readInt();

            // The version is read only on status 0; any other status leaves the result at -1.
            if (nResult == 0) {
                _result = _reply.readInt();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public boolean isServiceAvailable() {
        android.os.IBinder ibinder;

        try {
            ibinder = fetchRemoteService();
            remoteBinder = ibinder;
            // Unlike ensureServiceAlive, this makes one attempt without waiting and also requires
            // a successful ping.
            if (ibinder != null && remoteBinder.isBinderAlive() && remoteBinder.pingBinder()) {
                return true;
            }
        } catch (Exception e) {
            String msg = e.toString();
        }

        return false;
    }


    /**
     * Returns the service status, or a local error code. On success it copies nOutSize[0] payload
     * bytes into output.
     */
    public int key_manager(String cmd, String param, byte[] output, int[] nOutSize) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();

        int _result = -1;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);

            if (!DtxKeyManagerProxy.ensureServiceAlive())
                return (int) ERR_SERVER_DISCONNECT;

            // The request is a length prefix plus cmd and param joined, e.g. "ab" and "cde" give 5
            // then "abcde".
            _data.writeInt(cmd.length() + param.length());
            _data.writeString(cmd + param);

            boolean nTran = remoteBinder.transact(COMMAND_KEY_MANAGER, _data, _reply, 0);
            if (!nTran) {
                return (int) ERR_BINDER_CMD;
            }

            try {
                _result = _reply.readInt();
                if (_result != 0) {
                    return _result;
                }
                // nOutSize[0] is set before the buffer check, so a -22 result still tells the
                // caller how many bytes are needed.
                nOutSize[0] = _reply.readInt();
                int nSize = nOutSize[0];
                if (nOutSize[0] <= 0) {
                    return _result;
                }

                // For example, a 16-byte output and a reported size of 32 return -22 without
                // reading the payload.
                if (output.length < nSize) {
                    nSize = nOutSize[0];
                    return ERR_PARAM_VALUE;
                }

                byte[] _nSize = new byte[nOutSize[0]];
                _reply.readByteArray(_nSize);
                String sOut = new String(_nSize);

                System.arraycopy(_nSize, 0, output, 0, nSize);
            } catch (Exception e) {
                String strErr = e.getMessage();
            }


        } finally {
            // Both parcels are recycled here even on the early returns above.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }


    @Override
    public android.os.IBinder asBinder() {
        return null;
    }

    public String getInterfaceDescriptor() {
        return DESCRIPTOR;
    }
}

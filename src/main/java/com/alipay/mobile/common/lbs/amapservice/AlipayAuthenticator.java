/*
 * Connects to a location provider service exported by another installed app and relays Bundle
 * commands to it. Instance() hands out one shared authenticator, and init() gets the shared
 * Connection and starts an asynchronous bind. The service proxy is only set later, when
 * onServiceConnected runs, and that is also when the InitCallback receives 0. process() first
 * checks the link through getConnection(), then sendCommand() passes the caller's Bundle to
 * processCommand and returns that same Bundle. getApkKeyHash is a standalone helper that turns a
 * package's signing certificate into a short SHA-1 string.
 */
package com.alipay.mobile.common.lbs.amapservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.service.locationprovider.ILocationProviderService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class AlipayAuthenticator {
    private static Context appContext = null;
    private static AlipayAuthenticator instance = null;
    /**
     * Holds the target package name once a bind has been accepted, and stays empty until then.
     */
    private static String connectedPackage = "";
    /**
     * Stays null until init stores a Connection, and goes back to null after uninit(), including
     * when getConnection() drops a dead link.
     */
    private Connection connection = null;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static AlipayAuthenticator Instance() {
        if (instance == null) {
            instance = new AlipayAuthenticator();
        }
        return instance;
    }

    /**
     * Any failure, such as the ServiceException for a null context, is swallowed and the earlier
     * connection is kept. The result is always 0, so the only sign of success is the callback.
     */
    public int init(Context context, InitCallback callback) {
        try {
            Connection newConnection = Connection.getInstance(context, callback);
            // The boolean result of bindService is ignored, so the connection is stored even if
            // the system refused the bind.
            newConnection.bindService();
            this.connection = newConnection;
        } catch (Throwable exception) {
            // failures while connecting are ignored
        }
        return 0;
    }

    public void uninit() {
        if (this.connection != null) {
            this.connection.unbindService();
        }
        this.connection = null;
    }

    /**
     * Returns null in three cases: no connection is usable, the service left the Bundle empty, or
     * the remote call failed. Otherwise it returns the caller's own Bundle as the service filled
     * it.
     */
    public Bundle process(Bundle aMessages) {
        try {
            return getConnection().sendCommand(aMessages);
        } catch (ServiceException e) {
            return null;
        }
    }

    private Connection getConnection() throws ServiceException {
        // A connection is dropped and unbound if its proxy is null or its binder fails
        // pingBinder(). A proxy is null before onServiceConnected or after a disconnect, so
        // calling process() too soon after init() tears the new bind down.
        if ((this.connection != null && this.connection.service == null) || (this.connection != null && !this.connection.service.asBinder().pingBinder())) {
            instance.uninit();
        }
        if (this.connection == null) {
            throw new ServiceException("AlipayAuthenticator not connected");
        }
        return this.connection;
    }

    public static String getApkKeyHash(Context context, String packageName) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException, CertificateException {
        // Flag 64 is GET_SIGNATURES, and only the first signature is hashed. A package that is not
        // installed throws NameNotFoundException.
        byte[] key = context.getPackageManager().getPackageInfo(packageName, 64).signatures[0].toByteArray();
        InputStream is = new ByteArrayInputStream(key);
        Certificate c = CertificateFactory.getInstance("X509").generateCertificate(is);
        byte[] encoded = c.getEncoded();
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(encoded);
        // Flag 10 is URL_SAFE | NO_WRAP. A 20-byte SHA-1 digest encodes to 28 characters ending in
        // one '=', which leaves 27 characters once it is removed.
        return Base64.encodeToString(digest.digest(), 10).replace("=", "");
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static class ServiceException extends Exception {
        private static final long serialVersionUID = 1L;

        /**
         * The text goes only to isEmpty and is never handed to Exception, so getMessage() on these
         * exceptions returns null.
         */
        private ServiceException(String message) {
            TextUtils.isEmpty(message);
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static class RequestException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface InitCallback {
        void callback(int i);
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class Connection {
        private static Connection instance = null;
        private Context context = null;
        private ILocationProviderService service = null;
        private ServiceConnection serviceConnection = null;

        private Connection(final Context context, InitCallback callback) throws ServiceException {
            if (context == null) {
                throw new ServiceException("Invalid parameter exception");
            }
            this.context = context;
            this.service = null;
            final InitCallback initCallback = callback;
            this.serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder boundService) {
                    Connection.this.service = ILocationProviderService.Stub.asInterface(boundService);
                    new StringBuilder("mAlipayAuthenticatorService: ").append(Connection.this.service);
                    initCallback.callback(0);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the shared instance makes the next getInstance() build a fresh
                    // Connection with the new callback.
                    Connection.this.service = null;
                    Connection.instance = null;
                }
            };
        }

        /**
         * An existing Connection is reused only while its proxy is set; otherwise a new one
         * replaces it.
         */
        public static final synchronized Connection getInstance(Context context, InitCallback callback) throws ServiceException {
            Connection connection;
            synchronized (Connection.class) {
                if (instance == null || instance.service == null) {
                    instance = new Connection(context, callback);
                }
                connection = instance;
            }
            return connection;
        }

        private boolean bindService() {
            Intent intent = new Intent();
            try {
                intent.setComponent(new ComponentName("com.autonavi.minimap", "com.amap.api.service.AMapService"));
                // Flag 1 is BIND_AUTO_CREATE, which starts the remote service if it is not already
                // running.
                boolean bound = this.context.bindService(intent, this.serviceConnection, 1);
                if (bound) {
                    AlipayAuthenticator.connectedPackage = "com.autonavi.minimap";
                    if (TextUtils.isEmpty(AlipayAuthenticator.connectedPackage)) {
                    }
                }
                return bound;
            } catch (Exception e) {
                return false;
            }
        }

        private void unbindService() {
            try {
                // Context.unbindService throws IllegalArgumentException when this connection is
                // not bound, and that case is ignored.
                this.context.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
            }
            this.service = null;
        }

        private Bundle sendCommand(Bundle aMessages) throws ServiceException {
            try {
                new StringBuilder("sendCommand, aMessages: ").append(aMessages);
                // The service writes its results into the same Bundle it was given, which is why
                // that Bundle is checked and returned below.
                this.service.processCommand(aMessages);
                new StringBuilder("sendCommand, result: ").append(aMessages);
                if (aMessages.size() > 0) {
                    return aMessages;
                }
                throw new ServiceException("Null pointer exception");
            } catch (RemoteException e) {
                return null;
            }
        }
    }
}

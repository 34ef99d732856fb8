/*
 * Connects to a command proxy service in a hub package and forwards integer commands to it over a
 * binder interface. bind resolves the services that answer KEY_ACTION, keeps those in
 * TinyCommandManager.HUB_PACKAGES and binds each one with a single shared ServiceConnection.
 * onServiceConnected stores the binder proxy, and sendCommand then calls it. A disconnect
 * schedules a rebind on a background thread, and an unconnected or failed send starts a fresh
 * lookup. Every other interface method only logs and returns -11.
 */
package com.alipay.iot.iohub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;

@MpaasClassInfo(ExportJarName = "api", Level = "base-component", BundleName = "iot-middleware-iohub", Product = "刷脸业务")
public class TinyCommandManagerImplV2 implements TinyCommandManager.LocalInterface{
    private final Context mContext;
    private static final String TAG = TinyCommandManagerImplV2.class.getSimpleName();
    /**
     * Category per service component, read when building the bind intent and logged on connect.
     */
    private final HashMap<ComponentName, String> mCategoryMap = new HashMap<>();

    private static final int SUCCESS = 0;
    private static final int ERROR_METHOD_NOT_SUPPORT = -11;
    private static final int ERROR_SERVICE_DISCONNECT = -99;
    private static final int ERROR_AUTH_FAIL = -50;
    private static final int ERROR_SEND_TIMEOUT = -10;
    /**
     * Optional caller listener. It gets the same connect and disconnect callbacks after this class
     * has handled them, and unbind clears it.
     */
    private ServiceConnection mConnection;

    /**
     * 绑定时会查询并绑定hub应用(TinyCommandManager.HUB_PACKAGES)中所有响应此action的service
     * 如果有多个service连接成功，那么后连接的将取代先连接的
     */
    static final String KEY_ACTION = "com.alipay.iot.tinycommand.action.TINY_COMMAND_PROXY";

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String category = mCategoryMap.get(name);
            CustomLog.d(TAG, "onServiceConnected: " + name + "/" + service + "/" + category);
            // From here on, sendCommand forwards to this proxy instead of returning -99.
            mTinyCommandService = TinyCommandInterface.Stub.asInterface(service);
            if (mConnection != null) mConnection.onServiceConnected(name, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.d(TAG, "onServiceDisconnected: " + name);
            // The rebind runs on a pool thread. mTinyCommandService still holds the old proxy, so
            // a send made before reconnection throws, takes the catch path in sendCommand, and
            // returns -99.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    bindService(name);
                }
            });
            if (mConnection != null) mConnection.onServiceDisconnected(name);

        }
    };

    /**
     * Binds one explicit component with BIND_AUTO_CREATE, so the system starts the service if
     * needed. The bind intent carries the category and action as extras. A failure such as a
     * SecurityException is logged, not thrown.
     */
    private void bindService(ComponentName name) {
        Intent intent = new Intent();
        intent.setComponent(name);
        intent.putExtra("category", mCategoryMap.get(name));
        intent.putExtra("action", KEY_ACTION);
        try {
            // Every component is bound with the same mServiceConnection, so all their callbacks
            // funnel through one object.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }

    private TinyCommandInterface mTinyCommandService;

    TinyCommandManagerImplV2(Context context) {
        CustomLog.i(TAG, "TinyCommandManagerImplV2: ");
        // Keeps the application context, so the bindings are not tied to the caller's Activity
        // lifetime.
        mContext = context.getApplicationContext();
    }

    @Override
    public void destroy() {
        unbind();
    }

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public void bind(ServiceConnection connection) {
        CustomLog.i(TAG, "bind: ");
        mConnection = connection;
        bindInner();
    }

    @Override
    public void unbind() {
        // Cleared first, so the caller's listener receives no further callbacks.
        mConnection = null;
        try {
            // One call releases every binding made with mServiceConnection. It throws
            // IllegalArgumentException if nothing was bound, which is ignored here.
            mContext.unbindService(mServiceConnection);
        } catch (Exception ignored) {}
    }

    private void bindInner() {
        PackageManager packageManager = mContext.getPackageManager();
        // Returns all installed services that declare the action, from any package, so the package
        // filter below is what restricts binding to hub apps.
        List<ResolveInfo> list = packageManager.queryIntentServices(new Intent(KEY_ACTION), 0);
        for(ResolveInfo info : list) {
            if (!TinyCommandManager.HUB_PACKAGES.contains(info.serviceInfo.packageName)) continue;
            try {
                ComponentName componentName = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                bindService(componentName);
            } catch(Exception e) {
                CustomLog.e(TAG, "bindInner: ", e );
            }
        }
    }

    @Override
    public int sendCommand(int cmd, String param) {
        CustomLog.i(TAG, "sendCommand: " + TinyCommandManager.commandType2String(cmd) + "/" +param );
        // Not connected yet. A bind is started, but this call does not wait for it, so the caller
        // must retry after the connection completes.
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
             // Returns the remote service's own result code unchanged.
             return mTinyCommandService.sendCommand(cmd, param);
        } catch (Exception e) {
            CustomLog.e(TAG, "sendCommand: ", e);
            // A remote failure, for example a dead binder, triggers a new lookup and bind, and
            // this call still reports -99.
            bindInner();
        }
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int init(String bizType, String bizData) {
        CustomLog.i(TAG, "init");
        // Like each method below, this method does nothing beyond logging and returning the
        // not-supported code.
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int getState() {
        CustomLog.i(TAG, "getState");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int setStateListener(TinyCommandManager.TinyCommandStateListener listener) {
        CustomLog.i(TAG, "setStateListener");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int registerRequestListener(TinyCommandManager.TinyCommandRequestListener requestListener) {
        CustomLog.i(TAG, "registerRequestListener");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int unregisterRequestListener() {
        CustomLog.i(TAG, "unregisterRequestListener");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int requestCommandSync(String bizType, String bizData, int[] cmd, String[] param, long[] result, long timeout) {
        CustomLog.i(TAG, "requestCommandSync");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int requestCommandAsync(String bizType, String bizData, TinyCommandManager.TinyCommandResponseCallback callback, long[] result, long timeout) {
        CustomLog.i(TAG, "requestCommandAsync");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int respond(long result, String bizData) {
        CustomLog.i(TAG, "respond");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int retryCommandSync(String bizType, String bizData, int[] cmd, String[] param, long retryCount, long timeout) {
        CustomLog.i(TAG, "retryCommandSync");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int retryCommandAsync(String bizType, String bizData, TinyCommandManager.TinyCommandResponseCallback callback, long retryCount, long timeout) {
        CustomLog.i(TAG, "retryCommandAsync");
        return ERROR_METHOD_NOT_SUPPORT;
    }
}

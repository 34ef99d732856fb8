/*
 * Reaches a remote ICaller by starting and then binding an Android service whose component comes
 * from the channel key. connect() issues startService and bindService, but the connection
 * completes asynchronously in onServiceConnected, which stores the ICaller proxy and fires
 * onConnected(). call() forwards each action and bundle to that proxy. release() is shared by
 * stop() and onServiceDisconnected: it unbinds if a bind was issued and clears the service
 * references, so isConnected() turns false.
 */
package com.alipay.iot.framework.okipc.api.channel.impl;

import static com.alipay.iot.framework.okipc.api.config.Const.SERVICE_PREFIX;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.IBinder;

import com.alipay.iot.framework.okipc.api.ICaller;
import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @Class: com.alipay.iot.framework.okipc.api.channel.impl.ServiceIpcChannel
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public class ServiceIpcChannel extends BundleIpcChannel implements ServiceConnection {
    private static final String TAG = "ServiceIpcChannel";

    private final ComponentName mComponentName;
    private ICaller mService;
    private IBinder mIpcBinder;

    /**
     * True from connect() until the service connects, disconnects or release() runs. A failed
     * start or bind does not reset it here.
     */
    private boolean isConnecting = false;
    private boolean isStop = false;
    /**
     * Records that bindService was issued, so release() knows whether unbindService is needed.
     */
    private boolean isBound = false;

    /**
     * The key may carry SERVICE_PREFIX. Both the raw and the stripped form are registered as
     * channel names.
     */
    public ServiceIpcChannel(String key) {
        addChannelName(key);
        if(key.startsWith(SERVICE_PREFIX)) {
            key = key.substring(SERVICE_PREFIX.length());
            addChannelName(key);
        }

        // The remainder must be "package/class". For example, "com.a/com.a.Svc" gives
        // ComponentName("com.a", "com.a.Svc"). Parts after the second are ignored, and a key
        // without "/" throws ArrayIndexOutOfBoundsException.
        String[] split = key.split("/");
        mComponentName = new ComponentName(split[0], split[1]);
    }

    /**
     * Connecting completes only through the onServiceConnected callback.
     */
    @Override
    public boolean isSupportMainThread() {
        return false;
    }

    @Override
    protected Bundle call(String action, String arg, Bundle extras) throws RemoteException {
        // Requires a bound service. mService is null before onServiceConnected and after
        // release().
        return mService.call(action, arg, extras);
    }

    @Override
    public void connect() {
        if(mService != null) {
            return;
        }

        isConnecting = true;
        Context context = OkIpc.getContext();
        try {
            Intent intent = new Intent();
            intent.setComponent(mComponentName);
            // If startService fails, the connection attempt is reported as failed and no bind is
            // tried.
            context.startService(intent);
        } catch (Throwable e) {
            IpcLogger.w(TAG, "startService error", e);
            onConnectionFailed();
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(mComponentName);
        // 0x001 is Context.BIND_AUTO_CREATE.
        boolean bindService = context.bindService(intent, this, 0x001);
        // Set even when bindService returns false, so a later release() still calls unbindService
        // for this connection.
        isBound = true;
        IpcLogger.i(TAG, "bindService ret=" + bindService);
        if(!bindService) {
            onConnectionFailed();
        }
    }

    @Override
    public void stop() {
        isStop = true;
        release();
    }

    @Override
    protected void release() {
        isConnecting = false;
        // Unbinding happens whenever bindService has been issued.
        if(isBound) {
            isBound = false;
            try {
                // An unbind failure is only logged, so release() always goes on to clear mService
                // and mIpcBinder.
                OkIpc.getContext().unbindService(this);
            } catch (Exception e) {
                IpcLogger.e(TAG, "disconnect error", e);
            }
        }
        mService = null;
        mIpcBinder = null;
    }

    @Override
    public boolean isConnected() {
        return mService != null;
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        IpcLogger.i(TAG, "onServiceConnected " + componentName);
        mIpcBinder = iBinder;
        // mService is set before onConnected(), so listeners already see isConnected() as true.
        mService = ICaller.Stub.asInterface(iBinder);
        isConnecting = false;
        onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        isConnecting = false;
        IpcLogger.i(TAG, "onServiceDisconnected " + componentName);
        // State is cleared before listeners are notified, so they observe a disconnected channel.
        release();
        onDisconnected();
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // Only logs. Unlike onServiceDisconnected, no state is cleared and no listener is
        // notified.
        IpcLogger.i(TAG, "onServiceDisconnected " + name);
    }
}

/*
 * Connects to an HID proxy service, located by its intent action, and relays its calls and reports
 * to a HIDManager.Callback, always using the empty string as the category. bind stores the
 * callback, binds the first resolved proxy service and registers a package receiver that binds
 * proxy services from newly added packages. mServiceConnection then stores the connected interface
 * in mHidInterface, registers a HIDCallback listener whose reports go to the callback, and calls
 * onBind. execute, getStatus and setHidTest forward to mHidInterface and return fallback codes
 * when it is absent or the call fails. unbind unregisters each listener, unbinds, drops the
 * receiver and reports onUnbind once.
 */
package com.alipay.iot.iohub;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过HID代理服务的hid管理
 *
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public class HIDManagerImplV2 implements HIDManager.LocalInterface {
    private static final String TAG = "HIDManagerImplV2";
    /**
     * A different action from V1's: only proxy services declaring this action are found.
     */
    static final String KEY_ACTION = "com.alipay.iot.iohub.HID_PROXY";

    private final Context mContext;

    /**
     * Set by bind and set to null by unbind. Every report, onBind and onUnbind is guarded by a
     * null check, so calls from a late connection after unbind are dropped.
     */
    private HIDManager.Callback mCallback;

    /**
     * One pair is appended for each successful onServiceConnected, so reconnects add entries.
     * unbind walks this list to unregister every listener before clearing it.
     */
    private List<Pair<HIDInterface, HIDCallback.Stub>> mCallbackList = new ArrayList<Pair<HIDInterface, HIDCallback.Stub>>();
    /**
     * Holds a single interface. Whichever service connected last is the one used by execute,
     * getStatus and setHidTest.
     */
    private HIDInterface mHidInterface;

    /**
     * Nothing is queried or bound here; services are reached only after bind is called with a
     * non-null callback.
     */
    HIDManagerImplV2(Context context) {
        CustomLog.i(TAG, "HIDManagerImplV2: ");
        mContext = context;
    }

    @Override
    public void bind(HIDManager.Callback callback) {
        // With a null callback only this field changes: no service is bound and no receiver is
        // registered, so a later unbind hits the caught exceptions and logs them.
        mCallback = callback;
        if (callback != null) {
            Intent intent = new Intent(KEY_ACTION);
            // When no service declares the action the loop does nothing, but the receiver below is
            // still registered, so a later install of a proxy package is bound.
            List<ResolveInfo> list = mContext.getPackageManager().queryIntentServices(intent, 0);
            for (ResolveInfo info : list) {
                try {
                    String packageName = info.serviceInfo.packageName;
                    String name = info.serviceInfo.name;
                    ComponentName componentName = new ComponentName(packageName, name);
                    CustomLog.i(TAG, "bind " + packageName + "/" + name);
                    bindService(componentName);
                    // Only the first service in query order is bound; an exception before this
                    // line skips that entry and tries the next one.
                    break; //仅绑定一个？
                } catch (Exception e) {
                    CustomLog.e(TAG, "bind", e);
                }
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            // Registered on each bind with a non-null callback; unbind removes it.
            mContext.registerReceiver(mPackageChangeReceiver, intentFilter);
        }
    }

    @Override
    public void unbind() {
        for (Pair<HIDInterface, HIDCallback.Stub> pair : mCallbackList) {
            try {
                pair.first.unregister(pair.second);
            } catch (Exception e) {
                CustomLog.w(TAG, "unregister failed");
            }
        }
        mCallbackList.clear();

        // unbindService throws if this connection was never bound. The error is logged and
        // unbind() continues.
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            CustomLog.e(TAG, "unbind: " + e.getMessage());
        }
        try {
            mContext.unregisterReceiver(mPackageChangeReceiver);
        } catch (Exception e) {
            CustomLog.e(TAG, "unbind: " + e.getMessage());
        }
        if (mCallback != null) {
            // V2 has no categories, so the empty string is used for onUnbind, onBind and report.
            mCallback.onUnbind("");
            mCallback = null;
        }
    }

    @Override
    public int execute(Bundle data) {
        CustomLog.i(TAG, "execute /" + data);
        // For example, a call made before onServiceConnected has run logs the error and returns
        // -99.
        int code;
        // Read into a local once so the null check and the call see the same reference.
        HIDInterface hidInterface = mHidInterface;
        if (hidInterface == null) {
            CustomLog.e(TAG, "inter is null!");
        }
        try {
            // -99 means no service is connected yet; -1 and -2 below mean the call failed.
            code = hidInterface == null ? -99 : hidInterface.execute(data);
        } catch (RemoteException e) {
            CustomLog.e(TAG, "execute error", e);
            code = -1;
        } catch (Exception e) {
            CustomLog.e(TAG, "execute error", e);
            code = -2;
        }
        return code;
    }

    /**
     * 获取设备的工作状态。
     */
    @Override
    public int getStatus() {
        CustomLog.d(TAG, "getStatus ");
        // Only RemoteException is caught, so -1 covers both a missing interface and a failed
        // remote call; any other exception reaches the caller.
        int code = -1;
        HIDInterface hidInterface = mHidInterface;
        if (hidInterface != null) {
            try {
                code = hidInterface.getStatus();
            } catch (RemoteException e) {
                CustomLog.e(TAG, "getStatus error", e);
            }
        }
        return code;
    }

    @Override
    public void setHidTest(boolean isOn) {
        CustomLog.d(TAG, "setHidTest: " + isOn);
        // When no service is connected this does nothing and reports nothing to the caller.
        HIDInterface hidInterface = mHidInterface;
        if (hidInterface != null) {
            try {
                hidInterface.setHidTest(isOn);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver mPackageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Uri uri = intent.getData();
                // For a "package:" data URI the scheme-specific part is the package name.
                String packageName = uri.getEncodedSchemeSpecificPart();
                CustomLog.d(TAG, "onReceive: " + action + " --> " + packageName);
                // Only ADDED is acted on. A REMOVED broadcast is received but only logged.
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    Intent queryIntent = new Intent(KEY_ACTION);
                    // Limits the query to services declared by the package that was just added.
                    queryIntent.setPackage(packageName);
                    List<ResolveInfo> list = mContext.getPackageManager().queryIntentServices(queryIntent, 0);
                    for (ResolveInfo info : list) {
                        try {
                            ComponentName componentName = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                            // Every proxy service in the added package is bound. bind() stops
                            // after the first.
                            bindService(componentName);
                        } catch (Exception e) {
                        }
                    }
                }
                CustomLog.d(TAG, "receive package changing: " + packageName + ", " + action);
            } catch (Exception e) {
                CustomLog.e(TAG, "receive package changing error", e);
            }

        }
    };


    /**
     * All components share one ServiceConnection, and no extras are sent. The result arrives later
     * through mServiceConnection; an exception thrown by bindService is only logged.
     */
    private void bindService(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        try {
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Replaces the current interface before the listener is registered, so execute can use
            // it even if registration then fails.
            HIDInterface hidInterface = HIDInterface.Stub.asInterface(iBinder);
            // Overwrites any earlier interface, so the latest connection wins.
            mHidInterface = hidInterface;
            try {
                HIDCallback.Stub listener = new HIDCallback.Stub() {
                    @Override
                    public void report(Bundle bundle) {
                        if (mCallback != null) {
                            mCallback.report("", bundle);
                        }
                    }
                };
                // If register throws, the pair is not recorded and onBind is not called, so unbind
                // will not try to unregister that listener.
                hidInterface.register(listener);
                mCallbackList.add(Pair.create(hidInterface, listener));
                if (mCallback != null) {
                    mCallback.onBind("");
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "registerListener failed " + componentName.toShortString(), e);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            // Reconnects the same component from a pool thread after the service process goes
            // away.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Uses the same shared connection, so a successful reconnect runs
                    // onServiceConnected again and adds a new listener pair.
                    bindService(componentName);
                }
            });
        }
    };

}

/*
 * Finds services that answer the com.alipay.iot.iohub.HID intent action and whose "category"
 * meta-data equals the current hid mode, binds them, and relays calls and device reports between
 * one HIDManager.Callback and each bound HIDInterface. bind() scans the installed services and
 * starts watching package installs and removals; the ServiceConnection fills mInterfaceMap and
 * registers a HIDCallback on each connected service; unbind() undoes all of it. The shared state
 * is mCategoryMap (component to category), mInterfaceMap (category to remote interface),
 * mCallbackList (registered listeners) and mHidMode. A change of the hid_mode setting runs
 * unbind() and then bind() with the same callback.
 */
package com.alipay.iot.iohub;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * hid管理，按hid_mode绑定对应category的服务
 *
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public class HIDManagerImplV1 implements HIDManager.LocalInterface {
    private static final String TAG = "HIDManagerImplV1";
    /**
     * Used both to discover candidate services and as the "action" extra sent when binding to one.
     */
    static final String KEY_ACTION = "com.alipay.iot.iohub.HID";

    private final Context mContext;

    private HIDManager.Callback mCallback;

    /**
     * Keeps each remote interface with the listener registered on it, so unbind() can unregister
     * it and package removal can drop it.
     */
    private List<Pair<HIDInterface, HIDCallback.Stub>> mCallbackList = new ArrayList<Pair<HIDInterface, HIDCallback.Stub>>();
    /**
     * Insertion order matters: execute(Bundle), getStatus() and setHidTest() all act on the first
     * category in this order. An entry is added before binding, so it can exist before its service
     * connects.
     */
    private Map<ComponentName, String> mCategoryMap = new LinkedHashMap<ComponentName, String>();
    /**
     * Keyed by category, so a second connected service with the same category replaces the earlier
     * interface.
     */
    private Map<String, HIDInterface> mInterfaceMap = new HashMap<String, HIDInterface>();
    /**
     * Only services whose category equals this value are bound; it is read from IoTSettings at
     * construction and updated by mContentObserver.
     */
    private String mHidMode;

    HIDManagerImplV1(Context context) {
        CustomLog.i(TAG, "HIDManagerImplV1: ");
        mContext = context;
        mHidMode = IoTSettings.getInstance(mContext).getHidMode();
    }

    /**
     * Returns a new list in mCategoryMap order, which may include components whose service has not
     * connected yet.
     */
    public List<String> getCategoryList() {
        List<String> result = new ArrayList<String>();
        for (String category : mCategoryMap.values()) {
            result.add(category);
        }
        return result;
    }

    @Override
    public void bind(HIDManager.Callback callback) {
        mCallback = callback;
        // The settings observer is registered even for a null callback, while the service scan and
        // package receiver below are skipped in that case.
        IoTSettings.getInstance(mContext).register(mContentObserver);
        if (callback != null) {
            PackageManager pm = mContext.getPackageManager();
            Intent intent = new Intent(KEY_ACTION);
            List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
            for (ResolveInfo info : list) {
                try {
                    String packageName = info.serviceInfo.packageName;
                    String name = info.serviceInfo.name;
                    ComponentName componentName = new ComponentName(packageName, name);
                    ServiceInfo serviceInfo = pm.getServiceInfo(componentName, PackageManager.GET_META_DATA);
                    // A service that declares no meta-data has a null metaData; the resulting
                    // exception is caught below and that service is skipped.
                    String category = serviceInfo.metaData.getString("category");
                    CustomLog.i(TAG, "hidMode: " + mHidMode + ", category: " + category);
                    if (!TextUtils.isEmpty(category) && TextUtils.equals(mHidMode, category)) {
                        // The map entry must exist before bindService(), which reads the category
                        // from it for the intent extra; onServiceConnected also looks the category
                        // up there.
                        mCategoryMap.put(componentName, category);
                        CustomLog.i(TAG, "bind " + packageName + "/" + name + " with category " + category);
                        bindService(componentName);
                        // Only the first matching service in query order is bound here; services
                        // installed later can add more through mPackageChangeReceiver.
                        break;
                    }
                } catch (Exception e) {
                    CustomLog.e(TAG, "bind", e);
                }
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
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
        // Categories are copied before the maps are cleared so onUnbind can still be reported for
        // each one afterwards.
        List<String> categories = new ArrayList<String>(mCategoryMap.values());
        mCallbackList.clear();
        mInterfaceMap.clear();
        mCategoryMap.clear();
        try {
            // Exceptions are swallowed so teardown continues when nothing is bound.
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
        try {
            // unregisterReceiver throws if the receiver was never registered, e.g. after
            // bind(null); that case is ignored.
            mContext.unregisterReceiver(mPackageChangeReceiver);
        } catch (Exception e) {
        }
        if (mCallback != null) {
            // Every category that was in the map is reported, even one whose service never
            // connected.
            for (String category : categories) {  //先前可能绑定多个
                mCallback.onUnbind(category);
            }
            // After this, listener reports and later connections no longer reach the old callback.
            mCallback = null;
        }
        IoTSettings.getInstance(mContext).unregister(mContentObserver);
    }

    /**
     * Result codes: -98 when no interface is known for the category (not bound, or not yet
     * connected), -1 on RemoteException, -2 on any other exception, otherwise the remote result.
     * For example, calling this before onServiceConnected gives -98.
     */
    public int execute(String category, Bundle data) {
        CustomLog.i(TAG, "execute " + category + "/" + data);
        int code;
        HIDInterface hidInterface = mInterfaceMap.get(category);
        if (hidInterface == null) {
            code = -98;
        } else {
            try {
                code = hidInterface.execute(data);
            } catch (RemoteException e) {
                CustomLog.e(TAG, "execute error", e);
                code = -1;
            } catch (Exception e) {
                CustomLog.e(TAG, "execute error", e);
                code = -2;
            }
        }
        return code;
    }

    @Override
    public int execute(Bundle data) {
        if (mCategoryMap.size() == 0) {
            // -1 when nothing is bound; a bound but unconnected category instead falls through to
            // -98 from execute(String, Bundle).
            return -1;
        }
        return execute(mCategoryMap.values().iterator().next(), data);
    }

    /**
     * 获取设备的工作状态。
     */
    @Override
    public int getStatus() {
        CustomLog.d(TAG, "getStatus " + mHidMode);
        // Stays -1 when no category exists, its interface has not connected, or the remote call
        // throws RemoteException; other exceptions reach the caller.
        int code = -1;
        if (mCategoryMap.size() == 0) {
            return code;
        }
        HIDInterface hidInterface = mInterfaceMap.get(mCategoryMap.values().iterator().next());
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
        CustomLog.d(TAG, "setHidTest " + mHidMode + " : " + isOn);
        if (mCategoryMap.size() == 0) {
            // Does nothing when no category is bound.
            return;
        }
        HIDInterface hidInterface = mInterfaceMap.get(mCategoryMap.values().iterator().next());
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

                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // The query is limited to the newly added package, and every matching service
                    // is bound, with no break as in bind().
                    Intent queryIntent = new Intent(KEY_ACTION);
                    queryIntent.setPackage(packageName);
                    List<ResolveInfo> list = mContext.getPackageManager().queryIntentServices(queryIntent, 0);
                    for (ResolveInfo info : list) {
                        try {
                            ComponentName componentName = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                            ServiceInfo serviceInfo = mContext.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
                            String category = serviceInfo.metaData.getString("category");
                            if (!TextUtils.isEmpty(category) && TextUtils.equals(mHidMode, category)) {
                                mCategoryMap.put(componentName, category);
                                bindService(componentName);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // Entries are removed through the iterator so the map can shrink while it is
                    // being walked.
                    for (Iterator<Map.Entry<ComponentName, String>> iterator = mCategoryMap.entrySet().iterator(); iterator.hasNext(); ) {
                        final Map.Entry<ComponentName, String> entry = iterator.next();
                        ComponentName componentName = entry.getKey();
                        final String category = entry.getValue();
                        if (packageName.equals(componentName.getPackageName())) {
                            HIDInterface hidInterface = mInterfaceMap.get(category);

                            if (hidInterface != null) {
                                for (Iterator<Pair<HIDInterface, HIDCallback.Stub>> itr = mCallbackList.iterator(); itr.hasNext(); ) {
                                    Pair<HIDInterface, HIDCallback.Stub> pair = itr.next();
                                    // Identity comparison finds the exact interface object stored
                                    // in onServiceConnected.
                                    if (pair.first == hidInterface) {
                                        // The pair is dropped without calling unregister. The loop
                                        // breaks right after removal, so the list is not iterated
                                        // again once modified.
                                        mCallbackList.remove(pair);
                                        break;
                                    }
                                }
                            }

                            mInterfaceMap.remove(category);
                            iterator.remove();

                            if (mCallback != null) {
                                mCallback.onUnbind(category);
                            }
                        }
                    }

                }
                CustomLog.d(TAG, "receive package changing: " + packageName + ", " + action);
            } catch (Exception e) {
                CustomLog.e(TAG, "receive package changing error", e);
            }

        }
    };

    private void bindService(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // The category is read from mCategoryMap, so callers must add the component there first,
        // or the extra is null.
        intent.putExtra("category", mCategoryMap.get(componentName));
        intent.putExtra("action", KEY_ACTION);
        try {
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The category is captured by the listener below so each report is tagged with the
            // service it came from.
            final String category = mCategoryMap.get(componentName);
            HIDInterface hidInterface = HIDInterface.Stub.asInterface(iBinder);
            mInterfaceMap.put(category, hidInterface);

            try {
                HIDCallback.Stub listener = new HIDCallback.Stub() {

                    @Override
                    public void report(Bundle bundle) {
                        // mCallback is read at report time, so reports arriving after unbind() are
                        // dropped.
                        if (mCallback != null) {
                            mCallback.report(category, bundle);
                        }
                    }
                };
                // If register throws, the interface stays in mInterfaceMap but is not added to
                // mCallbackList, and onBind is not called.
                hidInterface.register(listener);
                mCallbackList.add(Pair.create(hidInterface, listener));
                if (mCallback != null) {
                    mCallback.onBind(category);
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "registerListener failed " + componentName.toShortString(), e);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            // Rebinding runs on a pool thread with the same connection; the category extra comes
            // from mCategoryMap at that moment.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    bindService(componentName);
                }
            });
        }
    };

    /**
     * Setting 变化的监听器
     */
    private ContentObserver mContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Reads the "hid_mode" key directly and compares it with the cached mode, so unrelated
            // setting changes cause no rebind.
            String hidMode = IoTSettings.getInstance(mContext).query("hid_mode");
            if (!TextUtils.equals(hidMode, mHidMode)) {
                CustomLog.i(TAG, "Hid mode changed from " + mHidMode + " to " + hidMode);
                // The callback is saved because unbind() sets mCallback to null. mHidMode is
                // updated first so bind() scans for the new mode.
                HIDManager.Callback callback = mCallback;
                mHidMode = hidMode;
                unbind();
                bind(callback);
            }
        }
    }
            ;

}

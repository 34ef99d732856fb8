/*
 * Finds every service that answers the KEYBOARD intent action, binds to each, and forwards their
 * binder callbacks to one Callback tagged with the keyboard's category. bind fills mCategoryMap
 * from each service's "category" meta-data and starts the bindings. mServiceConnection then stores
 * each connected interface in mInterfaceMap and keeps a registered callback in mCallbackList. A
 * package broadcast receiver adds keyboards from newly installed packages and drops those of
 * removed ones. execute and query reach a keyboard by category only after its connection is up;
 * unbind undoes the registrations, bindings and receiver.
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
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理所有键盘设备的管理类。只查找、管理支持以下 action 的组件（系统服务或者一般 service）：<p>
 * <pre>    &lt;service android:name=".xxxService">
 *  &lt;intent-filter &gt;
 *      &lt;action android:name="com.alipay.iot.iohub.KEYBOARD" /&gt;
 *      &lt;category android:name="com.alipay.iot.iohub.KEYBOARD"/&gt;
 *  &lt;/intent-filter&gt;
 *  &lt;meta-data
 *      android:name="category"
 *      android:value="VIS" /&gt;
 *&lt;/service&gt;</pre>
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyboardManager {
    private static final String TAG = "IOHub:KeyboardManager";
    private static final String KEY_ACTION = "com.alipay.iot.iohub.KEYBOARD";

    /**
     * Created once by getInstance and keeps the Context from that first call.
     */
    private static KeyboardManager sInstance;
    private final Context mContext;

    // 保存打开的Interface和CallBack
    private List<Pair<KeyboardInterface, KeyboardCallback.Stub>> mCallbackList =
            new ArrayList<>();
    // 保存所有键盘（componentName和category）
    private Map<ComponentName, String> mCategoryMap =
            new LinkedHashMap<>();
    // 保存所有键盘（category和Interface）
    private Map<String, KeyboardInterface> mInterfaceMap =
            new HashMap<>();
    /**
     * Set by bind and cleared by unbind; each forwarded binder event and each package removal
     * checks it for null first.
     */
    private KeyboardManager.Callback mCallback;

    /**
     * 按照键盘类型进行的回调。当有不同类型键盘或相同类型不同实例的键盘绑定的时候，回调方法里也会携带对应的 category
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public interface Callback {
        /**
         * category is the service's meta-data value and is null for a service whose meta-data has
         * no "category" entry.
         */
        void onBind(String category);

        void onUnbind(String category);

        /**
         * keyCode is passed through unchanged from the keyboard service.
         */
        void onKeyDown(String category, int keyCode);

        void onKeyUp(String category, int keyCode);

        void report(String category, Bundle bundle);
    }

    /**
     * 获取单例
     */
    public static KeyboardManager getInstance(Context context) {
        // Double-checked creation; later calls ignore their context and return the first instance.
        if (sInstance == null) {
            synchronized (KeyboardManager.class) {
                if (sInstance == null) {
                    sInstance = new KeyboardManager(context);
                }
            }
        }
        return sInstance;
    }

    private KeyboardManager(Context context) {
        mContext = context;
    }

    /**
     * 返回连接的键盘类型的列表
     *
     */
    public List<String> getCategoryList() {
        // Values follow mCategoryMap insertion order, one per component, so two services that both
        // declare "VIS" give ["VIS", "VIS"]; the list also includes keyboards whose connection has
        // not come up yet.
        List<String> result = new ArrayList<>();
        for (String name : mCategoryMap.values()) {
            result.add(name);
        }
        return result;
    }

    /**
     * 绑定键盘
     */
    public void bind() {
        // The no-op callback lets discovery run, because bind(Callback) skips everything when
        // given null.
        bind(new Callback() {
            @Override
            public void onBind(String category) {
            }

            @Override
            public void onUnbind(String category) {
            }

            @Override
            public void onKeyDown(String category, int keyCode) {
            }

            @Override
            public void onKeyUp(String category, int keyCode) {
            }

            @Override
            public void report(String category, Bundle extras) {
            }
        });
    }

    /**
     * 绑定键盘
     */
    public void bind(Callback cb) {
        mCallback = cb;
        // With null, mCallback is cleared and no service is looked up or bound.
        if (cb != null) {
            //返回所有的键盘Service
            List<ResolveInfo> intentServices = mContext.getPackageManager()
                    .queryIntentServices(new Intent(KEY_ACTION), 0);
            for (ResolveInfo resolveInfo : intentServices) {
                try {
                    String pkg = resolveInfo.serviceInfo.packageName;
                    String name = resolveInfo.serviceInfo.name;
                    //componentName代表一个组件，包含了包名与类名
                    ComponentName componentName = new ComponentName(pkg, name);
                    // A service with no meta-data at all has a null metaData, so getString throws,
                    // and the catch below skips binding that service.
                    ServiceInfo serviceInfo = mContext.getPackageManager()
                            .getServiceInfo(componentName, PackageManager.GET_META_DATA);
                    //category是在Service的MetaData中声明的
                    String category = serviceInfo.metaData.getString("category");
                    // A service with meta-data but no "category" is still bound, with a null
                    // category. Keys are components, so several components can share one category,
                    // but mInterfaceMap holds one interface per category: whichever connects last.
                    if (category != null) {
                        //mCategoryMap中存储了componentName-category 每一个键盘都有一个类型名字
                        mCategoryMap.put(componentName, category);
                    }
                    // The category must be stored before binding, because bindService and
                    // onServiceConnected read it back from mCategoryMap.
                    bindService(componentName);
                } catch (Exception e) {

                }
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            // Listening for package add and remove with the "package" scheme keeps the maps in
            // step with installs and uninstalls while bound.
            mContext.registerReceiver(mPackageChangeReceiver, intentFilter);
        }
    }

    private BroadcastReceiver mPackageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // For package broadcasts the data URI is package:<name>, so the scheme-specific
                // part is the package name.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                CustomLog.d(TAG, "onReceive: " + action + " --> " + packageName);
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    Intent queryIntent = new Intent(KEY_ACTION);
                    // Limiting the query to the added package binds only that package's keyboards,
                    // not the ones already bound.
                    queryIntent.setPackage(packageName);
                    List<ResolveInfo> intentServices = mContext.getPackageManager()
                            .queryIntentServices(queryIntent, 0);
                    for (ResolveInfo resolveInfo : intentServices) {
                        try {
                            String pkg = resolveInfo.serviceInfo.packageName;
                            String name = resolveInfo.serviceInfo.name;
                            ComponentName componentName = new ComponentName(pkg, name);

                            ServiceInfo serviceInfo = mContext.getPackageManager()
                                    .getServiceInfo(componentName,
                                            PackageManager.GET_META_DATA);
                            String category = serviceInfo.metaData.getString("category");
                            if (category != null) {
                                mCategoryMap.put(componentName, category);
                            }
                            bindService(componentName);
                        } catch (Exception e) {

                        }
                    }
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    Iterator<Map.Entry<ComponentName, String>> iterator =
                            mCategoryMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<ComponentName, String> entry = iterator.next();
                        // Every recorded component of the removed package is dropped, and its
                        // category is reported through onUnbind even if its connection never came
                        // up.
                        if (packageName.equals(entry.getKey().getPackageName())) {
                            String category = entry.getValue();
                            KeyboardInterface keyboard = mInterfaceMap.get(category);
                            if (keyboard != null) {
                                for (Pair<KeyboardInterface, KeyboardCallback.Stub> pair : mCallbackList) {
                                    // Only the first pair holding that interface is removed; the
                                    // break right after remove stops the for-each before it steps
                                    // over the modified list.
                                    if (pair.first == keyboard) {
                                        mCallbackList.remove(pair);
                                        break;
                                    }
                                }
                                // Removing by category also drops the interface for any other
                                // component that shares the category.
                                mInterfaceMap.remove(category);
                            }
                            // Removing through the iterator is what allows the map to shrink
                            // during this loop.
                            iterator.remove();
                            if (mCallback != null) {
                                mCallback.onUnbind(category);
                            }
                        }
                    }
                }
                CustomLog.d(TAG,
                        "receive package changing: " + packageName + ", "
                                + action);
            } catch (Exception e) {
                CustomLog.e(TAG, "receive package changing error", e);
            }
        }
    };

    /**
     * 解绑键盘
     */
    public void unbind() {
        //注销所有已注册的回调
        for (Pair<KeyboardInterface, KeyboardCallback.Stub> pair : mCallbackList) {
            try {
                // Asks each service to drop our callback before the bindings go away; a failure is
                // logged and the loop moves on.
                pair.first.unregister(pair.second);
            } catch (Exception e) {
                CustomLog.w(TAG, "unregister failed");
            }
        }
        mCallbackList.clear();
        mInterfaceMap.clear();
        try {
            // All bindings share mServiceConnection, so one call releases them; the exception
            // thrown when nothing is bound through it is swallowed.
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
        try {
            mContext.unregisterReceiver(mPackageChangeReceiver);
        } catch (Exception e) {
        }
        // mCategoryMap is not cleared, so every known category is reported as unbound, including
        // ones that never connected, and getCategoryList still returns them afterwards.
        if (mCallback != null) {
            for (String category : mCategoryMap.values()) {
                mCallback.onUnbind(category);
            }
            mCallback = null;
        }
    }

    /**
     * 执行指令
     *
     * @param category 指定名称的键盘
     * @param extras 参数
     * @return 返回结果
     */
    public int execute(String category, Bundle extras) {
        CustomLog.i(TAG, "execute category " + category + ", extras " + extras);
        KeyboardInterface keyboard = mInterfaceMap.get(category);
        // -1 covers both an unknown or not-yet-connected category and a RemoteException; any other
        // value comes from the service.
        if (keyboard == null) {
            return -1;
        }
        try {
            //转调到对应的接口
            return keyboard.execute(extras);
        } catch (RemoteException e) {
            CustomLog.e(TAG, "execute error", e);
            return -1;
        }
    }

    /**
     * 查询信息
     *
     * @param category 指定名称的键盘
     * @param key 信息名称
     * @return 信息内容
     */
    public String query(String category, String key) {
        CustomLog.i(TAG, "query " + category + ":" + key);
        KeyboardInterface keyboard = mInterfaceMap.get(category);
        // null is returned for an unknown or unconnected category and for a remote failure, which
        // callers cannot tell apart from a service that returns null.
        if (keyboard != null) {
            try {
                return keyboard.query(key);
            } catch (RemoteException e) {
                CustomLog.e(TAG, "execute error", e);
            }
        }
        return null;
    }

    /**
     * 执行指令
     *
     * @param extras 参数
     * @return 返回结果
     */
    public int execute(Bundle extras) {
        // Each category gets the same extras in insertion order, and the individual results are
        // discarded. With A connected and B not yet connected, B's call returns -1 internally but
        // this method still returns 0. A category listed twice runs twice on the same interface.
        if (mCategoryMap.size() == 0) {
            return -1;
        }
        // 多个连接的情形，逐个执行
        for (String category : mCategoryMap.values()) {
            execute(category, extras);
        }
        return 0;
    }

    /**
     * 查询信息
     *
     * @param key 信息名称
     * @return 信息内容
     */
    public String query(String key) {
        if (mCategoryMap.size() == 0) {
            CustomLog.d(TAG, "query " + key + ", category map is empty");
            return null;
        }
        // Only the first category in insertion order is asked, even when several keyboards are
        // known.
        return query(mCategoryMap.values().iterator().next(), key);
    }

    private void bindService(ComponentName componentName) {
        Intent intent = new Intent();

        intent.setComponent(componentName);
        // The category and action go to the service as extras; the category is null for a
        // component recorded without one.
        intent.putExtra("category", mCategoryMap.get(componentName));
        intent.putExtra("action", KEY_ACTION);
        try {
            // BIND_AUTO_CREATE starts the service if needed. The connection arrives later on
            // mServiceConnection, so mInterfaceMap has no entry for this component right after
            // bind returns.
            mContext.bindService(intent, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }

    // 服务连接后通过Stub.asInterface()将IBinder转化为接口，并注册回调
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, IBinder service) {
            // The category is read from the map filled before binding, and the anonymous callback
            // captures it, so each forwarded event carries this keyboard's category.
            final String category = mCategoryMap.get(name);
            KeyboardInterface keyboard = KeyboardInterface.Stub.asInterface(service);
            //将键盘种类以及对应的Interface保存到Map
            mInterfaceMap.put(category, keyboard);
            try {
                KeyboardCallback.Stub callback = new KeyboardCallback.Stub() {

                    @Override
                    public void onKeyDown(int keyCode) {
                        if (mCallback != null) {
                            mCallback.onKeyDown(category, keyCode);
                        }
                    }

                    @Override
                    public void onKeyUp(int keyCode) {
                        if (mCallback != null) {
                            mCallback.onKeyUp(category, keyCode);
                        }
                    }

                    @Override
                    public void report(Bundle extras) {
                        if (mCallback != null) {
                            mCallback.report(category, extras);
                        }
                    }
                };
                // register runs before the pair is stored and before onBind. If it throws, the
                // interface stays in mInterfaceMap, but no pair is kept for unbind and no onBind
                // is sent.
                keyboard.register(callback);
                mCallbackList.add(new Pair<>(keyboard, callback));

                if (mCallback != null) {
                    mCallback.onBind(category);
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "registerListener failed " + name.toShortString(), e);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName cn) {
            // The rebind is handed to the pool thread; until it reconnects, the mInterfaceMap
            // entry still points at the disconnected binder.
            CustomLog.d(TAG, "onServiceDisconnected " + String.valueOf(cn));
            CustomLog.d(TAG, "category " + String.valueOf(mCategoryMap.get(cn)));
            //断开后在线程池中重新绑定
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    bindService(cn);
                }
            });
        }
    };
}

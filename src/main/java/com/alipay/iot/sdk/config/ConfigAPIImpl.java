/*
 * Client for a separate configuration service reached over Android binder, offering single-key
 * lookups, multi-key lookups and subscriptions to value changes. initialize stores the context,
 * checks whether the service is installed, watches package broadcasts and starts a reconnect task
 * that retries binding every minute. Connection state lives in configInterface: onServiceConnected
 * sets it and replays pending subscriptions through checkNeedToRegisterCallback, while
 * onServiceDisconnected clears it and resets every cookie to 0 so each key is subscribed again
 * after rebinding. Per-request callbacks sit in maps keyed by a shared incrementing id, and change
 * listeners sit in a list that one binder stub per key fans out to.
 */
package com.alipay.iot.sdk.config;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.ConfigRecord;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.utils.SdkUtils;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IConfigExtraInfoGetterCallback;
import com.alipay.iot.service.config.IConfigInterface;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class ConfigAPIImpl implements ConfigAPI {
    private static final String TAG = "sdk_config";
    /**
     * One entry per subscribed key, holding the binder stub handed to the service and the cookie
     * it returned; a cookie of 0 means the key is not registered on the current binding.
     */
    Map<String, RegisterInfo> registerInfoMap = Collections.synchronizedMap(new HashMap<String, RegisterInfo>());
    /**
     * Caller listeners, possibly several per key; saveKeyAndCallback keeps a given key and
     * callback instance pair from appearing twice.
     */
    List<CallbackInfo> listCallback = Collections.synchronizedList(new ArrayList<CallbackInfo>());
    /**
     * Pending getValue callbacks keyed by request id; an entry leaves on reply or through
     * cancelGetValue, after which a late reply finds nothing and is dropped.
     */
    Map<Integer, GetConfigCallback> mapGetValueCallback = Collections.synchronizedMap(new HashMap<Integer, GetConfigCallback>());
    Map<Integer, GetConfigMultiCallback> mapGetValueMultiCallback = Collections.synchronizedMap(new HashMap<Integer, GetConfigMultiCallback>());
    /**
     * Shared by both request maps and incremented under the instance lock, so ids differ between
     * getValue and getValuePrecisely requests; the same lock object also serves as the wait/notify
     * monitor for init readiness.
     */
    volatile Integer getValueCallbackId = 0;
    /**
     * Cached by checkServiceExist; once true it is never reset, so later calls skip the package
     * query.
     */
    boolean configServiceExist = false;
    private Context context;
    private IConfigInterface configInterface = null;
    private String userName = "";
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConfigExtraInfoGetterCallback extraInfoGetterCallback;
    private InitFinishCallback initFinishCallback;
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        public void binderDied() {

        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            configInterface = IConfigInterface.Stub.asInterface(service);
            synchronized (ConfigAPIImpl.this) {
                // Wakes a thread waiting on the instance monitor, such as the readiness waiter
                // started by the three-argument initialize.
                ConfigAPIImpl.this.notify();
            }
            try {
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
            }
            // Registers every key whose cookie is still 0, plus the extra-info getter, now that a
            // proxy exists.
            checkNeedToRegisterCallback();
        }

        public void onServiceDisconnected(ComponentName name) {
            configInterface = null;
            synchronized (ConfigAPIImpl.this) {
                ConfigAPIImpl.this.notify();
            }
            synchronized (registerInfoMap) {
                Set<Entry<String, RegisterInfo>> set = registerInfoMap.entrySet();
                Iterator<Entry<String, RegisterInfo>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Entry<String, RegisterInfo> entry = iterator.next();
                    RegisterInfo registerInfo = entry.getValue();
                    // Marking each subscription as not held lets checkNeedToRegisterCallback
                    // register it again once the service reconnects.
                    registerInfo.cookieReal = 0;
                }
            }
            // configInterface was just cleared, so bindConfigService does not return early and a
            // new bind is queued.
            bindConfigService();
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    };

    /**
     * Each run attempts a bind, which does nothing while connected, then re-posts itself to the
     * main handler 60000 ms (1 * 60 * 1000) later, so after one start it keeps repeating.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            bindConfigService();
            mainHandler.postDelayed(this, 1 * 60 * 1000);
        }
    };

    /*********************************************************************************************
     * Init 初始化Sdk
     ********************************************************************************************/
    public void initialize(Context context, String userName) {

        // context must be set before checkServiceExist and observePackageChanged, which both use
        // it; the first reconnect run happens on a pool thread and later runs on the main thread.
        this.userName = userName;
        this.context = context;
        checkServiceExist();
        observePackageChanged();
        SdkUtils.threadPool.execute(reconnectTask);
    }

    /**
     * When already connected, true is reported from a pool thread; otherwise one task waits on the
     * instance monitor and reports whether a proxy exists when woken by a connect, a disconnect or
     * the 5-second timer task below.
     */
    public void initialize(Context context, String userName, InitFinishCallback callback) {
        this.initFinishCallback = callback;
        this.initialize(context, userName);
        if (this.configInterface != null) {
            SdkUtils.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (initFinishCallback != null) {
                        initFinishCallback.initFinished(true);
                    }
                }
            });
        } else {
            SdkUtils.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // this is the anonymous Runnable, which nothing else notifies, so the wait
                    // acts as a 5000 ms pause before waking the readiness waiter.
                    synchronized (this) {
                        try {
                            this.wait(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    synchronized (ConfigAPIImpl.this) {
                        ConfigAPIImpl.this.notify();
                    }
                }
            });
            SdkUtils.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (ConfigAPIImpl.this) {
                        try {
                            ConfigAPIImpl.this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    if (initFinishCallback != null) {
                        // Reports true only if a connection exists at the moment the waiter wakes.
                        boolean bInitOk = configInterface != null;
                        initFinishCallback.initFinished(bInitOk);
                    }

                }
            });
        }
    }

    /*********************************************************************************************
     * Finallize
     ********************************************************************************************/
    public void finallize() {
        // Pending reconnect posts are removed and the binding is dropped; clearing the maps means
        // replies still in flight find no callback and are ignored.
        mainHandler.removeCallbacks(reconnectTask);

        if (configInterface != null) {
            context.unbindService(mServiceConnection);
            configInterface = null;
        }
        registerInfoMap.clear();
        listCallback.clear();
        mapGetValueCallback.clear();
        mapGetValueMultiCallback.clear();
        userName = "";
    }

    private boolean checkServiceExist() {
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    // Only a cached true short-circuits; a false result is queried again on every
                    // call.
                    if (configServiceExist) {
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.alipay.iot.service.config");
                    intent.setPackage("com.alipay.iot.service");
                    List<ResolveInfo> listService = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
                    // A null or empty query result means no matching service is installed.
                    if (listService == null || listService.isEmpty()) {
                        configServiceExist = false;
                    } else {
                        configServiceExist = true;
                    }

                    return configServiceExist;
                }
            }
        } catch (Throwable throwable) {
        }

        // Reached when context or the package manager is null, or when the query threw and the
        // Throwable was swallowed.
        return false;
    }

    private void observePackageChanged() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a change from absent to present triggers an immediate reconnect; because
                // the flag stays true, removing the package does not clear it.
                boolean lastExist = configServiceExist;
                checkServiceExist();
                if (!lastExist && configServiceExist) {
                    // Removing before posting keeps at most one queued reconnect on the main
                    // handler.
                    mainHandler.removeCallbacks(reconnectTask);
                    mainHandler.post(reconnectTask);
                }
            }
        }, intentFilter);
    }

    /**
     * When not connected, schedules a reconnect and returns false; otherwise stores the callback
     * under a fresh id, asks the service, and returns true, a value set before the remote call
     * that stays true even if the call throws.
     */
    @Override
    public boolean getValue(final String key, GetConfigCallback callback) {
        boolean ret = false;
        if (configInterface == null) {
            mainHandler.removeCallbacks(reconnectTask);
            mainHandler.post(reconnectTask);
        } else {
            try {
                ret = true;
                final Integer id;
                synchronized (ConfigAPIImpl.this) {
                    id = ++getValueCallbackId;
                }
                mapGetValueCallback.put(id, callback);
                configInterface.getValue(key, new IGetConfigCallback.Stub() {

                    @Override
                    public void onConfigCome(boolean success, String key, String value) {
                        // The reply looks up its callback by id, so a request cancelled in the
                        // meantime is silently dropped; the entry is removed after delivery.
                        GetConfigCallback callback = mapGetValueCallback.get(id);
                        if (null != callback) {
                            callback.onGetValue(success, key, value);
                        }
                        mapGetValueCallback.remove(id);
                    }

                    @Override
                    public void onConfigComeMulti(boolean success, List<ConfigRecord> configRecords) {
                        // do nothing here
                    }
                });
            } catch (Exception e) {
            }
        }

        return ret;
    }

    @Override
    public void cancelGetValue(GetConfigCallback callback) {
        // Compares by instance and removes every pending request that uses this callback, so one
        // callback shared across several keys is cancelled for all of them.
        Iterator<Map.Entry<Integer, GetConfigCallback>> iterator = mapGetValueCallback.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == callback) {
                iterator.remove();
            }
        }
    }

    @Override
    public void registerValueChangedNotification(String key, ConfigValueChangedCallback callback) {
        // Null key or callback is ignored without any registration.
        if (key == null || callback == null) {
            return;
        }
        // 客户的回调列表加入这一个元素。
        saveKeyAndCallback(key, callback);

        // 本类中的配置缓存。如果没有registerValueChangedNotification过，就做一份。
        synchronized (registerInfoMap) {
            if (!registerInfoMap.containsKey(key)) {
                // The binder stub is created once per key with cookie 0; an existing entry is
                // kept, so extra listeners on the same key reuse it.
                registerInfoMap.put(key, new RegisterInfo(newCallack(), 0));
            }
        }

        // 服务未连接时触发重连，已连接时向服务订阅尚未订阅的key。
        checkNeedToRegisterCallback();
    }

    @Override
    public void unregisterValueChangedNotification(String key, ConfigValueChangedCallback callback) {
        // Removes only the first matching key and callback pair; the service subscription and
        // registerInfoMap entry stay, so later changes for that key are still received but reach
        // no removed listener.
        synchronized (listCallback) {
            for (CallbackInfo cb : listCallback) {
                if (key.equals(cb.key) && cb.callback == callback) {
                    // Breaking right after the removal keeps the for-each from continuing over a
                    // modified list.
                    listCallback.remove(cb);
                    break;
                }
            }
        }
    }

    @Override
    public boolean getValuePrecisely(final List<String> keys, final Map<String, String> extraInfo, final GetConfigMultiCallback callback) {
        boolean ret = false;
        // When disconnected, runs a reconnect on the pool and returns false.
        if (configInterface == null) {
            SdkUtils.threadPool.execute(reconnectTask);
        } else {
            // The request is made on a pool thread, and true is returned before it runs, so the
            // remote call's outcome only shows up through the callback.
            SdkUtils.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again because the connection may have been lost between
                        // scheduling and running.
                        if (configInterface != null) {
                            final Integer id;
                            synchronized (ConfigAPIImpl.this) {
                                id = ++getValueCallbackId;
                            }
                            mapGetValueMultiCallback.put(id, callback);
                            configInterface.getValuePrecisely(keys, extraInfo, new IGetConfigCallback.Stub() {
                                @Override
                                public void onConfigCome(boolean success, String key, String value) {
                                    // do nothing
                                }

                                @Override
                                public void onConfigComeMulti(boolean success, List<ConfigRecord> configRecords) {
                                    GetConfigMultiCallback callback = mapGetValueMultiCallback.get(id);
                                    if (null != callback) {
                                        callback.onConfigComeMulti(success, configRecords);
                                    }
                                    mapGetValueMultiCallback.remove(id);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ret = true;
        }

        return ret;
    }

    @Override
    public void registerExtraInfoGetter(ConfigExtraInfoGetterCallback callback) {
        // Stored first so the getter stub reads it on each request, then pushed to the service if
        // connected; it is also re-sent on every reconnect.
        extraInfoGetterCallback = callback;
        checkNeedToRegisterCallback();
    }

    static class RegisterInfo {
        IConfigChangedCallback.Stub callback;
        /**
         * Value returned by the service's registration call; 0 marks the key for registration on
         * the next checkNeedToRegisterCallback.
         */
        Integer cookieReal;

        public RegisterInfo(IConfigChangedCallback.Stub callback, Integer cookie) {
            this.callback = callback;
            this.cookieReal = cookie;
        }

    }

    static class CallbackInfo {
        public CallbackInfo(String key, ConfigValueChangedCallback callback) {
            this.key = key;
            this.callback = callback;
        }

        public String key;
        public ConfigValueChangedCallback callback;
    }

    /**
     * Each stub forwards a change to every listener registered for that key.
     */
    private IConfigChangedCallback.Stub newCallack() {
        return new IConfigChangedCallback.Stub() {
            @Override
            public void onConfigChanged(String key, String value) {
                synchronized (listCallback) {
                    // Iterating a copy lets a listener unregister from inside the callback, since
                    // the lock is reentrant, without disturbing the loop.
                    for (CallbackInfo cb : new ArrayList<CallbackInfo>(listCallback)) {
                        if (key.equals(cb.key)) {
                            cb.callback.onValueChanged(key, value);
                        }
                    }
                }
            }
        };
    }

    private void saveKeyAndCallback(String key, ConfigValueChangedCallback callback) {
        synchronized (listCallback) {
            for (CallbackInfo cb : listCallback) {
                // Duplicates are detected by key equality and callback instance identity.
                if (key.equals(cb.key) && callback == cb.callback) {
                    return;
                }
            }
            listCallback.add(new CallbackInfo(key, callback));
        }
    }

    /**
     * When disconnected, schedules a reconnect; when connected, registers each key with cookie 0
     * and stores the returned cookie.
     */
    private void checkNeedToRegisterCallback() {
        if (configInterface == null) {
            mainHandler.removeCallbacks(reconnectTask);
            mainHandler.post(reconnectTask);
        } else {
            synchronized (registerInfoMap) {
                for (Entry<String, RegisterInfo> entry : registerInfoMap.entrySet()) {
                    String key = entry.getKey();
                    final RegisterInfo registerInfo = entry.getValue();
                    if (registerInfo.cookieReal == 0) {
                        try {
                            // If the service returns 0 or the call throws, the cookie stays 0 and
                            // the key is tried again on the next call.
                            registerInfo.cookieReal = configInterface.registerValueChangedNotification(key, registerInfo.callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (extraInfoGetterCallback != null) {
                try {
                    // A new getter stub is sent on every call while a getter is set.
                    configInterface.registerExtraInfoGetter(getterCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private IConfigExtraInfoGetterCallback.Stub getterCallback() {
        return new IConfigExtraInfoGetterCallback.Stub() {

            @Override
            public Map onExtraInfoGet() throws RemoteException {
                // Reads the field at call time, so replacing the getter takes effect without
                // re-registering; a null getter yields an empty map.
                if (extraInfoGetterCallback != null) {
                    return extraInfoGetterCallback.onExtraInfoGet();
                }

                return new HashMap<String, String>();
            }
        };
    }

    /**
     * Skips when connected; otherwise binds on a pool thread, and only when the service is
     * installed, with BIND_AUTO_CREATE so the service is started if needed; the result arrives
     * through mServiceConnection.
     */
    private void bindConfigService() {
        if (configInterface != null) {
            return;
        }

        SdkUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (checkServiceExist()) {
                    final Intent intent = new Intent();
                    intent.setAction("com.alipay.iot.service.config");
                    intent.setPackage("com.alipay.iot.service");
                    try {
                        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}

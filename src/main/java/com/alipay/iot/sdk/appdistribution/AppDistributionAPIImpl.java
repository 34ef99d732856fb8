/*
 * Forwards app-distribution requests to a remote AppDistributionInterface binder and turns
 * failures into return codes: -102 when no binder is held and -101 on RemoteException. These
 * requests cover tiny/native app run state, app handle callbacks, downloads, installs,
 * auto-download/install flags and distribution config. The binder is set only through reconnect,
 * which polls a worker service and then registers again every callback kept in the three local
 * registration maps, so registrations made while disconnected are sent later. Download and install
 * requests go through only for a targetId with a registered native-app handle. Config reads and
 * change listeners use the binder when the IoT SDK version compares above 3.3.0, and the general
 * config API otherwise.
 */
package com.alipay.iot.sdk.appdistribution;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.api.appdistribution.AppDistributionInterface;
import com.alipay.iot.api.pojo.ConfigRecord;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.config.ConfigValueChangedCallback;
import com.alipay.iot.sdk.config.GetConfigCallback;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class AppDistributionAPIImpl implements AppDistributionAPI {
    private static final int MAX_RECONNECT_COUNT = 10;
    /**
     * When non-null, every method first passes its arguments and signature to PatchProxy.proxy
     * and, if the result reports isSupported, returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect redirectTarget;
    private static final String TAG = AppDistributionAPIImpl.class.getSimpleName();
    private Context mContext = null;
    /**
     * Null until connectAppDistribution obtains a binder; each forwarding method checks it and
     * returns -102, false or null instead of calling it.
     */
    private AppDistributionInterface mAppDistributionInterface = null;
    /**
     * Tiny-app handles by appId, kept even when the binder is absent or the remote call throws, so
     * reconnect can register them again.
     */
    private Map<String, TinyAppHandleCallback> mTinyAppHandleMap = new HashMap();
    /**
     * Native-app handles by appId; besides being replayed by reconnect, this map decides which
     * targetIds startAppDownload and installApplication accept.
     */
    private Map<String, NativeAppHandleCallback> mNativeAppHandleMap = new HashMap();
    /**
     * Change listeners by config key, filled only on the binder path; the remote listener looks
     * its callback up here by key, so registering a key again changes which callback it reaches.
     */
    private Map<String, ConfigValueChangedCallback> mDistributionCallback = new HashMap();
    /**
     * Pending config reads by request id; Collections.synchronizedMap serializes the single put,
     * get and remove calls made by the caller and by the binder callback.
     */
    Map<Integer, GetConfigCallback> mapGetValueCallback = Collections.synchronizedMap(new HashMap());
    /**
     * Last request id handed out; with the counter at 4, the next getAppDistributionConfig call
     * uses 5.
     */
    volatile Integer getValueCallbackId = 0;

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int reportTinyAppRunState(String targetId, TinyAppInfo tinyAppInfo) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetId, tinyAppInfo}, this, redirectTarget, false, "reportTinyAppRunState(java.lang.String,com.alipay.iot.api.pojo.TinyAppInfo)", new Class[]{String.class, TinyAppInfo.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // -102 when no binder has been obtained yet; a RemoteException from the call gives -101.
        if (this.mAppDistributionInterface == null) {
            return -102;
        }
        try {
            return this.mAppDistributionInterface.reportTinyAppRunState(targetId, tinyAppInfo);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int reportTinyAppRunState(String targetId, TinyAppInfoPro tinyAppInfoPro) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetId, tinyAppInfoPro}, this, redirectTarget, false, "reportTinyAppRunState(java.lang.String,com.alipay.iot.api.pojo.TinyAppInfoPro)", new Class[]{String.class, TinyAppInfoPro.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Same codes as the TinyAppInfo overload, but the request goes through
        // reportTinyAppProRunState.
        if (this.mAppDistributionInterface == null) {
            return -102;
        }
        try {
            return this.mAppDistributionInterface.reportTinyAppProRunState(targetId, tinyAppInfoPro);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int registerTinyAppHandleCallback(String appId, TinyAppHandleCallback tinyAppHandleCallback) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId, tinyAppHandleCallback}, this, redirectTarget, false, "registerTinyAppHandleCallback(java.lang.String,com.alipay.iot.sdk.appdistribution.TinyAppHandleCallback)", new Class[]{String.class, TinyAppHandleCallback.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int i = -102;
        try {
            // Stored before the connection check, so a registration made while disconnected still
            // returns -102 but is replayed by reconnect.
            this.mTinyAppHandleMap.put(appId, tinyAppHandleCallback);
            if (this.mAppDistributionInterface != null) {
                i = this.mAppDistributionInterface.registerTinyAppHandleCallback(appId, tinyAppHandleCallback);
            }
            return i;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int unregisterTinyAppHandle(String appId) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, this, redirectTarget, false, "unregisterTinyAppHandle(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        if (this.mAppDistributionInterface == null) {
            return -102;
        }
        try {
            // The local entry is dropped only when the remote side answers 0, so otherwise it
            // stays for replay; the method still returns 0 whatever the remote answer is.
            if (this.mAppDistributionInterface.unregisterTinyAppHandle(appId) == 0 && this.mTinyAppHandleMap.containsKey(appId)) {
                this.mTinyAppHandleMap.remove(appId);
            }
            return 0;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int registerNativeAppHandleCallback(String appId, NativeAppHandleCallback nativeAppHandleCallback) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId, nativeAppHandleCallback}, this, redirectTarget, false, "registerNativeAppHandleCallback(java.lang.String,com.alipay.iot.sdk.appdistribution.NativeAppHandleCallback)", new Class[]{String.class, NativeAppHandleCallback.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int i = -102;
        try {
            // Stored first, as for tiny apps, so the handle counts for startAppDownload and
            // installApplication even before a binder exists.
            this.mNativeAppHandleMap.put(appId, nativeAppHandleCallback);
            if (this.mAppDistributionInterface != null) {
                i = this.mAppDistributionInterface.registerNativeAppHandleCallback(appId, nativeAppHandleCallback);
            }
            return i;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int unregisterNativeAppHandle(String appId) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, this, redirectTarget, false, "unregisterNativeAppHandle(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        if (this.mAppDistributionInterface == null) {
            return -102;
        }
        try {
            // Same rule as unregisterTinyAppHandle: local removal only on a remote 0, and the
            // method returns 0 either way.
            if (this.mAppDistributionInterface.unregisterNativeAppHandle(appId) == 0 && this.mNativeAppHandleMap.containsKey(appId)) {
                this.mNativeAppHandleMap.remove(appId);
            }
            return 0;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public List<NativeAppInfo> getDeliveryNativeAppList() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getDeliveryNativeAppList()", new Class[0], List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        // null both when disconnected and when the remote call throws, so a caller cannot tell
        // these from each other.
        if (this.mAppDistributionInterface == null) {
            return null;
        }
        try {
            return this.mAppDistributionInterface.getDeliveryNativeAppList();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public boolean getAppDistributionConfig(String configKey, GetConfigCallback getConfigCallback) {
        final Integer num;
        boolean z = false;
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{configKey, getConfigCallback}, this, redirectTarget, false, "getAppDistributionConfig(java.lang.String,com.alipay.iot.sdk.config.GetConfigCallback)", new Class[]{String.class, GetConfigCallback.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Returns false for an empty key or an empty SDK version; the binder is used only when
        // versionCompare reports the SDK version above 3.3.0.
        if (!TextUtils.isEmpty(configKey)) {
            String ioTSDKVersion = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
            if (!TextUtils.isEmpty(ioTSDKVersion)) {
                if (SystemTools.versionCompare(ioTSDKVersion, "3.3.0") > 0) {
                    try {
                        if (this.mAppDistributionInterface != null) {
                            // Incrementing and reading the counter under the lock gives two
                            // concurrent calls different ids, so neither overwrites the other's
                            // pending callback.
                            synchronized (this) {
                                num = Integer.valueOf(this.getValueCallbackId.intValue() + 1);
                                this.getValueCallbackId = num;
                            }
                            // The callback is stored before the remote request is sent, so an
                            // answer that arrives at once still finds it.
                            this.mapGetValueCallback.put(num, getConfigCallback);
                            this.mAppDistributionInterface.getAppDistributionConfig(configKey, new IGetConfigCallback.Stub() {
                                public static ChangeQuickRedirect redirectTarget;

                                @Override // com.alipay.iot.service.config.IGetConfigCallback
                                public void onConfigCome(boolean success, String key, String value) {
                                    if (redirectTarget == null || !PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), key, value}, this, redirectTarget, false, "onConfigCome(boolean,java.lang.String,java.lang.String)", new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                                        // Looks up the id captured for this request, hands the
                                        // remote result to the caller's callback, then removes the
                                        // entry, so each request is answered once.
                                        GetConfigCallback pendingCallback = AppDistributionAPIImpl.this.mapGetValueCallback.get(num);
                                        if (pendingCallback != null) {
                                            pendingCallback.onGetValue(success, key, value);
                                        }
                                        AppDistributionAPIImpl.this.mapGetValueCallback.remove(num);
                                    }
                                }

                                @Override // com.alipay.iot.service.config.IGetConfigCallback
                                public void onConfigComeMulti(boolean success, List<ConfigRecord> list) {
                                }
                            });
                            // true only means the request was sent, and the value arrives later
                            // through the callback; with a null binder or a thrown exception the
                            // method falls through to return false.
                            return true;
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    // The fallback returns whatever the config API's getValue returns; the
                    // callback goes straight to it and is not tracked in mapGetValueCallback.
                    z = APIManager.getInstance().getConfigAPI().getValue(configKey, getConfigCallback);
                }
            }
        }
        return z;
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public void registerDistributionConfigChanged(String configKey, ConfigValueChangedCallback configValueChangedCallback) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{configKey, configValueChangedCallback}, this, redirectTarget, false, "registerDistributionConfigChanged(java.lang.String,com.alipay.iot.sdk.config.ConfigValueChangedCallback)", new Class[]{String.class, ConfigValueChangedCallback.class}, Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(configKey)) {
                String ioTSDKVersion = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
                if (!TextUtils.isEmpty(ioTSDKVersion)) {
                    if (SystemTools.versionCompare(ioTSDKVersion, "3.3.0") > 0) {
                        try {
                            // Recorded before the null check, so reconnect can replay it once a
                            // binder exists.
                            this.mDistributionCallback.put(configKey, configValueChangedCallback);
                            if (this.mAppDistributionInterface == null) {
                                return;
                            }
                            // Each call creates a new remote listener, which finds its target in
                            // mDistributionCallback by key at delivery time rather than holding
                            // configValueChangedCallback itself.
                            this.mAppDistributionInterface.registerDistributionConfigChanged(configKey, new DistributionConfigCallback() {
                                public static ChangeQuickRedirect redirectTarget;

                                @Override // com.alipay.iot.sdk.appdistribution.DistributionConfigCallback
                                public void onConfigChanged(String key, String value) {
                                    if (redirectTarget == null || !PatchProxy.proxy(new Object[]{key, value}, this, redirectTarget, false, "onConfigChanged(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                                        AlipayIoTLogger.i(" onConfigChanged key : " + key + " value: " + value);
                                        ConfigValueChangedCallback registeredCallback = AppDistributionAPIImpl.this.mDistributionCallback.get(key);
                                        if (registeredCallback != null) {
                                            registeredCallback.onValueChanged(key, value);
                                        }
                                    }
                                }
                            });
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    // Listeners on this path are not recorded in mDistributionCallback, so
                    // reconnect does not register them again.
                    APIManager.getInstance().getConfigAPI().registerValueChangedNotification(configKey, configValueChangedCallback);
                }
            }
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int startAppDownload(String targetId, String version, String url) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetId, version, url}, this, redirectTarget, false, "startAppDownload(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int i = 0;
        try {
            // targetId only selects a registered native-app handle: -101 if none is registered at all,
            // -1 if targetId is not among them. Only version and url are sent to the remote side.
            if (this.mNativeAppHandleMap.isEmpty()) {
                i = -101;
            } else if (!this.mNativeAppHandleMap.containsKey(targetId)) {
                i = -1;
            } else if (this.mAppDistributionInterface == null) {
                i = -102;
            } else {
                i = this.mAppDistributionInterface.startApplicationDownload(version, url);
            }
            return i;
        } catch (RemoteException e) {
            // A RemoteException also gives -101, the same code as having no native handles at all.
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int installApplication(String targetId, String version, String extraData) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetId, version, extraData}, this, redirectTarget, false, "installApplication(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int i = 0;
        try {
            // Same gating as startAppDownload: -101 with no native handles, -1 for an unknown targetId,
            // -102 when disconnected.
            if (this.mNativeAppHandleMap.isEmpty()) {
                i = -101;
            } else if (!this.mNativeAppHandleMap.containsKey(targetId)) {
                i = -1;
            } else if (this.mAppDistributionInterface == null) {
                i = -102;
            } else {
                i = this.mAppDistributionInterface.installApplication(version, extraData);
            }
            return i;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public int setAppAutoState(String targetId, boolean isAutoDownload, boolean isAutoInstall) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetId, Byte.valueOf(isAutoDownload ? (byte) 1 : (byte) 0), Byte.valueOf(isAutoInstall ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "setAppAutoState(java.lang.String,boolean,boolean)", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int i = -102;
        // An empty targetId is rejected with -101 before the connection is checked, so it takes
        // precedence over -102.
        if (TextUtils.isEmpty(targetId)) {
            return -101;
        }
        try {
            if (this.mAppDistributionInterface != null) {
                i = this.mAppDistributionInterface.setAppAutoState(targetId, isAutoDownload, isAutoInstall);
            }
            return i;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return -101;
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public boolean isAppAutoDownload() {
        boolean z = false;
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isAppAutoDownload()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            // false comes back when disconnected, on RemoteException, or when the remote flag is
            // false, with nothing to tell these apart.
            if (this.mAppDistributionInterface != null) {
                z = this.mAppDistributionInterface.getAppAutoDownload();
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return z;
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public boolean isAppAutoInstall() {
        boolean z = false;
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isAppAutoInstall()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            if (this.mAppDistributionInterface != null) {
                z = this.mAppDistributionInterface.getAppAutoInstall();
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return z;
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public void initialize(Context context, String appKey) {
        // Only the context is kept and appKey is not stored; no binder is obtained here, because
        // mAppDistributionInterface is assigned only in connectAppDistribution.
        this.mContext = context;
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public void initialize(Context context, String appKey, InitFinishCallback initFinishCallback) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{context, appKey, initFinishCallback}, this, redirectTarget, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, Void.TYPE).isSupported) {
            initialize(context, appKey);
            // Reports success right after the synchronous initialize, without waiting for any
            // connection.
            if (initFinishCallback != null) {
                initFinishCallback.initFinished(true);
            }
        }
    }

    @Override // com.alipay.iot.sdk.appdistribution.AppDistributionAPI
    public void finallize() {
        // Clears only the context; the binder reference and all the maps are left as they are.
        this.mContext = null;
    }

    private boolean connectAppDistribution(IWorker2ServiceInterface iWorker2ServiceInterface) {
        boolean z = false;
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{iWorker2ServiceInterface}, this, redirectTarget, false, "connectAppDistribution(com.alipay.iot.service.IWorker2ServiceInterface)", new Class[]{IWorker2ServiceInterface.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            AlipayIoTLogger.i(TAG, "connectAppDistribution", new Object[0]);
            // Asks the worker service for binder 1000 and wraps it; the method returns true only
            // when a non-null interface results, and any exception leaves it false.
            this.mAppDistributionInterface = AppDistributionInterface.Stub.asInterface(iWorker2ServiceInterface.queryBinder(1000));
            if (this.mAppDistributionInterface != null) {
                z = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return z;
    }

    public void reconnect(IWorker2ServiceInterface iWorker2ServiceInterface) {
        int i = 0;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{iWorker2ServiceInterface}, this, redirectTarget, false, "reconnect(com.alipay.iot.service.IWorker2ServiceInterface)", new Class[]{IWorker2ServiceInterface.class}, Void.TYPE).isSupported) {
            try {
                while (true) {
                    // Up to 10 attempts with a 500 ms pause after each failure, so a service that
                    // never answers costs about 5 s of sleeping before the loop gives up.
                    if (i >= 10) {
                        break;
                    } else if (connectAppDistribution(iWorker2ServiceInterface)) {
                        AlipayIoTLogger.i(TAG, "reconnect success. AppDistributionInterface", new Object[0]);
                        break;
                    } else {
                        Thread.sleep(500L);
                        i++;
                    }
                }
                // Replay runs even when every attempt failed; the register methods then return
                // -102 or return early and keep their entries for the next reconnect.
                if (!this.mDistributionCallback.isEmpty()) {
                    AlipayIoTLogger.d(TAG, "registerReconnect distribution config", new Object[0]);
                    // Registering again puts the same key back into the map being iterated, which
                    // only replaces the value and leaves the map's size unchanged.
                    for (Map.Entry<String, ConfigValueChangedCallback> entry : this.mDistributionCallback.entrySet()) {
                        registerDistributionConfigChanged(entry.getKey(), entry.getValue());
                    }
                }
                if (!this.mTinyAppHandleMap.isEmpty()) {
                    AlipayIoTLogger.d(TAG, "registerReconnect tiny apps", new Object[0]);
                    for (Map.Entry<String, TinyAppHandleCallback> entry2 : this.mTinyAppHandleMap.entrySet()) {
                        registerTinyAppHandleCallback(entry2.getKey(), entry2.getValue());
                    }
                }
                if (!this.mNativeAppHandleMap.isEmpty()) {
                    AlipayIoTLogger.d(TAG, "registerReconnect native apps", new Object[0]);
                    for (Map.Entry<String, NativeAppHandleCallback> entry3 : this.mNativeAppHandleMap.entrySet()) {
                        registerNativeAppHandleCallback(entry3.getKey(), entry3.getValue());
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Serves remote configuration reads from a local cache and keeps that cache fresh with background
 * pulls over an RPC service. Every tag a caller reads, fetches or registers for is added to
 * requireConfigTags, and each pull sends a snapshot of that set, so the set of tags pulled only
 * grows. onCreate must run first: it builds the cache, passes itself to the cache as the
 * ConfigUpdateDelegate, seeds the tag set and queues a delayed first pull. The first pull may
 * clear the cache and then starts a heartbeat loop that reschedules itself until onDestroy sets
 * isIdle. Content updates reaching onConfigContentUpdate are fanned out to the callbacks that
 * registerConfigUpdate stores per tag in configCallbackMap.
 */
package com.alipay.zoloz.middleware.remoteconfig.impl;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;
import com.alipay.zoloz.middleware.remoteconfig.base.ConfigUpdateDelegate;
import com.alipay.zoloz.middleware.remoteconfig.base.ConfigUpdateRpcService;
import com.alipay.zoloz.middleware.remoteconfig.base.LocalConfigCache;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTRemoteConfig extends RemoteConfigService implements ConfigUpdateDelegate{
    /**
     * When this is non-null, each method first offers the call to PatchProxy and, if the result
     * reports it as supported, returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = IoTRemoteConfig.class.getSimpleName();
    /**
     * Task group for pulls, fetches and update notifications; every task queued with it goes
     * through ThreadUtils.executeSerially(Delayed), so they run in order rather than in parallel.
     */
    private final String UPDATE_GROUP_NAME = "configupdate";
    private final String HEARTBEAT_GROPU_NAME = "confighb";
    /**
     * Upper bound, exclusive, of the random jitter added to both the first-pull delay and the
     * heartbeat delay: nextInt(10000) gives 0 to 9999 ms.
     */
    private final int DELAY_INTERVAL = 10 * 1000;

    private LocalConfigCache configCache;
    private ConfigUpdateRpcService updateRpcService;
    /**
     * Guarded by its own monitor because it is a plain HashSet written from caller threads and
     * read from background tasks; entries are only ever added, never removed.
     */
    private final HashSet<String> requireConfigTags = new HashSet<>();
    /**
     * Although the map is concurrent, the get-or-create of a tag's set and every read of the inner
     * HashSet happen under synchronized(configCallbackMap), since those inner sets are not
     * thread-safe.
     */
    private final ConcurrentHashMap<String, Set<RemoteConfigCallback>> configCallbackMap = new ConcurrentHashMap<>();
    /**
     * Tag whose content holds this service's own tuning, parsed by RemoteConfigBizParams:
     * heartbeat interval, first-pull delay and the cache-reset flag.
     */
    private static final String KEY_REMOTE_CONFIG_BIZ = "remoteConfigBiz";

    /**
     * Set to false at the end of onCreate and to true by onDestroy; scheduleUpdate and asyncPull
     * check it before queuing more work.
     */
    private boolean isIdle;

    @Override
    public void onCreate(ServiceManager serviceManager) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{serviceManager}, this, changeQuickRedirect, false, "onCreate(com.alipay.iot.framework.api.ServiceManager)", new Class[]{ServiceManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cache must exist before the RPC service, which is handed it, and before initUpdate,
        // whose getRandomPullDelay reads it.
        configCache = new LocalConfigCache(serviceManager.getApplicationContext(), this);
        updateRpcService = new ConfigUpdateRpcService(serviceManager, configCache);

        // Tags already known to the cache are pulled from the first update on, even if no caller
        // has asked for them yet.
        syncAddRequireConfigTags(configCache.getSchemeInfoMap().keySet());
        syncAddRequireConfigTag(KEY_REMOTE_CONFIG_BIZ);

        // Only queues the first pull after a random delay; no network work happens on the onCreate
        // thread.
        initUpdate();
        isIdle = false;
    }

    @Override
    public void onDestroy() {
        // Stops the heartbeat: the next scheduled scheduleUpdate returns early and asyncPull logs
        // instead of queuing. Tasks already queued still run.
        isIdle = true;
    }

    @Override
    public boolean isInitFinish() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isInitFinish()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Returns false before onCreate, while configCache is still null.
        return configCache != null && configCache.isInitFinish();
    }

    @Override
    public String getConfig(String tag) {
        String str = null;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // An empty or null tag returns null without being registered or logged.
        if (!TextUtils.isEmpty(tag)) {
            BioLog.d(TAG, "getConfig for tag: " + tag);
            // Registering before reading means the tag is included in every later pull, even if
            // this read returns null.
            syncAddRequireConfigTag(tag);
            if (configCache != null) {
                str = configCache.getConfig(tag);
            } else {
                return null;
            }
        }
        return str;
    }

    @Override
    public String syncGetLoadedConfig(String tag) {
        String str = null;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "syncGetLoadedConfig(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Same flow as getConfig, but the value comes from the cache's syncGetLoadedConfig instead
        // of getConfig.
        if (!TextUtils.isEmpty(tag)) {
            BioLog.d(TAG, "syncGetLoadedConfig for tag: " + tag);
            syncAddRequireConfigTag(tag);
            if (configCache != null) {
                str = configCache.syncGetLoadedConfig(tag);
            } else {
                return null;
            }
        }
        return str;
    }

    @Override
    public RemoteConfigItem getConfigItem(String tag) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "getConfigItem(java.lang.String)", new Class[]{String.class}, RemoteConfigItem.class);
            if (proxyResult.isSupported) {
                return (RemoteConfigItem) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        BioLog.d(TAG, "getConfigItem for tag: " + tag);
        // Registers the tag, then returns the cache's item for it; before onCreate the cache is
        // null and this returns null.
        syncAddRequireConfigTag(tag);
        if (configCache != null) {
            return configCache.getConfigItem(tag);
        }
        return null;
    }

    @Override
    public RemoteConfigItem syncGetLoadedConfigItem(String tag) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "syncGetLoadedConfigItem(java.lang.String)", new Class[]{String.class}, RemoteConfigItem.class);
            if (proxyResult.isSupported) {
                return (RemoteConfigItem) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        BioLog.d(TAG, "getConfigItem for tag: " + tag);
        // Same as getConfigItem, but the item comes from the cache's syncGetLoadedConfigItem.
        syncAddRequireConfigTag(tag);
        if (configCache != null) {
            return configCache.syncGetLoadedConfigItem(tag);
        }
        return null;
    }

    @Override
    public void fetchRemoteConfigAsync(final String configTag, final RemoteConfigCallback configCallback) {
        // Does nothing, and never calls the callback, when configTag is empty or configCallback is
        // null.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{configTag, configCallback}, this, changeQuickRedirect, false, "fetchRemoteConfigAsync(java.lang.String,com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback)", new Class[]{String.class, RemoteConfigCallback.class}, Void.TYPE).isSupported) && !TextUtils.isEmpty(configTag) && configCallback != null) {
            syncAddRequireConfigTag(configTag);
            // Queued on the update group, so the fetch is ordered after earlier pulls and
            // notifications; the tag snapshot is taken when the task runs, not when it is queued.
            ThreadUtils.executeSerially(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        IoTRemoteConfig.this.updateRpcService.fetchConfigAsync(configTag, configCallback, IoTRemoteConfig.this.getTempCopyofRequireTags());
                    }
                }
            }, "fetchRemoteConfigAsync", this.UPDATE_GROUP_NAME);
        }
    }

    @Override
    public RemoteConfigItem fetchRemoteConfigSync(String configTag) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configTag}, this, changeQuickRedirect, false, "fetchRemoteConfigSync(java.lang.String)", new Class[]{String.class}, RemoteConfigItem.class);
            if (proxyResult.isSupported) {
                return (RemoteConfigItem) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(configTag)) {
            return null;
        }
        syncAddRequireConfigTag(configTag);
        // Runs the RPC on the calling thread; the tag is registered first so later pulls keep it
        // up to date.
        return updateRpcService.fetchConfigSync(configTag);
    }

    @Override
    public void registerConfigUpdate(String configTag, RemoteConfigCallback configCallback) {
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{configTag, configCallback}, this, changeQuickRedirect, false, "registerConfigUpdate(java.lang.String,com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback)", new Class[]{String.class, RemoteConfigCallback.class}, Void.TYPE).isSupported) && !TextUtils.isEmpty(configTag) && configCallback != null) {
            // The lock makes the lookup, creation and insert one step, so two threads registering
            // the same new tag can't each install their own set and lose a callback.
            synchronized (this.configCallbackMap) {
                Set<RemoteConfigCallback> callbackSet = this.configCallbackMap.get(configTag);
                if (callbackSet == null) {
                    callbackSet = new HashSet<>();
                    this.configCallbackMap.put(configTag, callbackSet);
                }
                // Adding a callback that is already in the set, by equals, leaves a single entry,
                // so it is notified once per update.
                callbackSet.add(configCallback);
            }
            syncAddRequireConfigTag(configTag);
            // If the tag is already cached, the callback gets it at once, with TRUE, on this
            // thread; otherwise an immediate pull is queued and the callback waits for
            // onConfigContentUpdate.
            RemoteConfigItem configItem = this.configCache.getConfigItem(configTag);
            if (configItem != null) {
                configCallback.onResponse(configItem, Boolean.TRUE, null);
            } else {
                asyncPull(0, "registerConfigUpdate");
            }
        }
    }

    @Override
    public void onConfigContentUpdate(final RemoteConfigItem updatedConfig) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{updatedConfig}, this, changeQuickRedirect, false, "onConfigContentUpdate(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem)", new Class[]{RemoteConfigItem.class}, Void.TYPE).isSupported) {
            // Callbacks receive the object returned by deepCopy rather than updatedConfig; if
            // deepCopy returns null, no callback is notified.
            final RemoteConfigItem configItem = updatedConfig.deepCopy(updatedConfig);
            if (configItem != null) {
                ThreadUtils.executeSerially(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        // The containsKey check skips tags that no callback has registered for.
                        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) && IoTRemoteConfig.this.configCallbackMap.containsKey(configItem.tag)) {
                            // The callbacks are copied under the lock and then called outside it,
                            // so the lock is not held while they run and registrations made during
                            // delivery don't change the set being iterated.
                            Set<RemoteConfigCallback> callbackSet = new HashSet<>();
                            synchronized (IoTRemoteConfig.this.configCallbackMap) {
                                Set<RemoteConfigCallback> tempSet = IoTRemoteConfig.this.configCallbackMap.get(updatedConfig.tag);
                                if (tempSet != null) {
                                    callbackSet.addAll(tempSet);
                                }
                            }
                            for (RemoteConfigCallback callback : callbackSet) {
                                callback.onResponse(configItem, Boolean.TRUE, null);
                            }
                        }
                    }
                }, "onConfigContentUpdate", this.UPDATE_GROUP_NAME);
            }
        }
    }

    @Override
    public void addRequestExtInfos(Map<String, String> extInfos) {
        // Ignored before onCreate, while updateRpcService is null.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{extInfos}, this, changeQuickRedirect, false, "addRequestExtInfos(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) && this.updateRpcService != null) {
            BioLog.d(TAG, "addRequestExtInfos: " + extInfos);
            this.updateRpcService.addExtInfos(extInfos);
        }
    }

    @Override
    public void fetchRemoteConfigAsyncWithExtinfo(final String configTag, final RemoteConfigCallback configCallback, final Map<String, String> extinfos) {
        // Unlike fetchRemoteConfigAsync, this does not add configTag to the required tags, so
        // later pulls don't include it.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{configTag, configCallback, extinfos}, this, changeQuickRedirect, false, "fetchRemoteConfigAsyncWithExtinfo(java.lang.String,com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback,java.util.Map)", new Class[]{String.class, RemoteConfigCallback.class, Map.class}, Void.TYPE).isSupported) && !TextUtils.isEmpty(configTag) && configCallback != null) {
            ThreadUtils.executeSerially(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // The callback is always called with TRUE and whatever the RPC returns,
                        // including null.
                        configCallback.onResponse(IoTRemoteConfig.this.updateRpcService.fetchConfigSyncWithExtinfo(configTag, extinfos), Boolean.TRUE, null);
                    }
                }
            }, "fetchRemoteConfigAsyncWithExtinfo", this.UPDATE_GROUP_NAME);
        }
    }

    /**
     * Called only from onCreate: after the random delay it fetches the tuning tag, clears the
     * local cache if its resetlocalcache flag is set, then starts the heartbeat loop.
     */
    private void initUpdate() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initUpdate()", new Class[0], Void.TYPE).isSupported) {
            int randomDelay = getRandomPullDelay();
            ThreadUtils.executeSeriallyDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        RemoteConfigItem infoConfig = IoTRemoteConfig.this.fetchRemoteConfigSync(IoTRemoteConfig.KEY_REMOTE_CONFIG_BIZ);
                        // The cache is cleared only when the fetch returns an item whose content
                        // parses with resetlocalcache true; a failed fetch leaves the cache as it
                        // is.
                        if (infoConfig != null && RemoteConfigBizParams.safeJsonParse(infoConfig.content).resetlocalcache && IoTRemoteConfig.this.configCache != null) {
                            IoTRemoteConfig.this.configCache.clearLocalCache();
                        }
                        IoTRemoteConfig.this.scheduleUpdate();
                    }
                }
            }, "initUpdate", this.UPDATE_GROUP_NAME, randomDelay);
        }
    }

    /**
     * Each call queues an immediate pull of every required tag, then queues itself again on the
     * heartbeat group, forming a loop that ends once isIdle is true.
     */
    public void scheduleUpdate() {
        if ((changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "scheduleUpdate()", new Class[0], Void.TYPE).isSupported) || this.isIdle || this.configCache == null) {
            return;
        }
        BioLog.d(TAG, "scheduleUpdate");
        asyncPull(0, "scheduleUpdate");
        // Re-read on every cycle, so a new hbtimeinterval takes effect from the next delay.
        // Example: the default 600 gives 600 * 1000 + 0..9999, so the next run comes 600000 to
        // 609999 ms later.
        int heartbeatInterval = RemoteConfigBizParams.safeJsonParse(this.configCache.getConfig(KEY_REMOTE_CONFIG_BIZ)).hbtimeinterval;
        ThreadUtils.executeSeriallyDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    IoTRemoteConfig.this.scheduleUpdate();
                }
            }
        }, "scheduleUpdate", this.HEARTBEAT_GROPU_NAME, (heartbeatInterval * 1000) + new Random().nextInt(this.DELAY_INTERVAL));
    }

    private int getRandomPullDelay() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRandomPullDelay()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Reads the cached tuning tag; with no cached value the parse yields the defaults.
        RemoteConfigBizParams params = RemoteConfigBizParams.safeJsonParse(this.configCache.getConfig(KEY_REMOTE_CONFIG_BIZ));
        int deley = params.pulldelaytime;
        // Values outside 1..1000 fall back to 1. Example: the default 5 gives 5000 + 0..9999, a
        // delay of 5000 to 14999 ms; 0 or 2000 give 1000 to 10999 ms.
        if (deley <= 0 || deley > 1000) {
            deley = 1;
        }
        return (deley * 1000) + new Random().nextInt(this.DELAY_INTERVAL);
    }

    /**
     * delay goes straight to executeSeriallyDelayed, like the other delays here, and action
     * becomes the task's name. Both callers pass 0.
     */
    private void asyncPull(int delay, String action) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(delay), action}, this, changeQuickRedirect, false, "asyncPull(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            if (this.isIdle) {
                BioLog.d(TAG, "asyncPull faied due to service is not idle");
            } else {
                ThreadUtils.executeSeriallyDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            // The tag snapshot is taken when the pull runs, so tags added while it
                            // waited in the queue are included.
                            IoTRemoteConfig.this.updateRpcService.updateConfigs(IoTRemoteConfig.this.getTempCopyofRequireTags());
                        }
                    }
                }, action, this.UPDATE_GROUP_NAME, delay);
            }
        }
    }

    private void syncAddRequireConfigTags(Set<String> tags) {
        // A null or empty set is ignored without taking the lock.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, "syncAddRequireConfigTags(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) && tags != null && !tags.isEmpty()) {
            synchronized (this.requireConfigTags) {
                this.requireConfigTags.addAll(tags);
            }
        }
    }

    private void syncAddRequireConfigTag(String tag) {
        // Empty or null tags are never stored.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "syncAddRequireConfigTag(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) && !TextUtils.isEmpty(tag)) {
            synchronized (this.requireConfigTags) {
                this.requireConfigTags.add(tag);
            }
        }
    }

    /**
     * Returns a fresh copy taken under the lock, so the RPC service can iterate it while other
     * threads keep adding tags.
     */
    private HashSet<String> getTempCopyofRequireTags() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTempCopyofRequireTags()", new Class[0], HashSet.class);
            if (proxyResult.isSupported) {
                return (HashSet<String>) proxyResult.result;
            }
        }
        HashSet<String> tagsCopy;
        synchronized (this.requireConfigTags) {
            tagsCopy = new HashSet<>(this.requireConfigTags);
        }
        return tagsCopy;
    }
}

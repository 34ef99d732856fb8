/*
 * Keeps remote config items in memory keyed by tag. A background task loads them from a local
 * database and, in debuggable builds, overlays mock items read from .json files. Readers either
 * call getConfigItem/getConfig directly or use the sync variants, which first wait up to ten
 * seconds for that loading task. syncUpdateCache merges a server response: tags that were expected
 * but not returned are dropped from memory and deleted from the database. Returned items that are
 * new or have a changed version then replace cached ones, are written to the database through
 * ThreadUtils.executeSerially, and are handed to the delegate unless a mock file shadows their
 * tag. The database work, the loading task included, is queued through that same call with the
 * "remoteconfig" name.
 */
package com.alipay.zoloz.middleware.remoteconfig.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;

import java.io.File;
import java.io.FileFilter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class LocalConfigCache {
    /**
     * Preferences key under which getRemoteConfigDatabaseEncrypt stores the generated database
     * key.
     */
    private static final String REMOTECONFIG_ENCRYPT = "remoteconfig_encrypt";
    /**
     * Preferences file name, also passed as the last argument of every ThreadUtils.executeSerially
     * call in this class.
     */
    private static final String SP_NAME = "remoteconfig";
    /**
     * Most methods, including each anonymous run/accept, first check this field. When it is
     * non-null and PatchProxy.proxy reports isSupported, they return the proxy's result instead of
     * running their own body; setDelegate and getDelegate skip this check.
     */
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = LocalConfigCache.class.getSimpleName();

    // 是否已经完成了初始化
    private final AtomicBoolean mInited = new AtomicBoolean(false);
    /**
     * Tag to item map that serves reads. initLocalCache fills it, updateCache changes it, and
     * syncUpdateCache and clearLocalCache remove from it. It is concurrent so callers on other
     * threads can read while the init task is still filling it.
     */
    private final ConcurrentHashMap<String, RemoteConfigItem> configCache = new ConcurrentHashMap();

    /**
     * Stays null unless a debuggable build finds at least one non-empty .json mock file. Its
     * entries win over configCache in getConfigItem, and they stop dispatchUpdates from reporting
     * items with the same tag.
     */
    private Map<String, RemoteConfigItem> mockCache;
    /**
     * Assigned only inside the init task, so it is null until then. syncUpdateCache, updateLocalDB
     * and clearLocalCache check for null and skip database work when called earlier.
     */
    private RemoteConfigItemDao mRemoteItemDao;
    /**
     * May be null; each call site checks before calling onConfigContentUpdate.
     */
    private ConfigUpdateDelegate mDelegate;
    /**
     * Counted down exactly once, in the init task's finally block, so the sync getters are
     * released whether init succeeded or threw.
     */
    private CountDownLatch latch;

    /**
     * Returns at once; loading runs on the queued task, and the delegate gets the loaded items
     * from that task.
     */
    public LocalConfigCache(final Context context, ConfigUpdateDelegate delegate) {
        this.mDelegate = delegate;
        this.latch = new CountDownLatch(1);
        ThreadUtils.executeSerially(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                try {
                    long startFetchTime = SystemClock.elapsedRealtime();
                    // The key has to be loaded first because RemoteConfigItemDao.getInstance takes
                    // it as an argument.
                    String dbEncryptKey = getRemoteConfigDatabaseEncrypt(context);
                    LocalConfigCache.this.mRemoteItemDao = RemoteConfigItemDao.getInstance(context, dbEncryptKey);
                    LocalConfigCache.this.initLocalCache();
                    if (AppInfo.getInstance().isDebuggable()) {
                        LocalConfigCache.this.initMockCache(context);
                    }
                    // Set only after both the database load and the mock load are done. Once it is
                    // true, the sync getters stop waiting even though the callbacks below may not
                    // have run yet.
                    LocalConfigCache.this.mInited.set(true);
                    BioLog.i(LocalConfigCache.TAG, "init finish use time " + (SystemClock.elapsedRealtime() - startFetchTime));
                    final Set<String> forceCallTagsSet;
                    RemoteConfigItem currentItem;
                    // With mocks present, every tag from either map is reported once and the mock
                    // item wins. For example, mocks {a} and database {a, b} report a from the mock
                    // and b from the database.
                    if (AppInfo.getInstance().isDebuggable() && LocalConfigCache.this.mockCache != null) {
                        forceCallTagsSet = new HashSet<>();
                        forceCallTagsSet.addAll(LocalConfigCache.this.mockCache.keySet());
                        forceCallTagsSet.addAll(((AbstractMap<String, RemoteConfigItem>) LocalConfigCache.this.configCache).keySet());
                        for (String configTag : forceCallTagsSet) {
                            BioLog.i(LocalConfigCache.TAG, "force callback after init: configTag:" + configTag);
                            if (LocalConfigCache.this.mockCache.containsKey(configTag)) {
                                currentItem = (RemoteConfigItem) LocalConfigCache.this.mockCache.get(configTag);
                            } else {
                                currentItem = (RemoteConfigItem) LocalConfigCache.this.configCache.get(configTag);
                            }
                            if (LocalConfigCache.this.mDelegate != null) {
                                LocalConfigCache.this.mDelegate.onConfigContentUpdate(currentItem);
                            }
                        }
                    } else {
                        // Without mocks, each tag loaded from the database is reported once to the
                        // delegate.
                        forceCallTagsSet = ((AbstractMap<String, RemoteConfigItem>) LocalConfigCache.this.configCache).keySet();
                        for (String configTag : forceCallTagsSet) {
                            BioLog.i(LocalConfigCache.TAG, "force callback after init: configTag:" + configTag);
                            currentItem = (RemoteConfigItem) LocalConfigCache.this.configCache.get(configTag);
                            if (LocalConfigCache.this.mDelegate != null) {
                                LocalConfigCache.this.mDelegate.onConfigContentUpdate(currentItem);
                            }
                        }
                    }
                } catch (Throwable e) {
                    BioLog.e(LocalConfigCache.TAG, "LocalConfigCache init error", e);
                } finally {
                    LocalConfigCache.this.latch.countDown();
                }
            }
        }, "init", SP_NAME);
    }

    /**
     * check if LocalConfigCache init is finished
     */
    public boolean isInitFinish() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isInitFinish()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // False until the init task reaches the flag; it stays false for good if init threw before
        // that point.
        return this.mInited.get();
    }

    /**
     * sync get content string, this could be block by client when client accesses this interface before init
     */
    public String syncGetLoadedConfig(String configTag) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configTag}, this, 支Asm, false, "syncGetLoadedConfig(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Waits only while init is unfinished and for at most ten seconds. A timeout or interrupt
        // is swallowed and the lookup runs anyway, so it can return null for a tag that loads
        // later.
        if (!this.mInited.get()) {
            try {
                this.latch.await(10, TimeUnit.SECONDS);
            } catch (Throwable e) {
            }
            BioLog.i(TAG, "syncGetLoadedConfigItem wait result ");
        }
        return getConfig(configTag);
    }

    /**
     * get content string
     */
    public String getConfig(String configTag) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configTag}, this, 支Asm, false, "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Yields the item's content string, or null when the tag is empty or unknown.
        RemoteConfigItem remoteConfigItem = getConfigItem(configTag);
        if (remoteConfigItem != null) {
            return remoteConfigItem.content;
        }
        return null;
    }

    /**
     * get content item, this could be block by client when client accesses this interface before init
     */
    public RemoteConfigItem syncGetLoadedConfigItem(String configTag) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configTag}, this, 支Asm, false, "syncGetLoadedConfigItem(java.lang.String)", new Class[]{String.class}, RemoteConfigItem.class);
            if (proxyResult.isSupported) {
                return (RemoteConfigItem) proxyResult.result;
            }
        }
        // Same bounded wait as syncGetLoadedConfig, but it returns the whole item instead of its
        // content.
        if (!this.mInited.get()) {
            try {
                this.latch.await(10, TimeUnit.SECONDS);
            } catch (Throwable e) {
            }
            BioLog.i(TAG, "syncGetLoadedConfigItem wait result ");
        }
        return getConfigItem(configTag);
    }

    /**
     * get content item
     */
    public RemoteConfigItem getConfigItem(String configTag) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configTag}, this, 支Asm, false, "getConfigItem(java.lang.String)", new Class[]{String.class}, RemoteConfigItem.class);
            if (proxyResult.isSupported) {
                return (RemoteConfigItem) proxyResult.result;
            }
        }
        // A null or empty tag returns null without touching either map.
        if (TextUtils.isEmpty(configTag)) {
            return null;
        }
        RemoteConfigItem item;
        if (AppInfo.getInstance().isDebuggable()) {
            // Locks on this, the same lock initMockCache uses when it publishes mockCache. A mock
            // key mapped to null falls through to configCache.
            synchronized (this) {
                if (this.mockCache != null && this.mockCache.containsKey(configTag)) {
                    item = (RemoteConfigItem) this.mockCache.get(configTag);
                    if (item != null) {
                        BioLog.d(TAG, "getConfigItem from mock: configTag: " + configTag + ", item : " + item.toString());
                        return item;
                    }
                }
            }
        }
        // Returns null for an unknown tag; a hit is logged at debug level.
        if (this.configCache.containsKey(configTag)) {
            item = (RemoteConfigItem) this.configCache.get(configTag);
            if (item != null) {
                BioLog.d(TAG, "getConfigItem: configTag: " + configTag + ", item : " + item.toString());
            }
            return item;
        } else {
            return null;
        }
    }

    /**
     * update the cache in sync way
     * @param remoteConfigItemsCallback        server response content items
     * @param targetTagsCallback               client expected content tags
     */
    public void syncUpdateCache(Set<RemoteConfigItem> remoteConfigItemsCallback, Set<String> targetTagsCallback) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{remoteConfigItemsCallback, targetTagsCallback}, this, 支Asm, false, "syncUpdateCache(java.util.Set,java.util.Set)", new Class[]{Set.class, Set.class}, Void.TYPE).isSupported) {
            BioLog.d(TAG, "syncUpdateCache, all targetTags:" + targetTagsCallback);
            // The tags to clear are the expected tags minus those the server returned. For
            // example, targets {a, b, c} and returned items a and c leave {b} to clear.
            // targetTagsCallback must be non-null because addAll reads it.
            Set<String> clearTags = new HashSet();
            clearTags.addAll(targetTagsCallback);
            if (remoteConfigItemsCallback != null && !remoteConfigItemsCallback.isEmpty()) {
                for (RemoteConfigItem item : remoteConfigItemsCallback) {
                    if (clearTags.contains(item.tag)) {
                        clearTags.remove(item.tag);
                    }
                }
            }
            BioLog.d(TAG, "syncUpdateCache, clearTags: " + clearTags);
            // The tag leaves memory right away, while the database delete is only queued and is
            // skipped if the DAO does not exist yet.
            for (final String tagNeedtoClear : clearTags) {
                synchronized (this.configCache) {
                    this.configCache.remove(tagNeedtoClear);
                }
                if (this.mRemoteItemDao != null) {
                    ThreadUtils.executeSerially(new Runnable() {
                        public static ChangeQuickRedirect 支Asm;

                        @Override
                        public void run() {
                            if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], void.class).isSupported) {
                                LocalConfigCache.this.mRemoteItemDao.delete(tagNeedtoClear);
                            }
                        }
                    }, "delete", SP_NAME);
                }
            }
            // The merge runs after the removals, so a tag that was cleared and also returned ends
            // up cached.
            updateCache(remoteConfigItemsCallback);
        }
    }

    /**
     * update cache with content items
     */
    private void updateCache(Set<RemoteConfigItem> item) {
        // A null or empty set does nothing, and then no callback fires.
        if ((支Asm == null || !PatchProxy.proxy(new Object[]{item}, this, 支Asm, false, "updateCache(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) && item != null && !item.isEmpty()) {
            BioLog.d(TAG, "remoteConfigItems : " + item.toString());
            Set<RemoteConfigItem> updateItemsSet = new HashSet();
            for (RemoteConfigItem remoteConfigItem : item) {
                if (remoteConfigItem != null) {
                    RemoteConfigItem current;
                    // An item is skipped only when its tag is already cached and equalsVersion
                    // says the versions match. A tag that is not yet cached, or one whose version
                    // differs, gets stored.
                    if (!(TextUtils.isEmpty(remoteConfigItem.tag) || !this.configCache.containsKey(remoteConfigItem.tag))) {
                        current = (RemoteConfigItem) this.configCache.get(remoteConfigItem.tag);
                        if (!(current == null || !current.equalsVersion(remoteConfigItem))) {
                            // same version already cached
                            continue;
                        }
                    }
                    BioLog.d(TAG, "configCache, update: " + remoteConfigItem.toString());
                    this.configCache.put(remoteConfigItem.tag, remoteConfigItem);
                    updateItemsSet.add(remoteConfigItem);
                }
            }
            BioLog.d(TAG, "configCache : " + this.configCache.toString());
            // Only the items actually stored above are persisted and reported.
            dispatchUpdates(updateItemsSet);
        }
    }

    /**
     * update local db
     */
    private void updateLocalDB(final List<RemoteConfigItem> remoteConfigItems) {
        // Does nothing while the DAO is null. The list is written by a queued task, so the caller
        // does not wait for the write.
        if ((支Asm == null || !PatchProxy.proxy(new Object[]{remoteConfigItems}, this, 支Asm, false, "updateLocalDB(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) && this.mRemoteItemDao != null) {
            ThreadUtils.executeSerially(new Runnable() {
                public static ChangeQuickRedirect 支Asm;

                @Override
                public void run() {
                    if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], void.class).isSupported) {
                        LocalConfigCache.this.mRemoteItemDao.bulkInsertOrUpdate(remoteConfigItems);
                    }
                }
            }, "update", SP_NAME);
        }
    }

    /**
     * init local cache
     */
    private void initLocalCache() {
        // Runs on the init task after the DAO exists. Items with empty tags are skipped, and a
        // null result leaves the cache empty.
        if ((支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "initLocalCache()", new Class[0], Void.TYPE).isSupported) && this.mRemoteItemDao != null) {
            List<RemoteConfigItem> remoteConfigItems = this.mRemoteItemDao.queryAll();
            if (remoteConfigItems != null) {
                for (RemoteConfigItem config : remoteConfigItems) {
                    if (!TextUtils.isEmpty(config.tag)) {
                        this.configCache.put(config.tag, config);
                    }
                }
                BioLog.d(TAG, "configCache : " + this.configCache.toString());
            }
        }
    }

    /**
     * Reads each .json file in the app's external files subdirectory "remoteConfig" into an item
     * with version "0". The tag is the file name with ".json" removed; for example, face.json
     * gives tag "face" holding the file's text. Empty or unreadable files are skipped.
     */
    private void initMockCache(Context context) {
        if ((支Asm == null || !PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "initMockCache(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) && context != null) {
            File targetDir = context.getExternalFilesDir("remoteConfig");
            if (targetDir != null && targetDir.exists()) {
                File[] files = targetDir.listFiles(new FileFilter() {
                    public static ChangeQuickRedirect 支Asm;

                    public boolean accept(File pathname) {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pathname}, this, 支Asm, false, "accept(java.io.File)", new Class[]{File.class}, Boolean.TYPE);
                            if (proxyResult.isSupported) {
                                return ((Boolean) proxyResult.result).booleanValue();
                            }
                        }
                        return pathname.isFile() && pathname.getName().endsWith(".json");
                    }
                });
                if (files != null && files.length != 0) {
                    Map<String, RemoteConfigItem> tempMap = new ConcurrentHashMap();
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        File f = files[i];
                        String data = FileUtils.readFile(f.getAbsolutePath());
                        if (!TextUtils.isEmpty(data)) {
                            String tag = f.getName().replace(".json", "");
                            RemoteConfigItem item = new RemoteConfigItem();
                            item.content = data;
                            item.tag = tag;
                            item.version = "0";
                            tempMap.put(tag, item);
                            BioLog.d(TAG, "mockCache tag:" + tag + "; data:" + data);
                        }
                    }
                    // The fully built map is published in one assignment under the lock that
                    // getConfigItem reads with.
                    synchronized (this) {
                        this.mockCache = tempMap;
                    }
                }
            }
        }
    }

    /**
     * get scheme info map
     */
    public Map<String, String> getSchemeInfoMap() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getSchemeInfoMap()", new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // Builds a fresh tag to version map from configCache only, so mock items never appear in
        // it.
        Map<String, String> schemeInfoMap = new HashMap();
        for (String tag : ((AbstractMap<String, RemoteConfigItem>) this.configCache).keySet()) {
            RemoteConfigItem item = (RemoteConfigItem) this.configCache.get(tag);
            if (item != null) {
                schemeInfoMap.put(tag, item.version);
            }
        }
        return schemeInfoMap;
    }

    /**
     * set delegate
     */
    public void setDelegate(ConfigUpdateDelegate delegate) {
        // Later callbacks, including those from an init task still running, go to the new
        // delegate.
        this.mDelegate = delegate;
    }

    /**
     * get delegate
     */
    public ConfigUpdateDelegate getDelegate() {
        return this.mDelegate;
    }

    private static String getRemoteConfigDatabaseEncrypt(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getRemoteConfigDatabaseEncrypt(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Preferences mode 0 is private to the app.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        String databaseEncryptKey = sp.getString(REMOTECONFIG_ENCRYPT, null);
        // On first use a key is made as the MD5 hex of the current time, a random number and a
        // random UUID. commit writes it synchronously, so later calls read the same value back.
        if (databaseEncryptKey == null) {
            UUID uuid = UUID.randomUUID();
            databaseEncryptKey = MD5Utils.encodeToHexMD5(System.currentTimeMillis() + "_" + (Math.random() * 10000.0d) + uuid.toString());
            sp.edit().putString(REMOTECONFIG_ENCRYPT, databaseEncryptKey).commit();
        }
        // Only logs that a key was loaded, never the key itself.
        if (AppInfo.getInstance().isDebuggable()) {
            BioLog.d(TAG, "getMarketDatabaseEncrypt() : key loaded");
        }
        return databaseEncryptKey;
    }

    /**
     * clear cache
     */
    public void clearLocalCache() {
        // Memory is cleared at once and the database clear is only queued. mockCache is left
        // alone, so mock items are still served afterwards.
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "clearLocalCache()", new Class[0], Void.TYPE).isSupported) {
            BioLog.d(TAG, "clearLocalCache");
            if (this.mRemoteItemDao != null) {
                ThreadUtils.executeSerially(new Runnable() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], void.class).isSupported) {
                            LocalConfigCache.this.mRemoteItemDao.clear();
                        }
                    }
                }, "clear", SP_NAME);
            }
            synchronized (this.configCache) {
                this.configCache.clear();
            }
        }
    }

    private void dispatchUpdates(Set<RemoteConfigItem> remoteConfigItems) {
        if ((支Asm == null || !PatchProxy.proxy(new Object[]{remoteConfigItems}, this, 支Asm, false, "dispatchUpdates(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) && remoteConfigItems != null && !remoteConfigItems.isEmpty()) {
            BioLog.d(TAG, "dispatchUpdates: " + remoteConfigItems);
            try {
                // Persisting happens before notifying. A failure to queue the write is logged, and
                // the callbacks still run.
                updateLocalDB(new ArrayList<>(remoteConfigItems));
            } catch (Exception e) {
                BioLog.e(TAG, "dispatchUpdates failed: " + e);
            }
            for (RemoteConfigItem remoteConfigItem : remoteConfigItems) {
                // Items whose tag has a mock file are not reported, which matches the init task
                // reporting the mock item for that tag. mockCache is read here without the lock.
                if (this.mockCache == null || remoteConfigItem == null || !this.mockCache.containsKey(remoteConfigItem.tag)) {
                    if (this.mDelegate != null) {
                        this.mDelegate.onConfigContentUpdate(remoteConfigItem);
                    }
                } else {
                    BioLog.d(TAG, "dispatchUpdates ignore mock tag " + remoteConfigItem.tag);
                }
            }
        }
    }
}

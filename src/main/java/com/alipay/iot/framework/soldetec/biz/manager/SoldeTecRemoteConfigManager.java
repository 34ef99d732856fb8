/*
 * Reads the "soldetec" config group from a RemoteConfigService once, caches the parsed JSON, and
 * answers boolean feature switches from that cache. getSoldeTecConfig is the single entry point:
 * it returns the cache when set, otherwise asks the service, caches what it gets, and registers
 * one update callback. That callback replaces the cache when a new version arrives and then
 * notifies every registered ConfigChangeListener. Each support* getter reads one key through
 * getSoldeTecConfig, so the first getter call can trigger the service lookup and registration.
 */
package com.alipay.iot.framework.soldetec.biz.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that reads the "soldetec" remote config group once, keeps it and exposes its feature
 * switches. Each switch falls back to its own default when its key is absent.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public final class SoldeTecRemoteConfigManager {
    /**
     * Created eagerly when the class loads; together with the private constructor this makes
     * getInstance return the same object every time.
     */
    private static final SoldeTecRemoteConfigManager REMOTE_CONFIG_MANAGER = new SoldeTecRemoteConfigManager();
    private static final String TAG = "SoldeTecRemoteConfigManager";
    private static final String CONFIG_TAG = "soldetec";
    private static final String KEY_ENABLE_MID_QUEUE = "enableMidQueue";
    private static final String KEY_ENABLE_SENDER_QUEUE = "enableSenderQueue";
    private static final String KEY_ENABLE_TEST_DEVICE = "enableTestDevice";
    private static final String KEY_ENABLE_TINY_BSDIFF = "enableTinyMsgPackBSDIFF";
    private static final String KEY_ENABLE_TINY_MSGPACK = "tinyMsgPack";
    private static final String KEY_ENABLE_XPAAS_TINY_COMMAND = "enableXpaaSTinyCommand";
    private static final String KEY_ENABLE_DUPLICATE_SKU = "enableDuplicateSKU";
    private static final String KEY_ENABLE_DUPLICATE_IOHUBDATA = "enableDuplicateIOHUBHandle";
    private static final String KEY_ENABLE_OFFLINE_INIT = "enableOfflineInit";
    private static final String KEY_ENABLE_RULE_FROM_CONFIG = "enableRuleFromConfig";
    private static final String KEY_ENABLE_RULE = "enableRule";
    private static final String KEY_ENABLE_PUSH_EVENT = "openPushEvent";
    private static final String KEY_ENABLE_LAZY_LOAD_SERVICE = "enableLazyLoadService";
    private static final String KEY_OFFICIAL_APP = "officialApp";
    private static final String KEY_ENABLE_LOCAL_SERVICE_V2 = "enableLocalServiceV2";
    private static final String KEY_ENABLE_LAZY_BIND_SERVICE = "enableLazyBindService";
    private static final String KEY_ENABLE_UPDATE_SIGN = "enableUpdateSign";
    private static final String KEY_ENABLE_GROUP_THREAD = "enableGroupThread";

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may register or unregister
     * during onChange without a ConcurrentModificationException.
     */
    private final List<ConfigChangeListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Version of the item last cached; the update callback compares against it to skip deliveries
     * of the version already applied. Null until the first item is read.
     */
    private String mLoadContentVersion;
    /**
     * Null means nothing is cached yet, so the next getSoldeTecConfig call asks the service again.
     */
    private JSONObject mLoadConfig;
    /**
     * Set before registerConfigUpdate is called, so later getSoldeTecConfig calls that reach the
     * service again (for example while its init is unfinished) do not add a second callback.
     */
    private boolean isRegisterUpdate;

    private SoldeTecRemoteConfigManager() {
    }

    public static SoldeTecRemoteConfigManager getInstance() {
        return REMOTE_CONFIG_MANAGER;
    }

    /**
     * Never returns null: content that fails to parse is logged, and null or failed results become
     * an empty object, so every switch lookup falls back to its default. Example:
     * "{\"enableRule\":false}" yields an object for which supportRule returns false.
     */
    private JSONObject parseObject(String content) {
        JSONObject value = null;
        try {
            value = JSONObject.parseObject(content);
        } catch (Throwable e) {
            BioLog.w(TAG, "remote config parseObject error", e);
        }
        if (value == null) {
            value = new JSONObject();
        }
        return value;
    }

    public final JSONObject getSoldeTecConfig() {
        if (mLoadConfig != null) {
            return mLoadConfig;
        }
        // Any Throwable from the service lookup, read or registration is logged and swallowed, so
        // callers still receive a non-null object from the last line.
        try {
            final RemoteConfigService service = ServiceManager.getInstance().getService(RemoteConfigService.class);
            if (service != null) {
                long start = SystemClock.elapsedRealtime();
                RemoteConfigItem item = service.syncGetLoadedConfigItem(CONFIG_TAG);
                // A loaded item fills both the version and the cache, so later calls return at the
                // early check without touching the service.
                if (item != null) {
                    mLoadContentVersion = item.version;
                    mLoadConfig = parseObject(item.content);
                    BioLog.i(TAG, "read remote config version :" + item.version + ", content:" + item.content + "; cost " + (SystemClock.elapsedRealtime() - start));
                } else {
                    // With no item, an empty object is cached only if the service has finished
                    // init, which fixes all switches at their defaults until an update arrives. If
                    // init is not finished the cache stays null, so the next call asks again.
                    boolean isInitFinish = service.isInitFinish();
                    BioLog.i(TAG, "read remote config empty, isInitFinish:" + isInitFinish + "; cost " + (SystemClock.elapsedRealtime() - start));
                    if (isInitFinish) {
                        mLoadConfig = new JSONObject();
                    }
                }
                // Registration happens even when no item was found, so a config delivered later
                // still reaches the cache and the listeners.
                if (!isRegisterUpdate) {
                    isRegisterUpdate = true;
                    service.registerConfigUpdate(CONFIG_TAG, new RemoteConfigCallback() {
                        @Override
                        public void onResponse(RemoteConfigItem item, Boolean needReset, Map<String, String> metaInfo) {
                            if (item != null) {
                                // The null check matters because TextUtils.equals(null, null) is
                                // true. Without it, an item with a null version would be skipped
                                // when nothing was cached yet. Example: cached version "3" and
                                // incoming "3" returns early; incoming "4" is applied.
                                if (mLoadContentVersion != null && TextUtils.equals(mLoadContentVersion, item.version)) {
                                    return;
                                }
                                BioLog.i(TAG, "remote config change version :" + item.version + ", content:" + item.content);
                                mLoadContentVersion = item.version;
                                // The new config replaces the cache before listeners run, so
                                // onChange sees the new values through getSoldeTecConfig.
                                mLoadConfig = parseObject(item.content);
                                // Listeners run in registration order, on whatever thread the
                                // service uses to deliver this callback.
                                for (ConfigChangeListener listener : mListeners) {
                                    listener.onChange();
                                }
                            }
                        }
                    });
                }
            } else {
                BioLog.w(TAG, "RemoteConfigService invalid state");
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, "getSoldeTecConfig error", throwable);
        }
        // When the service is missing, threw, or is not initialised, a fresh empty object is
        // returned but not stored, so the following call retries the lookup.
        return mLoadConfig == null ? new JSONObject() : mLoadConfig;
    }

    /**
     * Key presence, not its value, decides: {} gives true (the default), while
     * {"tinyMsgPack":false} gives false. The later support* getters follow the same pattern with
     * their own keys.
     */
    public final boolean supportTinyCommandMsgPack() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_TINY_MSGPACK)) { //存在tinyMsgPack字段
            value = config.getBooleanValue(KEY_ENABLE_TINY_MSGPACK);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support tinyMsgPack " + value);
        return value;
    }

    /**
     * Defaults to false when the key is absent. Only this switch and supportSenderQueue default to
     * false; all other switches default to true.
     */
    public final boolean supportTinyCommandMsgPackBsdiff() {
        boolean value = false;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_TINY_BSDIFF)) { //存在enableTinyMsgPackBSDIFF字段
            value = config.getBooleanValue(KEY_ENABLE_TINY_BSDIFF);
        } else {
            value = false; //默认false
        }
        BioLog.d(TAG, "support tinyMsgPackDiff " + value);
        return value;
    }

    /**
     * The enableTestDevice key overrides the default; a config without it, including the empty
     * object cached when init has finished, yields true.
     */
    public final boolean supportTestDevice() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_TEST_DEVICE)) { //存在enableTestDevice字段
            value = config.getBooleanValue(KEY_ENABLE_TEST_DEVICE);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support testDevice " + value);
        return value;
    }

    /**
     * Defaults to false, so the sender queue stays off unless the config sets enableSenderQueue to
     * true.
     */
    public final boolean supportSenderQueue() {
        boolean value = false;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_SENDER_QUEUE)) { //存在enableSenderQueue字段
            value = config.getBooleanValue(KEY_ENABLE_SENDER_QUEUE);
        } else {
            value = false; //默认false
        }
        BioLog.d(TAG, "support sender queue " + value);
        return value;
    }

    /**
     * Defaults to true, so the mid queue stays on unless the config explicitly sets enableMidQueue
     * to false.
     */
    public final boolean supportMidQueue() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_MID_QUEUE)) { //存在enableMidQueue字段
            value = config.getBooleanValue(KEY_ENABLE_MID_QUEUE);
        } else {
            value = true; //默认true
        }
        BioLog.d(TAG, "support mid queue " + value);
        return value;
    }

    public final boolean supportXpaaSTinyCommand() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_XPAAS_TINY_COMMAND)) { //存在KEY_ENABLE_XPAAS_TINY_COMMAND字段
            value = config.getBooleanValue(KEY_ENABLE_XPAAS_TINY_COMMAND);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support xpaas tiny command " + value);
        return value;
    }

    /**
     * Reads enableDuplicateSKU; turning the switch off needs the key present with a false value.
     */
    public final boolean supportDuplicateSku() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_DUPLICATE_SKU)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_DUPLICATE_SKU);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "supportDuplicateSku " + value);
        return value;
    }

    /**
     * The method name and its key differ: the switch is stored under enableDuplicateIOHUBHandle.
     */
    public final boolean supportDuplicateIoHubData() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_DUPLICATE_IOHUBDATA)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_DUPLICATE_IOHUBDATA);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "supportDuplicateIoHubData " + value);
        return value;
    }

    public final boolean supportOfflineInit() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_OFFLINE_INIT)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_OFFLINE_INIT);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support offline init " + value);
        return value;
    }

    /**
     * Reads enableRuleFromConfig, a separate key from the enableRule key read by supportRule; each
     * switch has its own default of true.
     */
    public final boolean supportRuleFromConfig() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_RULE_FROM_CONFIG)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_RULE_FROM_CONFIG);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support rule from config " + value);
        return value;
    }

    public final boolean supportRule() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_RULE)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_RULE);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support rule " + value);
        return value;
    }

    /**
     * The method name and its key differ: the switch is stored under openPushEvent.
     */
    public final boolean supportPushEvent() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_PUSH_EVENT)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_PUSH_EVENT);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support push event " + value);
        return value;
    }

    public final boolean supportLazyLoadService() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_LAZY_LOAD_SERVICE)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_LAZY_LOAD_SERVICE);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support lazy load service " + value);
        return value;
    }

    /**
     * Returns null when officialApp is absent or null, and also when reading it throws, for
     * example if the value cannot be converted to an object; that error is logged. Inside the
     * object, appId and appVersion may be null, and disableAutoUpdate reads as false when missing.
     */
    final OfficialApp getOfficialApp() {
        JSONObject config = getSoldeTecConfig();
        try {
            JSONObject value = null;
            if (config.containsKey(KEY_OFFICIAL_APP)) {
                value = config.getJSONObject(KEY_OFFICIAL_APP);
            }
            if (null != value) {
                OfficialApp officialApp = new OfficialApp();
                officialApp.appId = value.getString("appId");
                officialApp.appVersion = value.getString("appVersion");
                officialApp.disableAutoUpdate = value.getBooleanValue("disableAutoUpdate");
                return officialApp;
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, "getOfficialApp error", throwable);
        }
        return null;
    }

    /**
     * The method name and its key differ: the switch is stored under enableLocalServiceV2. Like
     * the others, it re-reads the current cache on every call, so a pushed update changes its next
     * result.
     */
    public final boolean supportLocalServiceV2() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_LOCAL_SERVICE_V2)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_LOCAL_SERVICE_V2);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support LocalServiceCenterV2 " + value);
        return value;
    }

    public final boolean supportLazyBindService() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_LAZY_BIND_SERVICE)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_LAZY_BIND_SERVICE);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support lazy bind service " + value);
        return value;
    }

    public final boolean supportUpdateSign() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_UPDATE_SIGN)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_UPDATE_SIGN);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support update sign " + value);
        return value;
    }

    /**
     * Reads enableGroupThread and defaults to true, like most of the switches.
     */
    public final boolean supportGroupThread() {
        boolean value = true;
        JSONObject config = getSoldeTecConfig();
        if (config.containsKey(KEY_ENABLE_GROUP_THREAD)) { //存在字段
            value = config.getBooleanValue(KEY_ENABLE_GROUP_THREAD);
        } else {
            value = true; //默认是true
        }
        BioLog.d(TAG, "support group thread " + value);
        return value;
    }

    /**
     * Null is ignored, but no duplicate check is made: adding the same listener twice means it is
     * notified twice per update.
     */
    public final void register(ConfigChangeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry, so a listener added twice needs two
     * unregister calls.
     */
    public final void unregister(ConfigChangeListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
    public interface ConfigChangeListener {
        void onChange();
    }
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
    public static class OfficialApp {
        public String appId;
        public String appVersion;
        public boolean disableAutoUpdate;
    }
}

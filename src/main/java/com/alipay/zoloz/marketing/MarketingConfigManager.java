/*
 * Keeps one marketing-config item per task key in a memory cache, loaded from a local encrypted
 * database at construction and refreshed through a remote operation-query RPC. Refreshes come from
 * a randomized polling schedule, an IoT command push, a notification push whose cmd is "update",
 * or forceUpdate, and every path ends in updateConfigTask, which lets one sync run at a time and
 * at most one per 5 seconds. Each response becomes one MarketItem per registered task key and is
 * merged by updateConfig, which persists only changed items and then notifies tasks, per-key
 * callbacks and BulletManager. Readers such as getConfig, getScheme and getMiscConfig get null or
 * a default when an item is missing or disabled. The monitor of mCache guards both the cache and
 * the monitor-log parameters.
 */
package com.alipay.zoloz.marketing;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.android.iot.iotsdk.transport.rpc.service.OperationQueryFacade;
import com.alipay.android.iot.iotsdk.transport.schema.OperationQuery;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.configCenter.BulletManager;
import com.alipay.configCenter.MarketItem;
import com.alipay.configCenter.MarketItemListConfigCallback;
import com.alipay.idle.IdleStateService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.notification.NotiCallback;
import com.alipay.iot.middleware.network.api.notification.OpeNotiService;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.manager.IotCmdCallback;
import com.alipay.zoloz.manager.PushIotCmdManager;
import com.alipay.zoloz.marketing.tasks.BarrageTask;
import com.alipay.zoloz.marketing.tasks.CapturePayButtonTask;
import com.alipay.zoloz.marketing.tasks.EffectSmileStickerTask;
import com.alipay.zoloz.marketing.tasks.FunnyCaptureStickerTask;
import com.alipay.zoloz.marketing.tasks.FunnyMidaTorTask;
import com.alipay.zoloz.marketing.tasks.MiscConfigTask;
import com.alipay.zoloz.marketing.tasks.PollingIntervalTask;
import com.alipay.zoloz.marketing.tasks.ResultPageSkinTask;
import com.alipay.zoloz.marketing.tasks.ResultPageUsableStickerTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton built through createInstance or getInstance; construction loads persisted
 * items, registers the nine config tasks, starts polling and subscribes to both push channels, so
 * building it starts background work at once.
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MarketingConfigManager {
    // Hot-patch redirect; when set, PatchProxy may take over a method call
    public static ChangeQuickRedirect 支Asm;
    /**
     * Shared-preferences file holding the database encryption value under MARKET_ENCRYPT.
     */
    public static final String SP_NAME = "feature_manager";
    public static final String TAG = MarketingConfigManager.class.getSimpleName();
    private static final int UPDATE_INTERVAL = (5 * 1000);
    /**
     * Exclusive upper bound of the random jitter added to each polling interval: 30,000 ms.
     */
    private static final int INTERVAL_DELAY = (3 * 10 * 1000);
    /**
     * Exclusive upper bound of the random delay before the first scheduled run, so the first poll
     * lands 0 to 9,999 ms after start.
     */
    private static final int INITIAL_DELAY = (10 * 1000);
    /**
     * Volatile so the unlocked null check in createInstance sees a fully built instance published
     * by another thread.
     */
    private static volatile MarketingConfigManager sInstance = null;
    private static final String MARKET_ENCRYPT = "market_encrypt";
    /**
     * Command key under which the IoT push manager delivers config-update pushes to pushRun.
     */
    private static final String IOT_CMD_KEY = "OPERATION_CONFIG_UPDATE";
    /**
     * App name sent both in the RPC request and as the app field of every event log.
     */
    private static final String KEY_APP_NAME = "smile";
    /**
     * Latest item per task key, replaced by updateConfig; its monitor also guards
     * mMonitorLogPublicParams and is held while the cache is scanned or copied.
     */
    private final Map<String, MarketItem> mCache = new HashMap<>();
    private final MarketItemDao mMarketItemDao;
    /**
     * Holds a single "marketConfig" entry whose value is a JSON object of enabled keys and their
     * schemes.
     */
    private final HashMap<String, String> mMonitorLogPublicParams = new HashMap<>();
    private final Map<String, Object> mEventTracking = new HashMap<>();
    /**
     * Task key to handler; the key set is both the list of config tags sent in each request and
     * the full set of items built from each response.
     */
    private final Map<String, AbstractMarketingConfigTask> mConfigTasks = new HashMap<>();
    /**
     * One callback per key; registering again under the same key replaces the previous callback.
     */
    private final Map<String, MarketingConfigCallback> mCallbacks = new HashMap<>();
    private final Map<String, MarketItemListConfigCallback> marketItemListConfigCallbackHashMap =new HashMap<>();
    private final AtomicBoolean mIdle = new AtomicBoolean(true);
    /**
     * Gate that lets one update run at a time; a trigger arriving while it is set is dropped, not
     * queued.
     */
    private final AtomicBoolean mUpdateConfigIng = new AtomicBoolean(false);
    /**
     * Registered as the "pollingInterval" task and also read by scheduledRun for the base delay
     * between polls.
     */
    private final PollingIntervalTask mPollingIntervalTask = new PollingIntervalTask();
    /**
     * Contributors that add their own entries to the ext-info map of every sync request.
     */
    private final List<MarketingConfigRequest> mConfigRequestList = new ArrayList<>();
    private Context mContext;
    /**
     * Guarded by this; scheduledRun stops rescheduling itself once it reads false.
     */
    private boolean mIsStarted = false;
    /**
     * Time the last sync attempt returned; the initial 0 lets the first update through the
     * 5-second limit.
     */
    private volatile long mLastUpdateTime = 0;

    private MarketingConfigManager(Context context) {
        // The database must be opened with its encryption value before init, because initCache
        // reads all stored items from it.
        mMarketItemDao = MarketItemDao.getInstance(context, getMarketDatabaseEncrypt(context));
        mContext = context;
        init();
    }

    /**
     * Double-checked locking: only the first call creates the instance, so later calls with
     * another context change nothing.
     */
    public static void createInstance(final Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "createInstance(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sInstance == null) {
            synchronized (MarketingConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new MarketingConfigManager(context);
                }
            }
        }
    }

    /**
     * Creates the instance on demand, so the context matters only on the very first call of either
     * factory method.
     */
    public static MarketingConfigManager getInstance(Context context) {
        MarketingConfigManager marketingConfigManager;
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getInstance(android.content.Context)", new Class[]{Context.class}, MarketingConfigManager.class);
            if (redirectResult.isSupported) {
                return (MarketingConfigManager) redirectResult.result;
            }
        }
        createInstance(context);
        marketingConfigManager = sInstance;
        return marketingConfigManager;
    }

    /**
     * Order matters: the cache is filled before tasks are notified, so the first notifyConfigCheck
     * and the first poll already see persisted items.
     */
    private void init() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initCache();
        initConfigTasks();
        startScheduleThread();
        initNotiPush();
        // The push callback only schedules work through pushRun, so the push manager's thread is
        // not held by the RPC.
        PushIotCmdManager.getInstance().registerIotCmdCallback(IOT_CMD_KEY, new IotCmdCallback() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void onIotCmdPush(String cmd, String data) {
                if (支Asm != null && PatchProxy.proxy(new Object[]{cmd, data}, this, 支Asm, false, "onIotCmdPush(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                pushRun();
            }
        });
        // Hands persisted config to every task on a background thread right after startup, without
        // waiting for the first network sync.
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                notifyConfigCheck();
            }
        }, "marketSchedule");
    }

    /**
     * If the notification service is absent, nothing is registered and updates then depend on
     * polling, IoT pushes and forceUpdate.
     */
    private void initNotiPush() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "initNotiPush()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OpeNotiService openNotiService = ServiceManager.getInstance().getService(OpeNotiService.class);
        if (openNotiService == null) {
            BioLog.e(TAG, "OpeNotiService is null");
            return;
        }
        // The callback is identified by its business name "iotoperation" and product name
        // "config"; responses are JSON text.
        openNotiService.register(new NotiCallback() {
            public static ChangeQuickRedirect 支Asm;

            @Override // com.alipay.iot.middleware.network.api.notification.NotiCallback
            public String getBizName() {
                return "iotoperation";
            }

            @Override // com.alipay.iot.middleware.network.api.notification.NotiCallback
            public String getProductName() {
                return "config";
            }

            @Override // com.alipay.iot.middleware.network.api.notification.NotiCallback
            public void onResponse(String response) {
                if (支Asm != null && PatchProxy.proxy(new Object[]{response}, this, 支Asm, false, "onResponse(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                BioLog.i(TAG, "OpeNoti Response is " + response);
                if (TextUtils.isEmpty(response)) {
                    BioLog.d(TAG, "empty mqtt message");
                    return;
                }
                try {
                    JSONObject jsonResult = JSON.parseObject(response);
                    if (jsonResult == null) {
                        BioLog.d(TAG, "json content is null");
                        return;
                    }
                    String cmd = null;
                    // A missing "cmd" leaves cmd null, which fails the case-insensitive "update"
                    // check below and ends the handler.
                    if (jsonResult.containsKey("cmd")) {
                        cmd = jsonResult.getString("cmd");
                    }
                    if (!"update".equalsIgnoreCase(cmd)) {
                        BioLog.d(TAG, "cmd is " + cmd);
                        return;
                    }
                    int delayMs = 0;
                    if (jsonResult.containsKey("delayMs")) {
                        delayMs = jsonResult.getIntValue("delayMs");
                    }
                    // Spreads the refresh over a random delay in [0, delayMs); for example delayMs
                    // 60000 gives 0 to 59,999 ms, while an absent, zero or negative delayMs
                    // refreshes at once.
                    long delay = delayMs <= 0 ? 0L : new Random().nextInt(delayMs);
                    BioLog.d(TAG, "NotiPush delay is " + delay);
                    ThreadUtils.executeDelayed(new Runnable() {
                        public static ChangeQuickRedirect 支Asm;

                        @Override
                        public void run() {
                            if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Still passes through updateConfigTask, so a push within 5 seconds of
                            // the last sync is skipped.
                            updateConfigTask("iotopmsgmngPush");
                        }
                    }, "marketNotiPush", delay);
                } catch (JSONException e) {
                    BioLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Returns the map held by the manager itself; its "marketConfig" entry is rewritten whenever
     * the cache is loaded or updated.
     */
    public HashMap<String, String> getMonitorLogPublicParams() {
        HashMap<String, String> hashMap;
        synchronized (mCache) {
            hashMap = mMonitorLogPublicParams;
        }
        return hashMap;
    }

    /**
     * Rebuilds the "marketConfig" JSON from the whole cache: for example barrage enabled with
     * scheme "A" and resultPageSkin disabled with scheme "B" give {"barrage":"A"}.
     */
    private void updateMonitorLogPublicParams() {
        JSONObject json;
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "updateMonitorLogPublicParams()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (mCache) {
            try {
                json = new JSONObject();
                for (String key : mCache.keySet()) {
                    MarketItem item = mCache.get(key);
                    if (item != null) {
                        if (item.enable && item.scheme != null) {
                            json.put(key, item.scheme);
                        }
                    }
                }
                // put replaces the earlier value, so the map never holds more than this one entry.
                mMonitorLogPublicParams.put("marketConfig", json.toJSONString());
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }
        }
    }

    /**
     * Nine keys are registered; renaming or adding one changes the tags requested from the server
     * and the items kept in the cache.
     */
    private void initConfigTasks() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "initConfigTasks()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mConfigTasks.put("pollingInterval", mPollingIntervalTask);
        mConfigTasks.put("smileMiscConfig", new MiscConfigTask());
        mConfigTasks.put("capturePayBtn", new CapturePayButtonTask());
        mConfigTasks.put("funnyMidaTor", new FunnyMidaTorTask());
        mConfigTasks.put("funnyCaptureSticker", new FunnyCaptureStickerTask());
        mConfigTasks.put("effectSmileSticker", new EffectSmileStickerTask());
        mConfigTasks.put("barrage", new BarrageTask());
        mConfigTasks.put("resultPageSkin", new ResultPageSkinTask());
        mConfigTasks.put("resultPageUsableSticker", new ResultPageUsableStickerTask());
    }

    /**
     * Runs once during construction, before any task or callback is told about config.
     */
    private void initCache() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "initCache()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<MarketItem> marketItems = mMarketItemDao.queryAll();
        if (marketItems != null) {
            for (MarketItem item : marketItems) {
                // Items are keyed by their own key field; a later row with the same key overwrites
                // an earlier one.
                mCache.put(item.key, item);
            }
            // Skipped when the query returns null, leaving the monitor-log parameters empty.
            updateMonitorLogPublicParams();
        }
    }

    /**
     * Returns the config text of an enabled item; a missing item, a disabled item or an enabled
     * item with null config all give null.
     */
    public String getConfig(String key) {
        String str = null;
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
            if (redirectResult.isSupported) {
                return (String) redirectResult.result;
            }
        }
        synchronized (mCache) {
            MarketItem item = mCache.get(key);
            if (item == null) {
                return null;
            } else if (!item.enable) {
                return null;
            } else {
                str = item.config;
            }
        }
        return str;
    }

    /**
     * Same lookup as getConfig but yields the item's scheme, so a disabled item hides its scheme
     * from readers.
     */
    public String getScheme(String key) {
        String str = null;
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "getScheme(java.lang.String)", new Class[]{String.class}, String.class);
            if (redirectResult.isSupported) {
                return (String) redirectResult.result;
            }
        }
        synchronized (mCache) {
            MarketItem item = mCache.get(key);
            if (item == null) {
                return null;
            } else if (!item.enable) {
                return null;
            } else {
                str = item.scheme;
            }
        }
        return str;
    }

    /**
     * extInfo is the JSON object requestConfigSync builds, holding a single entry under this same
     * key; that entry is read as text and serialized again as a JSON string.
     */
    public String getEventTracking(String key) {
        String str = null;
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "getEventTracking(java.lang.String)", new Class[]{String.class}, String.class);
            if (redirectResult.isSupported) {
                return (String) redirectResult.result;
            }
        }
        synchronized (mCache) {
            MarketItem item = mCache.get(key);
            if (item == null) {
                return null;
            } else if (!item.enable) {
                return null;
            } else if (item.extInfo != null) {
                try {
                    JSONObject eventTrackingjsonParse = JSONObject.parseObject(item.extInfo);
                    str = JSONObject.toJSONString(eventTrackingjsonParse.getString(key));
                } catch (Exception e) {
                    BioLog.e(TAG, "getEventTracking got exception = " + e);
                    // A malformed extInfo is logged and treated as no tracking data.
                    return null;
                }
            }
        }
        return str;
    }

    /**
     * Wraps the tracking text in a single-entry map under "eventTracking", or returns null when
     * there is none, so callers can tell absence from an empty map.
     */
    public Map<String, String> getEventTrackParams(String key) {
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "getEventTrackParams(java.lang.String)", new Class[]{String.class}, Map.class);
            if (redirectResult.isSupported) {
                return (Map) redirectResult.result;
            }
        }
        String eventTracking = getEventTracking(key);
        Map<String, String> eventTrackingParams = new HashMap<>();
        if (!TextUtils.isEmpty(eventTracking)) {
            eventTrackingParams.put("eventTracking", eventTracking);
            return eventTrackingParams;
        }
        return null;
    }

    /**
     * Logs an exposure only when the key has both tracking params and an exposure event id; a
     * logger exception is logged, not thrown.
     */
    public void logExposureEvent(String key) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "logExposureEvent(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> exposureParams = getEventTrackParams(key);
        String exposureEventId = getExposureEventId(key);
        BioLog.d(TAG, "logExposureEvent key = " + key + " and eventTrackParams: " + exposureParams);
        if (exposureParams == null || exposureParams.isEmpty() || TextUtils.isEmpty(exposureEventId)) {
            return;
        }
        try {
            AlipayLoggerFactory.getEventLogger().event(exposureEventId, KEY_APP_NAME, exposureParams);
        } catch (Exception e) {
            BioLog.e(TAG, "exposeureEventLogger got exception = " + e);
        }
    }

    /**
     * Looks up a group object inside the enabled "smileMiscConfig" config; an empty group name,
     * missing config, missing group or parse failure all give null.
     */
    public JSONObject getMiscConfig(String configGroupName) {
        JSONObject result = null;
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{configGroupName}, this, 支Asm, false, "getMiscConfig(java.lang.String)", new Class[]{String.class}, JSONObject.class);
            if (redirectResult.isSupported) {
                return (JSONObject) redirectResult.result;
            }
        }
        if (TextUtils.isEmpty(configGroupName)) {
            BioLog.i(TAG, "configGroupName is null");
            return null;
        }
        String miscConfig = getConfig("smileMiscConfig");
        if (TextUtils.isEmpty(miscConfig)) {
            BioLog.i(TAG, "miscConfig is null");
            return null;
        }
        try {
            JSONObject json = JSONObject.parseObject(miscConfig);
            if (json != null && json.containsKey(configGroupName)) {
                result = json.getJSONObject(configGroupName);
            } else {
                BioLog.i(TAG, "miscConfig or configGroupName content is null");
            }
        } catch (Throwable t) {
            BioLog.e(TAG, t);
            result = null;
        }
        return result;
    }

    /**
     * The runtime class of defaultValue picks the target type: with default Integer 3 and stored 5
     * the result is 5, while stored "7" is not an Integer and goes through castToJavaBean, falling
     * back to 3 if that fails.
     */
    public <T> T getMiscConfig(String configGroupName, String configName, T defaultValue) {
        T result = defaultValue;
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{configGroupName, configName, defaultValue}, this, 支Asm, false, "getMiscConfig(java.lang.String,java.lang.String,java.lang.Object)", new Class[]{String.class, String.class, Object.class}, Object.class);
            if (redirectResult.isSupported) {
                return (T) redirectResult.result;
            }
        }
        // The blank-name checks come before the null check, so an empty group or name with a null
        // default returns null instead of throwing.
        if (TextUtils.isEmpty(configGroupName)) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(configName)) {
            return defaultValue;
        }
        if (defaultValue == null) {
            throw new IllegalArgumentException("defaultValue can't be null.");
        }
        String miscConfig = getConfig("smileMiscConfig");
        if (TextUtils.isEmpty(miscConfig)) {
            return defaultValue;
        }
        try {
            JSONObject json = JSONObject.parseObject(miscConfig);
            if (json != null && json.containsKey(configGroupName)) {
                JSONObject groupJson = json.getJSONObject(configGroupName);
                if (groupJson != null && groupJson.containsKey(configName)) {
                    Object value = groupJson.get(configName);
                    if (value != null) {
                        Class defaultClazz = defaultValue.getClass();
                        // Exact or subtype matches are returned as stored; a Long default with a
                        // JSON value parsed as Integer does not match here and takes the
                        // conversion path.
                        if (defaultClazz.isAssignableFrom(value.getClass())) {
                            result = (T) value;
                        } else {
                            Object resultValue = castToJavaBean(value, configName, defaultClazz);
                            if (resultValue == null) {
                                BioLog.e(TAG, new RuntimeException("Failed to cast " + value + " to Type: " + defaultClazz));
                            } else {
                                result = (T) resultValue;
                            }
                        }
                    }
                }
            }
            // Missing group, missing name and a null stored value all leave result at
            // defaultValue.
            return result;
        } catch (Exception e) {
            BioLog.e(TAG, e);
            return result;
        }
    }

    /**
     * Tries a direct fastjson conversion, then a second one from the value's JSON text; errors
     * from both are swallowed and null means neither produced a value.
     */
    private static Object castToJavaBean(Object value, String configName, Class<?> defaultClazz) {
        Object result = null;
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{value, configName, defaultClazz}, null, 支Asm, true, "castToJavaBean(java.lang.Object,java.lang.String,java.lang.Class)", new Class[]{Object.class, String.class, Class.class}, Object.class);
            if (redirectResult.isSupported) {
                return redirectResult.result;
            }
        }
        if (value != null) {
            try {
                result = TypeUtils.castToJavaBean(value, defaultClazz);
            } catch (Throwable th) {
            }
            if (result == null) {
                try {
                    // The second attempt feeds the serialized value to the same conversion, a
                    // route that can succeed where the first one returned null or threw.
                    result = TypeUtils.castToJavaBean(JSON.toJSONString(value), defaultClazz);
                } catch (Throwable th2) {
                }
            }
            if (result == null) {
                BioLog.e(TAG, "castToJavaBean(" + configName + ") : source=" + value + ", source.clazz=[" + value.getClass() + "], target=" + result + ", targetClazz=[" + defaultClazz + "].");
            }
        }
        return result;
    }

    /**
     * Requests are consulted at every sync by getRpcRequestExtInfo; adding the same request twice
     * makes it contribute twice.
     */
    public void addConfigRequest(MarketingConfigRequest request) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{request}, this, 支Asm, false, "addConfigRequest(com.alipay.zoloz.marketing.MarketingConfigRequest)", new Class[]{MarketingConfigRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mConfigRequestList) {
            mConfigRequestList.add(request);
        }
    }

    /**
     * The callback is looked up per key after each sync; a new registration for a key replaces the
     * old one.
     */
    public void registerCallback(String key, MarketingConfigCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key, callback}, this, 支Asm, false, "registerCallback(java.lang.String,com.alipay.zoloz.marketing.MarketingConfigCallback)", new Class[]{String.class, MarketingConfigCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mCallbacks) {
            mCallbacks.put(key, callback);
        }
    }

    /**
     * Forwards changed items to BulletManager for two keys: "smileMiscConfig" as config and
     * "barrage" as content; other keys do nothing here.
     */
    public void notifyItemCallback(String key, MarketItem item) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key, item}, this, 支Asm, false, "notifyItemCallback(java.lang.String,com.alipay.configCenter.MarketItem)", new Class[]{String.class, MarketItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.equals("smileMiscConfig", key)) {
            BulletManager.getInstant().sendConfig(item, mContext);
        }
        if (TextUtils.equals("barrage", key)) {
            BulletManager.getInstant().sendContent(item, mContext);
        }
    }

    public void unregisterCallback(String key) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "unregisterCallback(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mCallbacks) {
            mCallbacks.remove(key);
        }
    }

    /**
     * The callback is fetched under the lock but invoked outside it, so a callback may register or
     * unregister without deadlocking on mCallbacks.
     */
    private void notifyConfigCheckCallback(String key, String config) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key, config}, this, 支Asm, false, "notifyConfigCheckCallback(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MarketingConfigCallback callback = null;
        synchronized (mCallbacks) {
            callback = mCallbacks.get(key);
        }
        if (callback != null) {
            callback.onConfigCheck(mContext, config);
        }
    }

    /**
     * Same lookup as notifyConfigCheckCallback but fires only for items updateConfig found
     * changed.
     */
    private void notifyConfigChangeCallback(String key, String config) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key, config}, this, 支Asm, false, "notifyConfigChangeCallback(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MarketingConfigCallback callback = null;
        synchronized (mCallbacks) {
            callback = mCallbacks.get(key);
        }
        if (callback != null) {
            callback.onConfigChange(mContext, config);
        }
    }

    /**
     * Merges a full response into the cache and fans out notifications; config items whose enable
     * flag and scheme match the cached ones are kept as cached.
     */
    private void updateConfig(List<MarketItem> configs) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{configs}, this, 支Asm, false, "updateConfig(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "updateConfig");
        if (configs != null) {
            List<MarketItem> changedItems = new ArrayList<>();
            synchronized (mCache) {
                for (MarketItem config : configs) {
                    MarketItem copy = mCache.get(config.key);
                    boolean isChanged = true;
                    // An item counts as changed when its enable flag or scheme differs from the cached one
                    if (copy != null && copy.enable == config.enable) {
                        // Compares schemes with nulls allowed: both null counts as unchanged,
                        // exactly one null as changed, two equal strings as unchanged, so new
                        // config text under the same scheme and flag does not replace the cache.
                        if (copy.scheme == null || config.scheme == null || !copy.scheme.equals(config.scheme)) {
                            isChanged = !(copy.scheme == null && config.scheme == null);
                        } else {
                            isChanged = false;
                        }
                    }
                    if (isChanged) {
                        mCache.put(config.key, config);
                        changedItems.add(config);
                    }
                }
            }
            // Runs after the lock is released; it takes the same lock itself to rebuild the
            // monitor parameters from the merged cache.
            updateMonitorLogPublicParams();
            // Persists only changed items, so unchanged rows in the database are not rewritten.
            mMarketItemDao.bulkInsertOrUpdate(changedItems);
            // Re-checks every task against the merged cache, including tasks whose items did not
            // change.
            notifyConfigCheck();
            // Check callbacks fire for every item in the response, passing null for disabled
            // items.
            for (MarketItem config2 : configs) {
                if (config2.enable) {
                    notifyConfigCheckCallback(config2.key, config2.config);
                } else {
                    notifyConfigCheckCallback(config2.key, null);
                }
            }
            // Change callbacks and the BulletManager forwarding fire only for items that replaced
            // the cached entry.
            for (MarketItem item : changedItems) {
                if (item.enable) {
                    notifyConfigChangeCallback(item.key, item.config);
                } else {
                    notifyConfigChangeCallback(item.key, null);
                }
                notifyItemCallback(item.key, item);
            }
        }
    }

    /**
     * Gives each task its cached config when the item is enabled and null when it is missing or
     * disabled; the task lock is held across all task callbacks, the cache lock only per lookup.
     */
    private void notifyConfigCheck() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "notifyConfigCheck()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (mConfigTasks) {
            for (String key : mConfigTasks.keySet()) {
                MarketItem item = null;
                synchronized (mCache) {
                    item = mCache.get(key);
                }
                AbstractMarketingConfigTask task = mConfigTasks.get(key);
                if (task != null) {
                    if (item != null) {
                        if (item.enable) {
                            task.onConfigChecked(mContext, item.config);
                            continue;
                        }
                    }
                    task.onConfigChecked(mContext, null);
                }
            }
        }
    }

    /**
     * Self-rescheduling poll: it queries only when idle, but schedules the next run either way,
     * until mIsStarted is cleared.
     */
    public void scheduledRun() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "scheduledRun()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "scheduledRun");
        synchronized (this) {
            if (!mIsStarted) {
                return;
            }
        }
        ServiceManager serviceManager = ServiceManager.getInstance();
        IdleStateService idleStateService = null;
        if (serviceManager != null) {
            idleStateService = (IdleStateService) serviceManager.getService(IdleStateService.class);
        } else {
            BioLog.e("getService()...serviceManager is null");
        }
        // A missing idle service counts as idle, so polling continues without it.
        boolean isIdle = idleStateService != null ? idleStateService.getIdle() : true;
        if (isIdle) {
            updateConfigTask("schedule");
        } else {
            BioLog.d(TAG, "scheduledRun(), idle = " + isIdle);
        }
        // Next delay is the polling interval plus jitter below 30,000 ms; an interval of 600,000
        // ms gives a delay of 600,000 to 629,999 ms.
        long delay = this.mPollingIntervalTask.getIntervalInMilliSeconds() + new Random().nextInt(INTERVAL_DELAY);
        ThreadUtils.executeDelayed(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                scheduledRun();
            }
        }, "marketSchedule", delay);
    }

    /**
     * Moves the sync off the push callback's thread with the reason "iotCmdPush".
     */
    public void pushRun() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "pushRun()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "pushRun");
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                updateConfigTask("iotCmdPush");
            }
        }, "marketPush");
    }

    /**
     * Runs a sync on a background thread with the caller's reason, still subject to the in-flight
     * gate and the 5-second limit.
     */
    public void forceUpdate(final String reason) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{reason}, this, 支Asm, false, "forceUpdate(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "forceUpdate");
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                updateConfigTask(reason);
            }
        }, "marketForce");
    }

    /**
     * Single entry point for every trigger: overlapping calls return at once, and calls within
     * 5,000 ms of the last attempt are logged and skipped.
     */
    private void updateConfigTask(String updateReason) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{updateReason}, this, 支Asm, false, "updateConfigTask(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.mUpdateConfigIng.compareAndSet(false, true)) {
            return;
        }
        // Measured from when the previous sync returned: a sync ending at t=100,000 ms blocks
        // triggers until t=105,001 ms.
        if (System.currentTimeMillis() - this.mLastUpdateTime > 5000) {
            requestConfigSync(updateReason);
            // Set after requestConfigSync returns, whether it succeeded, failed or aborted early.
            this.mLastUpdateTime = System.currentTimeMillis();
        } else {
            BioLog.d(TAG, "updateConfigTask, cannot update, mLastUpdateTime = " + this.mLastUpdateTime + "ms");
        }
        // Releasing the gate lets the next trigger in; it is not reached if requestConfigSync
        // throws.
        this.mUpdateConfigIng.set(false);
    }

    /**
     * Builds the query from device identifiers, task keys, cached schemes and ext info, sends it
     * synchronously, and turns a successful response into one item per task key for updateConfig;
     * failures are logged as error events with a short reason and leave the cache untouched.
     */
    private void requestConfigSync(String updateReason) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{updateReason}, this, 支Asm, false, "requestConfigSync(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.i(TAG, "requestConfigSync, updateReason = " + updateReason);
        try {
            OperationQueryFacade iotOperationFacade = null;
            BioRPCService rpcService = (BioRPCService) ServiceManager.getInstance().getService(BioRPCService.class);
            if (rpcService != null) {
                iotOperationFacade = (OperationQueryFacade) rpcService.getRpcProxy(OperationQueryFacade.class);
            }
            if (iotOperationFacade != null) {
                try {
                    String bizTid = DeviceInfo.getInstance().getBizTid();
                    String apdid = DeviceInfo.getInstance().getApdidToken();
                    String sn = DeviceInfo.getInstance().getSn();
                    // Each of the three device identifiers is required; the first empty one logs
                    // its own reason and ends the sync before any request is sent.
                    if (TextUtils.isEmpty(bizTid)) {
                        antErrorEventLog("bizTidNull");
                        return;
                    } else if (TextUtils.isEmpty(apdid)) {
                        antErrorEventLog("apdidNull");
                        return;
                    } else if (TextUtils.isEmpty(sn)) {
                        antErrorEventLog("snNull");
                        return;
                    } else {
                        // Only non-empty cached schemes are sent; the map is omitted from the
                        // request when it is empty.
                        Map<String, String> reqSchemeInfoMap = new HashMap<>();
                        synchronized (mCache) {
                            for (String key : mCache.keySet()) {
                                MarketItem item = mCache.get(key);
                                if (item != null) {
                                    String scheme = item.scheme;
                                    if (!TextUtils.isEmpty(scheme)) {
                                        reqSchemeInfoMap.put(key, scheme);
                                    }
                                    BioLog.d(TAG, "requestConfigSync, cache key = " + key + ", scheme = " + scheme);
                                }
                            }
                        }
                        // Every task key is listed as a config tag, so the response can be mapped
                        // back to the same key set below.
                        OperationQuery.OperationQueryReq.Builder requestBuilder = OperationQuery.OperationQueryReq.newBuilder().setAppName(KEY_APP_NAME).setAppVersion(AppInfo.getInstance().getVersionName()).setBizTid(bizTid).addAllConfigTagList(mConfigTasks.keySet()).setApdid(apdid).setSn(sn).putAllExtInfo(getRpcRequestExtInfo());
                        if (!reqSchemeInfoMap.isEmpty()) {
                            BioLog.d(TAG, "requestConfigSync, reqSchemeInfoMap = " + reqSchemeInfoMap);
                            requestBuilder.putAllSchemeInfoMap(reqSchemeInfoMap);
                        }
                        OperationQuery.OperationQueryReq request = requestBuilder.build();
                        BioLog.i(TAG, "requestMarketingConfig request = " + request);
                        OperationQuery.OperationQueryRes response = iotOperationFacade.comAlipayIotbspOperationQuery(request);
                        BioLog.i(TAG, "requestMarketingConfig response isSuccess:" + response.getSuccess() + ",retCode:" + response.getRetCode() + ",retMessage:" + response.getRetMessage() + ",configMapCount:" + response.getConfigMapCount() + ", schemeInfoMap: " + response.getSchemeInfoMapMap().toString());
                        // A response without success logs "responseFail" and leaves the cache
                        // unchanged.
                        if (response.getSuccess()) {
                            Map<String, OperationQuery.Config> configMap = response.getConfigMapMap();
                            Map<String, String> respSchemeMap = response.getSchemeInfoMapMap();
                            Map<String, String> resultForSchemeMonitorLog = new HashMap<>();
                            Map<String, Object> eventTrackingMap = new HashMap<>();
                            // The "eventTracking" entry of the scheme map is JSON text keyed by
                            // task key; each key's value is later stored as that item's extInfo.
                            if (respSchemeMap.containsKey("eventTracking")) {
                                eventTrackingMap = JSONObject.parseObject(respSchemeMap.get("eventTracking"));
                            }
                            BioLog.d(TAG, "response eventTrackingMap is :" + eventTrackingMap);
                            Map<String, MarketItem> cache = null;
                            // Works on a copy so old config values can be read below without
                            // holding the cache lock.
                            synchronized (mCache) {
                                cache = new HashMap<>(mCache);
                            }
                            List<MarketItem> opConfigs = new ArrayList<>();
                            // Each task key yields an item that starts disabled with no scheme or
                            // config; a key the server leaves out therefore arrives disabled and
                            // replaces an enabled cached item.
                            for (String requestKey : mConfigTasks.keySet()) {
                                MarketItem item2 = new MarketItem();
                                item2.key = requestKey;
                                item2.enable = false;
                                item2.scheme = null;
                                item2.config = null;
                                if (respSchemeMap != null && respSchemeMap.containsKey(requestKey)) {
                                    item2.scheme = respSchemeMap.get(requestKey);
                                }
                                // Wraps one key's tracking value as {key: value}, the shape
                                // getEventTracking expects when it reads extInfo back.
                                if (eventTrackingMap != null && eventTrackingMap.containsKey(requestKey)) {
                                    Object currentEventTractingValue = eventTrackingMap.get(requestKey);
                                    Map<String, Object> currentEventTrackingMap = new HashMap<>();
                                    currentEventTrackingMap.put(requestKey, currentEventTractingValue);
                                    try {
                                        item2.extInfo = JSONObject.toJSONString(currentEventTrackingMap);
                                        BioLog.d(TAG, "add exinfo for key" + requestKey + " ,with currentEventTrackingMap is :" + currentEventTrackingMap);
                                    } catch (Exception e) {
                                        BioLog.e(TAG, "eventTrackingMap parse failed" + e);
                                    }
                                }
                                OperationQuery.Config config = null;
                                if (configMap != null && configMap.containsKey(requestKey)) {
                                    config = configMap.get(requestKey);
                                }
                                if (config != null) {
                                    item2.enable = config.getEnable();
                                    String configStr = config.getFinalConfig();
                                    BioLog.i(TAG, "key:" + requestKey + " enable:" + config.getEnable() + " config:" + configStr);
                                    // An empty final config keeps the previously cached text: for
                                    // barrage with enable true, empty config and cached config
                                    // "X", the new item carries "X".
                                    if (TextUtils.isEmpty(configStr)) {
                                        MarketItem oldItem = cache.get(requestKey);
                                        if (oldItem != null) {
                                            item2.config = oldItem.config;
                                        } else {
                                            item2.config = null;
                                        }
                                    } else {
                                        item2.config = configStr;
                                    }
                                }
                                // Only enabled items with a scheme go into the success event's
                                // info field.
                                if (item2.enable && item2.scheme != null) {
                                    resultForSchemeMonitorLog.put(item2.key, item2.scheme);
                                }
                                opConfigs.add(item2);
                            }
                            // The cache is merged and all notifications are sent before the
                            // success event is logged.
                            updateConfig(opConfigs);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.putAll(resultForSchemeMonitorLog);
                            JSONObject clientInfo = new JSONObject();
                            clientInfo.put("updateReason", (Object) updateReason);
                            antEventLog(jsonObject.toJSONString(), clientInfo.toJSONString());
                            return;
                        }
                        antErrorEventLog("responseFail");
                        return;
                    }
                } catch (Exception t) {
                    BioLog.e(TAG, t);
                    antErrorEventLog(t.toString());
                    return;
                }
            } else {
                // Reached when the RPC service or its proxy is missing; logs the "responseNull"
                // reason.
                BioLog.i(TAG, "response is null ");
                antErrorEventLog("responseNull");
                return;
            }
        } catch (Exception t2) {
            BioLog.e(TAG, t2);
            antErrorEventLog(t2.toString());
        }
    }

    /**
     * Formats the current local time as year-month-day, hours:minutes:seconds and a colon before
     * milliseconds; a new formatter per call avoids sharing SimpleDateFormat across threads.
     */
    public static String getTimestamp() {
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getTimestamp()", new Class[0], String.class);
            if (redirectResult.isSupported) {
                return (String) redirectResult.result;
            }
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * Logs a successful sync: info carries the enabled schemes, clientInfo the update reason.
     */
    private void antEventLog(String info2, String info3) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{info2, info3}, this, 支Asm, false, "antEventLog(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> paramsConfig = new HashMap<>();
        paramsConfig.put("info", info2);
        paramsConfig.put("biztime", getTimestamp());
        paramsConfig.put("clientInfo", info3);
        AlipayLoggerFactory.getEventLogger().event("101196", KEY_APP_NAME, paramsConfig);
    }

    /**
     * Logs a failed or aborted sync with a short reason or exception text.
     */
    private void antErrorEventLog(String error) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{error}, this, 支Asm, false, "antErrorEventLog(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> paramsConfig = new HashMap<>();
        paramsConfig.put("error", error);
        paramsConfig.put("biztime", getTimestamp());
        AlipayLoggerFactory.getEventLogger().event("1011128", KEY_APP_NAME, paramsConfig);
    }

    /**
     * Base entries go in first, then each registered request may add or overwrite entries; the
     * request list is copied under its lock and the contributors run outside it.
     */
    private Map<String, String> getRpcRequestExtInfo() {
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getRpcRequestExtInfo()", new Class[0], Map.class);
            if (redirectResult.isSupported) {
                return (Map) redirectResult.result;
            }
        }
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("stickerScene", "true");
        extInfo.put("deviceModel", Build.MODEL);
        String token = DeviceInfo.getInstance().getApdidToken();
        // "apdid" is included only when the token is non-empty.
        if (!TextUtils.isEmpty(token)) {
            extInfo.put("apdid", DeviceInfo.getInstance().getApdidToken());
        }
        List<MarketingConfigRequest> configRequestList = null;
        synchronized (mConfigRequestList) {
            configRequestList = new ArrayList<>(mConfigRequestList);
        }
        for (MarketingConfigRequest request : configRequestList) {
            request.addRpcRequestExtInfo(extInfo);
        }
        BioLog.d(TAG, "getRpcRequestExtInfo, extInfo = " + extInfo);
        return extInfo;
    }

    private void startScheduleThread() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "startScheduleThread()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (this) {
            // Only the first call schedules the initial run; later calls find the flag set and do
            // nothing.
            if (!mIsStarted) {
                mIsStarted = true;
                ThreadUtils.executeDelayed(new Runnable() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        scheduledRun();
                    }
                }, "marketSchedule", new Random().nextInt(INITIAL_DELAY));
            }
        }
    }

    /**
     * Clears the start flag; an already scheduled run still fires once, then returns in
     * scheduledRun without rescheduling.
     */
    private void stopScheduleThread() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "stopScheduleThread()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.w(TAG, getClass().getSimpleName() + ".stop()");
        synchronized (this) {
            mIsStarted = false;
        }
    }

    /**
     * Returns the value used to encrypt the market database; it is created once from a random UUID
     * passed through the dynamic encryptor and reused on later launches.
     */
    private static String getMarketDatabaseEncrypt(Context context) {
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getMarketDatabaseEncrypt(android.content.Context)", new Class[]{Context.class}, String.class);
            if (redirectResult.isSupported) {
                return (String) redirectResult.result;
            }
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        String value = sp.getString(MARKET_ENCRYPT, null);
        if (value == null) {
            value = TaobaoSecurityEncryptor.dynamicEncrypt(new ContextWrapper(context), UUID.randomUUID().toString());
            // commit writes synchronously, so the value is on disk before the database is opened
            // with it.
            sp.edit().putString(MARKET_ENCRYPT, value).commit();
        }
        // Debug builds log only whether the value exists, never the value itself.
        if (AppInfo.getInstance().isDebuggable()) {
            BioLog.d(TAG, "getMarketDatabaseEncrypt() : " + (value == null ? "null" : "<hidden>"));
        }
        return value;
    }

    private String getExposureEventId(String key) {
        if (支Asm != null) {
            PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "getExposureEventId(java.lang.String)", new Class[]{String.class}, String.class);
            if (redirectResult.isSupported) {
                return (String) redirectResult.result;
            }
        }
        // Case-insensitive mapping from task key to exposure event id; "funnyMidaTor" and
        // "effectSmileSticker" share an id, and any other key yields null, which makes
        // logExposureEvent skip logging.
        return key.equalsIgnoreCase("funnyMidaTor") ? "1011217"
                : key.equalsIgnoreCase("effectSmileSticker") ? "1011217"
                : key.equalsIgnoreCase("funnyCaptureSticker") ? "1011216"
                : key.equalsIgnoreCase("capturePayBtn") ? "1011221" : key.equalsIgnoreCase("barrage") ? "1011218" : null;
    }
}

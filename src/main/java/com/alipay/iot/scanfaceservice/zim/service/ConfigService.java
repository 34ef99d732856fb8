/*
 * Resolves configuration values for the face-scan service by layering several JSON sources: a
 * config-center snapshot decoded from a protobuf MapStringString and kept in config.bin, the
 * per-session localConfig, clientConfig and faceRemoteConfig handed to init, a debug file used
 * only when the app is debuggable, and ConfigProvider2 instances placed before and after the
 * built-in layers. zimMode chooses the layers: lite and none consult the config center, while
 * normal consults clientConfig and faceRemoteConfig. getConfig walks the layers from highest
 * priority down and keeps the first hit, whereas getConfigGroup merges them from lowest to highest
 * so that later putAll calls win. updateConfigCenter swaps in a new snapshot under the
 * configCenter lock, notifies registered callbacks and the biz callback, then writes the raw bytes
 * to disk. onCreate calls init, which resets session state and reloads config.bin.
 */
package com.alipay.iot.scanfaceservice.zim.service;

import app.quavorio.config.ConfigProvider2;
import app.scan.config.DebugConfigProvider;
import app.scan.config.PerfLevelConfigProvider;
import app.text.LogHelper2;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.iot.framework.api.service.IResettable;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.AssetsUtil;
import com.alipay.zoloz.common.utils.CpuUtils;
import com.alipay.zoloz.common.utils.DateUtil;
import com.alipay.zoloz.common.utils.SystemUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配置服务，包括静态配置和动态配置
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ConfigService extends BioService implements IResettable {
    public static final String KEY_BIZ_CONFIG_ID = "bizConfigId";
    /**
     * Entry keys in a config-center payload that carry ID maps rather than config groups;
     * updateConfigCenter and readConfigCenter route them into serviceIdMap and complexIdMap
     * instead of configCenter.
     */
    public static final String KEY_COMPLEX_ID_MAP = "complexIdMap";
    public static final String KEY_SERVICE_ID_MAP = "serviceIdMap";
    public static final String TAG = "BizConfig";
    /**
     * Lite and none read the config center; normal reads clientConfig and faceRemoteConfig
     * instead, unless a caller forces the config center.
     */
    public static final int ZIM_MODE_LITE = 2;
    public static final int ZIM_MODE_NONE = -1;
    public static final int ZIM_MODE_NORMAL = 0;

    /**
     * Set from AppInfo in onCreate before init runs; it gates loading of the debug file and
     * whether debugConfig takes part in getConfig and getConfigGroup.
     */
    public static boolean debuggable;

    /**
     * Replaced by init(int, String, JSONObject) only when the passed object is non-empty; it is
     * the highest-priority built-in layer in getConfig.
     */
    public JSONObject localConfig;

    /**
     * Parsed from biz_config.json in external storage; kept across init and reset, and consulted
     * only while debuggable is true.
     */
    public JSONObject debugConfig;

    /**
     * Key of the serviceIdMap entry whose set contains serviceId; it is an empty string when
     * serviceId is itself a key or appears in no set, and null after init() or reset().
     */
    public String parentServiceId;

    /**
     * Both this and clientConfig are set only by init(String, String, String) and are read only in
     * normal mode.
     */
    public JSONObject faceRemoteConfig;

    public JSONObject clientConfig;

    /**
     * Receives old and new values of the names listed in the config center's checkBizConfigList;
     * it is invoked from updateConfigCenter.
     */
    public ConfigChangedCallbackV2 bizConfigChangedCallback;

    /**
     * "fallback" until init assigns a real ID, so before that config-center service lookups land
     * on the fallback group.
     */
    public String serviceId = "fallback";

    /**
     * Modification time of the debug file when it was last parsed; an equal time makes
     * readDebugConfig skip the reread.
     */
    public long debugConfigLastModified = 0L;

    /**
     * Top-level keys are service IDs (including "fallback") mapping to objects of groups, plus any
     * non-object entries kept as strings. Its monitor also guards serviceIdMap, complexIdMap and
     * the recomputation of parentServiceId.
     */
    public final JSONObject configCenter = new JSONObject();

    /**
     * Maps a parent service ID to the set of child service IDs taken from the serviceIdMap entry.
     */
    public final HashMap<String, HashSet<String>> serviceIdMap = new HashMap<>();

    /**
     * Maps a service ID to the string form of its complexIdMap value; read by getComplexIdConfig.
     */
    public final HashMap<String, String> complexIdMap = new HashMap<>();

    /**
     * The timestamp that updateConfigCenter both stores here and stamps on config.bin, so that a
     * later readConfigCenter sees an equal modification time and skips re-parsing what is already
     * in memory.
     */
    public long configCenterLastModified = 0L;

    /**
     * Starts in lite mode; only the init overloads change it, and init() and reset() restore lite.
     */
    public int zimMode = ZIM_MODE_LITE;

    /**
     * Protobuf decoder used both for the bytes passed to updateConfigCenter and for config.bin.
     */
    public final Wire wire = new Wire(MapStringString.class);

    /**
     * Copy-on-write lists, so getConfig and getConfigGroup can iterate while another thread adds a
     * provider. Pre providers take part with the lowest priority and post providers with the
     * highest.
     */
    public CopyOnWriteArrayList<ConfigProvider2> preExtConfigProviders = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<ConfigProvider2> postExtConfigProviders = new CopyOnWriteArrayList<>();

    /**
     * One listener shared by every ext provider and registered for each (group, name) that has
     * callbacks. On a change it copies the matching callbacks under the lock and calls them
     * outside it, so a callback may register or unregister without deadlocking or disturbing the
     * iteration.
     */
    public ConfigProvider2.ConfigListener configListener = new ConfigProvider2.ConfigListener() {
        @Override
        public void onChange(ConfigProvider2 configProvider2, String configGroupName, String configName) {
            BioLog.d(TAG, "onChange() called with: configProvider = [" + configProvider2 + "], groupName = [" + configGroupName + "], configName = [" + configName + "]");
            ArrayList arrayList = new ArrayList();
            synchronized (ConfigService.this.callbacksByGroup) {
                HashMap hashMap = (HashMap) ConfigService.this.callbacksByGroup.get(configGroupName);
                if (hashMap != null && hashMap.containsKey(configName)) {
                    List list = (List) hashMap.get(configName);
                    if (list != null) {
                        arrayList.addAll(list);
                    }
                }
            }
            // The provider's current value becomes the new value; the old value is always passed
            // as null.
            Object config = configProvider2.getConfigOrDefault(configGroupName, configName, null);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ConfigChangedCallback configChangedCallback = (ConfigChangedCallback) it.next();
                configChangedCallback.configChanged(null, config);
            }
        }
    };
    /**
     * group name -> config name -> callbacks. Its own monitor guards it, and
     * refreshProviderListeners derives the provider registrations from its keys.
     */
    public final HashMap<String, HashMap<String, List<ConfigChangedCallback<?>>>> callbacksByGroup = new HashMap<>();

    /**
     * Reads the debug file off the main thread: from the main looper it schedules readDebugConfig
     * on a background thread and returns at once, otherwise it reads inline. Callers on the main
     * thread therefore cannot rely on debugConfig being set when this returns.
     */
    public final void loadDebugConfig() {
        System.currentTimeMillis();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    ConfigService.this.readDebugConfig();
                    LogHelper2.logElapsed(currentTimeMillis2, new StringBuilder("readDebugConfig() totally cost "), " ms.", TAG);
                }
            }, "configService");
        } else {
            long currentTimeMillis2 = System.currentTimeMillis();
            readDebugConfig();
            LogHelper2.logElapsed(currentTimeMillis2, new StringBuilder("readDebugConfig() totally cost "), " ms.", TAG);
        }
    }

    /**
     * After adding the provider, listeners are re-registered so it is watched for every key that
     * already has callbacks.
     */
    public void addPostExtConfigProvider(ConfigProvider2 configProvider) {
        this.postExtConfigProviders.add(configProvider);
        refreshProviderListeners();
    }

    public void addPreExtConfigProvider(ConfigProvider2 configProvider) {
        this.preExtConfigProviders.add(configProvider);
        refreshProviderListeners();
    }

    /**
     * Loads biz_config.json from the app's external files directory into debugConfig. It returns
     * early when the directory or file is missing or unreadable, or when the file's modification
     * time equals the one last parsed.
     */
    public final void readDebugConfig() {
        File externalFilesDir = this.mBioServiceManager.mContext.getExternalFilesDir(null);
        if (externalFilesDir == null || !externalFilesDir.exists()) {
            BioLog.w(TAG, "sdcard = " + externalFilesDir + ", not exists.");
            return;
        }
        File file = new File(externalFilesDir, "biz_config.json");
        if (!file.exists() || !file.canRead()) {
            BioLog.i(TAG, "debug configFile : " + file + ", not exist or can't read.");
            return;
        }
        long lastModified = file.lastModified();
        if (this.debugConfigLastModified == lastModified) {
            BioLog.d(TAG, LogHelper2.create("lastModifiedDebugConfig[").append(DateUtil.getDetailDateFormat(lastModified)).append("], ignore.").toString());
            return;
        }
        BioLog.d(TAG, "read " + file + " start.");
        long currentTimeMillis = System.currentTimeMillis();
        FileInputStream fileInputStream = null;
        // On any read or parse failure the exception is logged and both debugConfig and its
        // timestamp are left as they were, so the next call tries the file again.
        try {
            fileInputStream = new FileInputStream(file);
            this.debugConfig = JSON.parseObject(new String(AssetsUtil.input2byte(fileInputStream)));
            // The timestamp is recorded only after a successful parse.
            this.debugConfigLastModified = lastModified;
        } catch (Throwable th) {
            BioLog.w(TAG, th);
        } finally {
            LogHelper2.logElapsed(currentTimeMillis, new StringBuilder("read ").append(file).append(" end. cost "), " ms.", TAG);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                    BioLog.w(TAG, e3);
                }
            }
        }
    }

    /**
     * Copies the configuration state into a fresh instance. The JSON objects are shared by
     * reference, and the three maps get their own containers but share nested values (the inner
     * JSONObjects and HashSets). callbacksByGroup, bizConfigChangedCallback and the provider
     * listener registrations are not carried over.
     */
    @Override
    public ConfigService clone() {
        ConfigService configService = new ConfigService();
        configService.mBioServiceManager = this.mBioServiceManager;
        configService.serviceId = this.serviceId;
        configService.parentServiceId = this.parentServiceId;
        configService.localConfig = this.localConfig;
        configService.debugConfig = this.debugConfig;
        configService.debugConfigLastModified = this.debugConfigLastModified;
        configService.faceRemoteConfig = this.faceRemoteConfig;
        configService.clientConfig = this.clientConfig;
        configService.configCenter.putAll(this.configCenter);
        configService.serviceIdMap.putAll(this.serviceIdMap);
        configService.complexIdMap.putAll(this.complexIdMap);
        configService.configCenterLastModified = this.configCenterLastModified;
        configService.zimMode = this.zimMode;
        configService.preExtConfigProviders.addAll(this.preExtConfigProviders);
        configService.postExtConfigProviders.addAll(this.postExtConfigProviders);
        return configService;
    }

    public void setCallback(ConfigChangedCallbackV2 callbackV2) {
        this.bizConfigChangedCallback = callbackV2;
    }

    /**
     * Result codes that updateConfigCenter passes to onResult together with a message: SUCCESS,
     * INVALID_CONTENT when the bytes fail to parse, VEIFYING_IGNORE_CONFIG in verify mode,
     * FAILED_STORAGE when writing config.bin fails.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static abstract class ConfigCallback {
        public static final int FAILED_STORAGE = -3;
        public static final int INVALID_CONTENT = -1;
        public static final int SUCCESS = 0;
        public static final int VEIFYING_IGNORE_CONFIG = -2;

        public abstract void onResult(int i, String str);
    }

    /**
     * Callback for checked business config. Both arguments are flat objects keyed by config name,
     * holding the old and the new values. configChanged logs any throwable from the
     * implementation, so it never propagates into updateConfigCenter.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static abstract class ConfigChangedCallbackV2 {
        public void configChanged(JSONObject jSONObject, JSONObject jSONObject2) {
            try {
                onConfigChanged(jSONObject, jSONObject2);
            } catch (Throwable th) {
                BioLog.e(ConfigService.TAG, th);
            }
        }

        public abstract void onConfigChanged(JSONObject jSONObject, JSONObject jSONObject2);
    }

    /**
     * Per-key callback. register fills groupName and configName, and unregister uses them to find
     * the list. updateConfigCenter reads T reflectively to convert values before comparing them.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static abstract class ConfigChangedCallback<T> {
        public String configName;
        public String groupName;

        public abstract void onConfigChanged(T t, T t2);

        public void configChanged(T t, T t2) {
            try {
                onConfigChanged(t, t2);
            } catch (Throwable th) {
                BioLog.e(ConfigService.TAG, th);
            }
        }
    }

    /**
     * Changes the default only for business/perfLevel and returns every other default unchanged.
     * When SystemUtils.isSunMiRom() is true, a listed Build.MODEL gives 2; otherwise at most four
     * CPUs gives 1 (for example, four cores on an unlisted model gives 1, and eight cores keeps
     * the caller's default). On other ROMs, an itemId from DeviceInfo found in the ID list gives
     * 2.
     */
    public final <T> Object getDefaultValue2(String configGroupName, String configName, T defaultValue) {
        if ("business".equals(configGroupName) && "perfLevel".equals(configName)) {
            int perfLevel = 0;
            if (SystemUtils.isSunMiRom()) {
                String model = Build.MODEL;
                if ("S2_CC-Ant".equalsIgnoreCase(model) || "D2s-Ant".equalsIgnoreCase(model) || "D2s_PLUS-Ant".equalsIgnoreCase(model) || "D1s_d-Ant".equalsIgnoreCase(model) || "D2_d-Ant".equalsIgnoreCase(model) || "T2-Alipay-KX".equalsIgnoreCase(model)) {
                    perfLevel = 2;
                } else if (CpuUtils.getCPUNum() <= 4) {
                    perfLevel = 1;
                }
                if (perfLevel > 0) {
                    BioLog.d(TAG, LogHelper2.concat("getDefaultValue(configGroupName=", configGroupName, ", configName=", configName, ", defaultValue=").append(perfLevel).append("; model=").append(model).toString());
                    // An Integer is returned whatever T is; getConfig stores it back into its T
                    // variable unchecked.
                    return perfLevel;
                }
            } else {
                String itemId = DeviceInfo.getInstance().getItemId();
                // This is String.contains on the comma-joined list, so any non-empty itemId that
                // occurs as a substring of the list qualifies.
                if (!TextUtils.isEmpty(itemId) && "2022040223224704,2022040223228017,2022040223230441,2022033023116987,2022040823348375,2022033023119000,2022033023135305,2022033023131315,2022033023128293,2022040223218647,2022033023161891".contains(itemId)) {
                    perfLevel = 2;
                }
                if (perfLevel > 0) {
                    BioLog.d(TAG, LogHelper2.concat("getDefaultValue(configGroupName=", configGroupName, ", configName=", configName, ", defaultValue=").append(perfLevel).append("; model=").append(Build.MODEL).append("; itemId=").append(itemId).toString());
                    return perfLevel;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns "" when the ID is itself a parent key. Otherwise it returns the first key, in
     * HashMap iteration order, whose set contains the ID, or "" if no set does.
     */
    public final String getParentServiceId(String str) {
        if (this.serviceIdMap.containsKey(str)) {
            return "";
        }
        for (Map.Entry<String, HashSet<String>> entry : this.serviceIdMap.entrySet()) {
            if (entry.getValue().contains(str)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Brings every ext provider's registrations in line with the current callback keys. It
     * snapshots all (group, name) pairs under the lock, then for each provider removes
     * configListener everywhere and registers it again for each pair. It must run after any change
     * to the callbacks or to the provider lists.
     */
    public final void refreshProviderListeners() {
        HashSet<Pair> hashSet = new HashSet<>();
        synchronized (this.callbacksByGroup) {
            for (Map.Entry<String, HashMap<String, List<ConfigChangedCallback<?>>>> entry : this.callbacksByGroup.entrySet()) {
                String key = entry.getKey();
                for (String str : entry.getValue().keySet()) {
                    hashSet.add(new Pair(key, str));
                }
            }
        }
        Iterator<ConfigProvider2> it = this.preExtConfigProviders.iterator();
        while (it.hasNext()) {
            ConfigProvider2 next = it.next();
            next.removeListenerFromAll(this.configListener);
            for (Pair pair : hashSet) {
                next.registerListener2(this.configListener, (String) pair.first, (String) pair.second);
            }
        }
        Iterator<ConfigProvider2> it2 = this.postExtConfigProviders.iterator();
        while (it2.hasNext()) {
            ConfigProvider2 next2 = it2.next();
            next2.removeListenerFromAll(this.configListener);
            for (Pair pair2 : hashSet) {
                next2.registerListener2(this.configListener, (String) pair2.first, (String) pair2.second);
            }
        }
    }

    /**
     * Starts a normal-mode session. An empty serviceId is stored as "default", but the parent is
     * looked up with the argument as passed. Empty config strings leave the earlier clientConfig
     * or faceRemoteConfig in place, and a malformed string makes JSON.parseObject throw to the
     * caller.
     */
    public void init(String serviceId, String faceRemoteCfg, String clientCfg) {
        long currentTimeMillis = System.currentTimeMillis();
        this.zimMode = ZIM_MODE_NORMAL;
        this.serviceId = TextUtils.isEmpty(serviceId) ? "default" : serviceId;
        this.parentServiceId = getParentServiceId(serviceId);
        if (!TextUtils.isEmpty(faceRemoteCfg)) {
            this.faceRemoteConfig = JSON.parseObject(faceRemoteCfg);
        }
        if (!TextUtils.isEmpty(clientCfg)) {
            this.clientConfig = JSON.parseObject(clientCfg);
        }
        BioLog.d(TAG, LogHelper2.create("ConfigService.init() cost ").append(System.currentTimeMillis() - currentTimeMillis).append(" ms : zimMode -> ZIM_MODE_NORMAL, serviceId='").append(serviceId).append(", parentServiceId=").append(this.parentServiceId).append("', \nfaceRemoteCfg='").append(faceRemoteCfg).append("', \nclientCfg='").append(clientCfg).append("'").toString());
    }

    /**
     * Creates the nested map and list on first use and appends the callback, so registering the
     * same callback twice makes it fire twice. The callback remembers only its last group and
     * name, so a callback registered under two keys is removed by unregister only from the last
     * one.
     */
    public void register(String groupName, String configName, ConfigChangedCallback<?> configChangedCallback) {
        synchronized (this.callbacksByGroup) {
            HashMap<String, List<ConfigChangedCallback<?>>> hashMap = this.callbacksByGroup.get(groupName);
            if (hashMap == null) {
                hashMap = new HashMap<>();
                this.callbacksByGroup.put(groupName, hashMap);
            }
            List<ConfigChangedCallback<?>> list = hashMap.get(configName);
            if (list == null) {
                list = new ArrayList<>();
                hashMap.put(configName, list);
            }
            list.add(configChangedCallback);
        }
        configChangedCallback.groupName = groupName;
        configChangedCallback.configName = configName;
        refreshProviderListeners();
    }

    /**
     * Removes the callback from the list named by its stored group and name. Emptied lists and
     * group maps stay in place, so providers keep the listener registered for that key, though no
     * callback is found for it.
     */
    public void unregister(ConfigChangedCallback<?> configChangedCallback) {
        synchronized (this.callbacksByGroup) {
            HashMap<String, List<ConfigChangedCallback<?>>> hashMap = this.callbacksByGroup.get(configChangedCallback.groupName);
            if (hashMap != null && !hashMap.isEmpty()) {
                List<ConfigChangedCallback<?>> list = hashMap.get(configChangedCallback.configName);
                if (list != null && !list.isEmpty()) {
                    list.remove(configChangedCallback);
                }
            }
        }
        refreshProviderListeners();
    }

    /**
     * Copies each map entry onto the same-named field of the bean: the class's declared field
     * first, then a public field, which may be inherited. Unknown names are logged and skipped,
     * and values whose type does not fit the field are converted with castToJavaBean.
     */
    public static <T> void enrichConfigGroup(Map<String, Object> map, T t) {
        if (t == null) {
            BioLog.e(TAG, "enrichConfigGroup() but: null == defaultConfigGroup");
            return;
        }
        Class<?> cls = t.getClass();
        BioLog.d(TAG, "enrichConfigGroup() start: clazz=" + cls + ", defaultConfigGroup=" + t);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Field field = null;
            try {
                field = cls.getDeclaredField(key);
            } catch (NoSuchFieldException e2) {
                BioLog.v(TAG, LogHelper2.create("NoSuchField[getDeclaredField]: clazz=").append(cls.getName()).append(", filedName=").append(key).append(", value=").append(value).toString());
            }
            if (field == null) {
                try {
                    field = cls.getField(key);
                } catch (NoSuchFieldException e3) {
                    BioLog.w(TAG, LogHelper2.create("NoSuchField[getField]: clazz=").append(cls.getName()).append(", filedName=").append(key).append(", value=").append(value).toString());
                }
            }
            if (field != null) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                // A null map value makes getClass() throw here; that ends the loop, and
                // getConfigGroup logs the exception, so the entries that follow are not applied.
                if (!type.isAssignableFrom(value.getClass())) {
                    value = castToJavaBean(value, key, type);
                }
                // Conversion returns null on failure, so a value that cannot be converted leaves
                // the field's existing default untouched.
                if (value != null) {
                    try {
                        field.set(t, value);
                    } catch (IllegalAccessException e4) {
                        BioLog.w(TAG, e4);
                    }
                }
            }
        }
        BioLog.d(TAG, "enrichConfigGroup() end: defaultConfigGroup=" + t);
    }

    public void updateConfigCenter(boolean z, byte[] bArr) {
        updateConfigCenter(z, bArr, null);
    }

    /**
     * Compares, for each group in checkConfigList, the listed names between the new and old
     * per-service configs. Each name whose value differs by equals, including a change to or from
     * null, goes into flat old/new objects keyed by name, and the callback fires once if any
     * differ. For example, list {business:[a]} with old business.a=1 and new 2 calls
     * configChanged({a:1},{a:2}).
     */
    public final void callbackBizConfigChange(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        BioLog.i(TAG, "callbackBizConfigChange()...newServiceIdConfigs:" + jSONObject + " oldServiceIdConfigs:" + jSONObject2 + " checkConfigList:" + jSONObject3);
        if (((jSONObject == null && jSONObject2 == null) || jSONObject3 == null || jSONObject3.isEmpty()) || this.bizConfigChangedCallback == null) {
            BioLog.i(TAG, "callbackBizConfigChange()...no change, ignore");
            return;
        }
        JSONObject jSONObject4 = new JSONObject();
        JSONObject jSONObject5 = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : jSONObject3.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    // A list entry that is not a JSON array throws ClassCastException, which the
                    // outer catch logs, and no callback is made.
                    JSONArray jSONArray = (JSONArray) entry.getValue();
                    int size = jSONArray != null ? jSONArray.size() : 0;
                    JSONObject jSONObject6 = jSONObject != null ? jSONObject.getJSONObject(key) : null;
                    JSONObject jSONObject7 = jSONObject2 != null ? jSONObject2.getJSONObject(key) : null;
                    for (int i2 = 0; i2 < size; i2++) {
                        String string = jSONArray.getString(i2);
                        if (!TextUtils.isEmpty(string)) {
                            Object obj = jSONObject6 != null ? jSONObject6.get(string) : null;
                            Object obj2 = jSONObject7 != null ? jSONObject7.get(string) : null;
                            BioLog.d(TAG, "callbackBizConfigChange()...configName:" + string + " old:" + obj2 + " new:" + obj);
                            if (obj != obj2 && (obj == null || !obj.equals(obj2))) {
                                // Names from different groups share one key space, so a name
                                // listed under two groups keeps the values of the last group
                                // processed.
                                jSONObject4.put(string, obj2);
                                jSONObject5.put(string, obj);
                            }
                        }
                    }
                }
            }
            if (jSONObject5.size() > 0) {
                ConfigChangedCallbackV2 callbackV2 = this.bizConfigChangedCallback;
                if (callbackV2 != null) {
                    callbackV2.configChanged(jSONObject4, jSONObject5);
                }
            }
        } catch (Exception e2) {
            BioLog.e(TAG, "callbackBizConfigChange()..." + e2);
        }
    }

    /**
     * Starts a session in the given mode. localConfig is replaced only by a non-empty object, so
     * passing null or an empty object keeps the previous one.
     */
    public void init(int zimMode, String serviceId, JSONObject configs) {
        long currentTimeMillis = System.currentTimeMillis();
        this.zimMode = zimMode;
        this.serviceId = TextUtils.isEmpty(serviceId) ? "default" : serviceId;
        this.parentServiceId = getParentServiceId(serviceId);
        if (configs != null && !configs.isEmpty()) {
            this.localConfig = configs;
        }
        BioLog.d(TAG, LogHelper2.create("ConfigService.init() cost ").append(System.currentTimeMillis() - currentTimeMillis).append(" ms : zimMode -> ").append(zimModeName(zimMode)).append(", serviceId='").append(serviceId).append(", parentServiceId='").append(this.parentServiceId).append("', \nlocalConfig='").append(configs).append("'").toString());
    }

    /**
     * Tries TypeUtils conversion on the value directly, then on its JSON text, and swallows
     * exceptions from both. It returns null for null input or when both attempts fail; only the
     * failure is logged.
     */
    public static Object castToJavaBean(Object obj, String str, Class<?> cls) {
        Object parseObject = null;
        if (obj != null) {
            try {
                parseObject = TypeUtils.castToJavaBean(obj, cls);
            } catch (Throwable th) {
            }
            if (parseObject == null) {
                try {
                    parseObject = TypeUtils.castToJavaBean(JSON.toJSONString(obj), cls);
                } catch (Throwable th2) {
                }
            }
            if (parseObject == null) {
                BioLog.e(TAG, "castToJavaBean(" + str + ") : source=" + obj + ", source.clazz=[" + String.valueOf(obj.getClass()) + "], target=" + parseObject + ", targetClazz=[" + cls + "].");
            }
        }
        return parseObject;
    }

    public <T> T getConfigGroup(String str, T t) {
        return (T) getConfigGroup(str, t, false);
    }

    /**
     * Fills the given bean from the merged group and returns the same instance. Errors are logged,
     * so fields not reached keep their defaults. Passing true folds the config center in even in
     * normal mode.
     */
    public <T> T getConfigGroup(String str, T t, boolean z) {
        Map<String, Object> configGroup = getConfigGroup(str, z);
        try {
            enrichConfigGroup(configGroup, t);
        } catch (Throwable th) {
            BioLog.e(TAG, th);
        }
        return t;
    }

    /**
     * Applies a new config-center payload and persists it. In verify mode parsing is skipped;
     * otherwise the protobuf is decoded, split into configs and ID maps, swapped in under the
     * lock, and callbacks are notified. The bytes are then written to config.bin on every path,
     * including verify mode and a failed parse, and the reported code is -3 if that write fails.
     */
    public void updateConfigCenter(boolean z, byte[] bArr, ConfigCallback configCallback) {
        long currentTimeMillis4 = System.currentTimeMillis();
        String str = "success";
        int i2;
        if (z) {
            i2 = ConfigCallback.VEIFYING_IGNORE_CONFIG;
            str = "isVerify, ignore config";
        } else {
            BioLog.d(TAG, "parse data[] start.");
            long currentTimeMillis5 = System.currentTimeMillis();
            MapStringString mapStringString = null;
            try {
                // A null or undecodable array lands in the catch, leaving mapStringString null, so
                // the in-memory snapshot stays unchanged.
                mapStringString = (MapStringString) this.wire.parseFrom(bArr, MapStringString.class);
                i2 = ConfigCallback.SUCCESS;
            } catch (Throwable th) {
                BioLog.w(TAG, th);
                str = "parse content failed";
                i2 = ConfigCallback.INVALID_CONTENT;
            } finally {
                LogHelper2.logElapsed(currentTimeMillis5, LogHelper2.create("parse data[] end. cost "), " ms.", TAG);
            }
            if (mapStringString != null) {
                long currentTimeMillis = System.currentTimeMillis();
                JSONObject jSONObject = new JSONObject();
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                if (mapStringString.entries != null) {
                    for (EntryStringString entryStringString : mapStringString.entries) {
                        // Keys and values are trimmed for matching and parsing, but entries are
                        // stored under the untrimmed key. A value starting with { is stored as a
                        // JSONObject; any other value stays a string.
                        String trim = entryStringString.key.trim();
                        String trim2 = entryStringString.value.trim();
                        if (TextUtils.equals(trim, KEY_SERVICE_ID_MAP)) {
                            // Parsing in this block sits outside any try, so malformed JSON in an
                            // ID-map entry throws out of the method before the file write and
                            // before configCallback runs.
                            JSONObject parseObject = JSON.parseObject(trim2);
                            BioLog.d(TAG, "updateConfigCenter() : jsonServiceIdMap=" + parseObject);
                            for (String str2 : parseObject.keySet()) {
                                JSONArray jSONArray = parseObject.getJSONArray(str2);
                                // Empty arrays are dropped. Members are stored as strings, so a
                                // numeric ID 12 is stored as "12".
                                if (!jSONArray.isEmpty()) {
                                    HashSet hashSet = new HashSet(jSONArray.size());
                                    Iterator<Object> it = jSONArray.iterator();
                                    while (it.hasNext()) {
                                        hashSet.add("" + it.next());
                                    }
                                    hashMap.put(str2, hashSet);
                                }
                            }
                        } else if (TextUtils.equals(trim, KEY_COMPLEX_ID_MAP)) {
                            JSONObject parseObject2 = JSON.parseObject(trim2);
                            BioLog.d(TAG, "updateConfigCenter() : jsonComplexIdMap=" + parseObject2);
                            for (Map.Entry<String, Object> entry : parseObject2.entrySet()) {
                                hashMap2.put(entry.getKey(), LogHelper2.create("").append(entry.getValue()).toString());
                            }
                        } else if (!trim2.isEmpty() && trim2.charAt(0) == '{') {
                            jSONObject.put(entryStringString.key, JSON.parseObject(trim2));
                        } else {
                            jSONObject.put(entryStringString.key, trim2);
                        }
                    }
                }
                JSONObject jSONObject2 = null;
                JSONObject jSONObject3 = null;
                JSONObject jSONObject4 = null;
                JSONObject oldFallback;
                JSONObject newFallback;
                // Old and new fallback groups and the biz-check inputs are captured before the
                // swap, so the notifications below can compare snapshots without holding this
                // lock.
                synchronized (this.configCenter) {
                    oldFallback = this.configCenter.getJSONObject("fallback");
                    newFallback = jSONObject.getJSONObject("fallback");
                    if (newFallback != null) {
                        JSONObject jSONObject8 = newFallback.getJSONObject("business");
                        String string = jSONObject8 != null ? jSONObject8.getString("checkedServiceId") : null;
                        Boolean bool = jSONObject8 != null ? jSONObject8.getBoolean("enableCheckBizConfig") : null;
                        // The business check runs only when the new fallback.business has
                        // enableCheckBizConfig true and a non-empty checkedServiceId; that
                        // service's old and new configs and checkBizConfigList are then kept for
                        // callbackBizConfigChange.
                        if (bool != null && bool.booleanValue() && !TextUtils.isEmpty(string)) {
                            jSONObject2 = this.configCenter.getJSONObject(string);
                            jSONObject3 = jSONObject.getJSONObject(string);
                            jSONObject4 = jSONObject8.getJSONObject("checkBizConfigList");
                        }
                    }
                    // Replaces the snapshot wholesale, so groups missing from the payload
                    // disappear rather than keeping earlier values.
                    this.configCenter.clear();
                    this.configCenter.putAll(jSONObject);
                    this.serviceIdMap.clear();
                    this.serviceIdMap.putAll(hashMap);
                    this.complexIdMap.clear();
                    this.complexIdMap.putAll(hashMap2);
                    // serviceIdMap has just been replaced, so the parent is recomputed for the
                    // current service.
                    if (!TextUtils.isEmpty(this.serviceId)) {
                        this.parentServiceId = getParentServiceId(this.serviceId);
                        BioLog.d(TAG, "updateConfigCenter(to memory) : serviceId=" + this.serviceId + ", parentServiceId=" + this.parentServiceId);
                    }
                    this.configCenterLastModified = currentTimeMillis4;
                }
                long currentTimeMillis3 = System.currentTimeMillis();
                BioLog.d(TAG, LogHelper2.create("updateConfigCenter(to memory) cost ").append(currentTimeMillis3 - currentTimeMillis).append(" ms. configCenter=").append(jSONObject).toString());
                // Notify registered callbacks whose value in the "fallback" config changed
                synchronized (this.callbacksByGroup) {
                    for (Map.Entry<String, HashMap<String, List<ConfigChangedCallback<?>>>> entry2 : this.callbacksByGroup.entrySet()) {
                        String key = entry2.getKey();
                        for (Map.Entry<String, List<ConfigChangedCallback<?>>> entry3 : entry2.getValue().entrySet()) {
                            String key2 = entry3.getKey();
                            List<ConfigChangedCallback<?>> value = entry3.getValue();
                            if (value != null && !value.isEmpty()) {
                                JSONObject oldGroup = oldFallback != null ? oldFallback.getJSONObject(key) : null;
                                Object oldValue = (oldGroup == null || oldGroup.isEmpty()) ? null : oldGroup.get(key2);
                                JSONObject newGroup = newFallback != null ? newFallback.getJSONObject(key) : null;
                                Object newValue = (newGroup == null || newGroup.isEmpty()) ? null : newGroup.get(key2);
                                // A reference check that skips only when both sides are null or
                                // the same instance; the real comparison happens after type
                                // conversion below. For example, fallback.camera.fps moving from
                                // 20 to 30 with a ConfigChangedCallback<Integer> yields
                                // configChanged(20, 30).
                                if (oldValue != newValue) {
                                    for (ConfigChangedCallback configChangedCallback : value) {
                                        // The type argument is read from the callback's direct
                                        // generic superclass. A subclass such as new
                                        // ConfigChangedCallback<Boolean>() {...} yields Boolean;
                                        // one made in a generic method (ConfigChangedCallback<T>,
                                        // as BioConfigProvider wraps its listeners) yields no
                                        // class, and the values are handed on as they came.
                                        Type type = ((ParameterizedType) configChangedCallback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                                        Class<?> cls = type instanceof Class ? (Class<?>) type : null;
                                        // A failed conversion yields null, which the comparison
                                        // below treats as a change when the other side is
                                        // non-null.
                                        Object a3 = oldValue == null || cls == null ? oldValue : castToJavaBean(oldValue, key2, cls);
                                        Object a4 = newValue == null || cls == null ? newValue : castToJavaBean(newValue, key2, cls);
                                        if (a3 != a4 && (a3 == null || !a3.equals(a4))) {
                                            BioLog.i(TAG, "configChanged(" + key + ", " + key2 + ") class=" + cls + ": oldValue=" + oldValue + ", newValue=" + newValue);
                                            configChangedCallback.configChanged(a3, a4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Holding the callback's monitor keeps concurrent updates from calling it at the
                // same time.
                ConfigChangedCallbackV2 callbackV2 = this.bizConfigChangedCallback;
                if (callbackV2 != null) {
                    synchronized (callbackV2) {
                        callbackBizConfigChange(jSONObject3, jSONObject2, jSONObject4);
                    }
                }
                LogHelper2.logElapsed(currentTimeMillis3, LogHelper2.create("updateConfigCenter() : configChanged() cost "), " ms.", TAG);
            }
        }
        File filesDir = this.mBioServiceManager.mContext.getFilesDir();
        File file = new File(filesDir, "config.bin");
        BioLog.d(TAG, "write " + file + " start.");
        long currentTimeMillis6 = System.currentTimeMillis();
        // The class lock is shared with readConfigCenter and with clones, so a read never overlaps
        // a write of config.bin.
        synchronized (ConfigService.class) {
            boolean lastModified = false;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bArr);
                // Stamps the file with the time already stored in configCenterLastModified, so the
                // next readConfigCenter skips it as unchanged.
                lastModified = file.setLastModified(currentTimeMillis4);
            } catch (Throwable th3) {
                BioLog.w(TAG, th3);
                i2 = ConfigCallback.FAILED_STORAGE;
                str = "save config bin failed";
            } finally {
                BioLog.d(TAG, "write " + file + " end. lastModified=" + DateUtil.getDetailDateFormat(currentTimeMillis4) + ", setLastModified=" + lastModified + ", cost " + (System.currentTimeMillis() - currentTimeMillis6) + " ms.");
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e3) {
                        BioLog.w(TAG, e3);
                    }
                }
            }
        }
        // The callback runs on the calling thread after the write, with the last code assigned.
        if (configCallback != null) {
            configCallback.onResult(i2, str);
        }
    }

    /**
     * Loads config.bin into memory and returns true only when a payload was parsed and installed.
     * It returns false when the file is missing, when its modification time matches the current
     * snapshot, or when decoding fails. Unlike updateConfigCenter, it notifies no callbacks and
     * does not recompute parentServiceId.
     */
    public final boolean readConfigCenter() {
        File file = new File(this.mBioServiceManager.mContext.getFilesDir(), "config.bin");
        if (!file.exists()) {
            BioLog.w(TAG, "configFile : " + file + ", not exists.");
            return false;
        }
        long lastModified = file.lastModified();
        if (this.configCenterLastModified == lastModified) {
            BioLog.d(TAG, LogHelper2.create("lastModified[").append(DateUtil.getDetailDateFormat(lastModified)).append("], ignore.").toString());
            return false;
        }
        BioLog.d(TAG, "read " + file + " start.");
        long currentTimeMillis = System.currentTimeMillis();
        MapStringString mapStringString = null;
        long readEndTime;
        synchronized (ConfigService.class) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                mapStringString = (MapStringString) this.wire.parseFrom(fileInputStream, MapStringString.class);
            } catch (Throwable th) {
                BioLog.w(TAG, th);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e3) {
                        BioLog.w(TAG, e3);
                    }
                }
                readEndTime = System.currentTimeMillis();
                BioLog.d(TAG, "read " + file + " end. cost " + (readEndTime - currentTimeMillis) + " ms.");
            }
        }
        if (mapStringString == null) {
            BioLog.w(TAG, "readConfigCenter() : null == mapStringString");
            return false;
        }
        JSONObject jSONObject = new JSONObject();
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        if (mapStringString.entries != null) {
            for (EntryStringString entryStringString : mapStringString.entries) {
                String trim = entryStringString.key.trim();
                String trim2 = entryStringString.value.trim();
                // The same routing as in updateConfigCenter: ID-map entries feed the two maps,
                // values starting with { become JSONObjects, and anything else stays a string.
                if (TextUtils.equals(trim, KEY_SERVICE_ID_MAP)) {
                    JSONObject parseObject = JSON.parseObject(trim2);
                    BioLog.d(TAG, "readConfigCenter() : jsonServiceIdMap=" + parseObject);
                    for (String str : parseObject.keySet()) {
                        JSONArray jSONArray = parseObject.getJSONArray(str);
                        if (!jSONArray.isEmpty()) {
                            HashSet hashSet = new HashSet(jSONArray.size());
                            Iterator<Object> it = jSONArray.iterator();
                            while (it.hasNext()) {
                                hashSet.add("" + it.next());
                            }
                            hashMap.put(str, hashSet);
                        }
                    }
                } else if (TextUtils.equals(trim, KEY_COMPLEX_ID_MAP)) {
                    JSONObject parseObject2 = JSON.parseObject(trim2);
                    BioLog.d(TAG, "readConfigCenter() : jsonComplexIdMap=" + parseObject2);
                    for (Map.Entry<String, Object> entry : parseObject2.entrySet()) {
                        hashMap2.put(entry.getKey(), LogHelper2.create("").append(entry.getValue()).toString());
                    }
                } else if (!trim2.isEmpty() && trim2.charAt(0) == '{') {
                    jSONObject.put(entryStringString.key, JSON.parseObject(trim2));
                } else {
                    jSONObject.put(entryStringString.key, trim2);
                }
            }
        }
        // The timestamp is stored with the snapshot, so a repeat call with an unchanged file
        // returns false.
        synchronized (this.configCenter) {
            this.configCenter.clear();
            this.configCenter.putAll(jSONObject);
            this.serviceIdMap.clear();
            this.serviceIdMap.putAll(hashMap);
            this.complexIdMap.clear();
            this.complexIdMap.putAll(hashMap2);
            this.configCenterLastModified = lastModified;
        }
        BioLog.d(TAG, LogHelper2.create("readConfigCenter() cost ").append(System.currentTimeMillis() - readEndTime).append(" ms, : configCenter=").append(jSONObject).toString());
        return true;
    }

    public Map<String, Object> getConfigGroup(String str) {
        return getConfigGroup(str, false);
    }

    /**
     * Adds a source and its name only when the source is non-empty; the list becomes the order
     * string in getAllConfig.
     */
    public final void addConfigSource(JSONObject allConfig, List<String> order, JSONObject config, String sourceName) {
        if (config != null && !config.isEmpty()) {
            allConfig.put(sourceName, config);
            order.add(sourceName);
        }
    }

    /**
     * Builds a diagnostic dump: "config" maps source names to the source objects, and "order"
     * joins their names with ">". For example, normal mode with local and client configs gives
     * "localConfig>clientConfig". debugConfig is listed whether or not debuggable is set, and the
     * live configCenter object is placed in the map without taking its lock.
     */
    public Map<String, Object> getAllConfig() {
        BioLog.d(TAG, LogHelper2.create("getAllConfig()...zimMode:").append(this.zimMode).toString());
        JSONObject jSONObject = new JSONObject();
        ArrayList<String> list = new ArrayList<>(10);
        addConfigSource(jSONObject, list, this.localConfig, "localConfig");
        addConfigSource(jSONObject, list, this.debugConfig, "debugConfig");
        int mode = this.zimMode;
        if (mode != ZIM_MODE_LITE && mode != ZIM_MODE_NONE) {
            addConfigSource(jSONObject, list, this.clientConfig, "clientConfig");
            addConfigSource(jSONObject, list, this.faceRemoteConfig, "faceRemoteConfig");
        } else {
            JSONObject center = this.configCenter;
            if (center != null && !center.isEmpty()) {
                jSONObject.put("configCenter", center);
                list.add(String.format("configCenter(%s>%s>%s)", "fallback", this.parentServiceId, this.serviceId));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < list.size(); i2++) {
            if (sb.length() > 0) {
                sb.append(">");
            }
            sb.append(list.get(i2));
        }
        HashMap<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("order", sb.toString());
        hashMap.put("config", jSONObject);
        return hashMap;
    }

    /**
     * In lite or none mode, returns up to three entries, for the service, its parent and fallback,
     * each holding its complexIdMap string when non-empty. In normal mode the result is always
     * empty.
     */
    public JSONObject getComplexIdConfig() {
        JSONObject jSONObject = new JSONObject();
        if (this.zimMode == ZIM_MODE_LITE || this.zimMode == ZIM_MODE_NONE) {
            synchronized (this.configCenter) {
                String str = null;
                String str2 = TextUtils.isEmpty(this.serviceId) ? null : this.complexIdMap.get(this.serviceId);
                if (!TextUtils.isEmpty(this.parentServiceId)) {
                    str = this.complexIdMap.get(this.parentServiceId);
                }
                String str3 = this.complexIdMap.get("fallback");
                if (!TextUtils.isEmpty(str2)) {
                    jSONObject.put(this.serviceId, str2);
                }
                if (!TextUtils.isEmpty(str)) {
                    jSONObject.put(this.parentServiceId, str);
                }
                if (!TextUtils.isEmpty(str3)) {
                    jSONObject.put("fallback", str3);
                }
            }
        }
        return jSONObject;
    }

    /**
     * Merges one group from every active layer into a new map. putAll runs from lowest to highest
     * priority: pre providers, config center, faceRemoteConfig, clientConfig, debugConfig,
     * localConfig, post providers. An empty group name returns an empty map at once.
     */
    public Map<String, Object> getConfigGroup(String str, boolean z) {
        Map<String, Object> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            BioLog.d(TAG, "getConfigGroup(" + str + ") zimMode=" + zimModeName(this.zimMode) + ", serviceId=" + this.serviceId + ", from=null, configGroup=[]");
            return hashMap;
        }
        StringBuilder sb = new StringBuilder("[");
        for (ConfigProvider2 configProvider2 : this.preExtConfigProviders) {
            Map<String, Object> groupConfigs = configProvider2.getGroupConfigs(str);
            if (groupConfigs != null) {
                hashMap.putAll(groupConfigs);
                sb.append("preExt_" + configProvider2.getProviderName());
            }
        }
        // Config center: fallback < parent service < service
        if (this.zimMode == ZIM_MODE_LITE || this.zimMode == ZIM_MODE_NONE || z) {
            JSONObject fallbackConfig;
            JSONObject parentConfig;
            JSONObject serviceConfig;
            synchronized (this.configCenter) {
                // For example, fallback business {a:1,b:1} and service business {b:2} merge to
                // {a:1,b:2}, because the service group is applied last.
                if (!this.configCenter.isEmpty()) {
                    fallbackConfig = this.configCenter.getJSONObject("fallback");
                    parentConfig = !TextUtils.isEmpty(this.parentServiceId) ? this.configCenter.getJSONObject(this.parentServiceId) : null;
                    serviceConfig = this.configCenter.getJSONObject(this.serviceId);
                } else {
                    fallbackConfig = null;
                    parentConfig = null;
                    serviceConfig = null;
                }
            }
            if (fallbackConfig != null && !fallbackConfig.isEmpty()) {
                JSONObject group = fallbackConfig.getJSONObject(str);
                if (group != null && !group.isEmpty()) {
                    hashMap.putAll(group);
                    sb.append("configCenter_fallback");
                }
            }
            if (parentConfig != null && !parentConfig.isEmpty()) {
                JSONObject group = parentConfig.getJSONObject(str);
                if (group != null && !group.isEmpty()) {
                    hashMap.putAll(group);
                    // The "[" prefix has length 1, so a separator is added only once a source has
                    // been appended; pre and post provider names are appended without one.
                    if (sb.length() > 1) {
                        sb.append(" < ");
                    }
                    sb.append("configCenter_");
                    sb.append(this.parentServiceId);
                }
            }
            if (serviceConfig != null && !serviceConfig.isEmpty()) {
                JSONObject group = serviceConfig.getJSONObject(str);
                if (group != null && !group.isEmpty()) {
                    hashMap.putAll(group);
                    if (sb.length() > 1) {
                        sb.append(" < ");
                    }
                    sb.append("configCenter_");
                    sb.append(this.serviceId);
                }
            }
        }
        // Group names are aliased here: faceRemoteConfig answers camera/deviceSettings from
        // deviceSettings[0] falling back to camera, alg/algorithm from algorithm then alg, and
        // network/upload from upload then network. clientConfig maps algorithm to alg, upload to
        // network and deviceSettings to camera; every other name is used directly.
        if (this.zimMode == ZIM_MODE_NORMAL) {
            JSONObject remoteConfig = this.faceRemoteConfig;
            if (remoteConfig != null && !remoteConfig.isEmpty()) {
                JSONObject jSONObject = null;
                if (TextUtils.equals("camera", str) || TextUtils.equals("deviceSettings", str)) {
                    JSONArray jSONArray = remoteConfig.getJSONArray("deviceSettings");
                    if (jSONArray != null && !jSONArray.isEmpty()) {
                        jSONObject = jSONArray.getJSONObject(0);
                    }
                    if (jSONObject == null) {
                        jSONObject = remoteConfig.getJSONObject("camera");
                    }
                } else if (TextUtils.equals("alg", str) || TextUtils.equals("algorithm", str)) {
                    jSONObject = remoteConfig.getJSONObject("algorithm");
                    if (jSONObject == null) {
                        jSONObject = remoteConfig.getJSONObject("alg");
                    }
                } else if (TextUtils.equals("network", str) || TextUtils.equals("upload", str)) {
                    jSONObject = remoteConfig.getJSONObject("upload");
                    if (jSONObject == null) {
                        jSONObject = remoteConfig.getJSONObject("network");
                    }
                } else {
                    jSONObject = remoteConfig.getJSONObject(str);
                }
                if (jSONObject != null && !jSONObject.isEmpty()) {
                    hashMap.putAll(jSONObject);
                    if (sb.length() > 1) {
                        sb.append(" < ");
                    }
                    sb.append("faceRemoteConfig");
                }
            }
            JSONObject client = this.clientConfig;
            if (client != null && !client.isEmpty()) {
                JSONObject jSONObject2 = TextUtils.equals("algorithm", str) ? client.getJSONObject("alg") : TextUtils.equals("upload", str) ? client.getJSONObject("network") : TextUtils.equals("deviceSettings", str) ? client.getJSONObject("camera") : client.getJSONObject(str);
                if (jSONObject2 != null && !jSONObject2.isEmpty()) {
                    hashMap.putAll(jSONObject2);
                    if (sb.length() > 1) {
                        sb.append(" < ");
                    }
                    sb.append("clientConfig");
                }
            }
        }
        // Applied only when debuggable is set, even if a debug file was loaded earlier.
        JSONObject debug = this.debugConfig;
        if (debuggable && debug != null && !debug.isEmpty()) {
            JSONObject jSONObject3 = debug.getJSONObject(str);
            if (jSONObject3 != null && !jSONObject3.isEmpty()) {
                hashMap.putAll(jSONObject3);
                if (sb.length() > 1) {
                    sb.append(" < ");
                }
                sb.append("debugConfig");
            }
        }
        JSONObject local = this.localConfig;
        if (local != null && !local.isEmpty()) {
            JSONObject jSONObject4 = local.getJSONObject(str);
            if (jSONObject4 != null && !jSONObject4.isEmpty()) {
                hashMap.putAll(jSONObject4);
                if (sb.length() > 1) {
                    sb.append(" < ");
                }
                sb.append("localConfig");
            }
        }
        // Post providers are merged last, so their values override every built-in layer.
        Iterator<ConfigProvider2> it = this.postExtConfigProviders.iterator();
        while (it.hasNext()) {
            ConfigProvider2 next = it.next();
            Map<String, Object> groupConfigs2 = next.getGroupConfigs(str);
            if (groupConfigs2 != null) {
                hashMap.putAll(groupConfigs2);
                sb.append("postExt_" + next.getProviderName());
            }
        }
        StringBuilder append = sb.append("]");
        BioLog.d(TAG, "getConfigGroup(" + str + ") zimMode=" + zimModeName(this.zimMode) + ", serviceId=" + this.serviceId + ", from=" + append + ", configGroup=[" + TextUtils.join(",", hashMap.entrySet()) + "]");
        return hashMap;
    }

    /**
     * Clears the session fields back to lite defaults without rereading anything. configCenter,
     * debugConfig, callbacks and providers are kept.
     */
    @Override
    public void reset() {
        this.serviceId = "fallback";
        this.parentServiceId = null;
        this.faceRemoteConfig = null;
        this.clientConfig = null;
        this.localConfig = null;
        this.zimMode = ZIM_MODE_LITE;
        BioLog.d(TAG, "ConfigService.reset() : zimMode -> ZIM_MODE_LITE");
    }

    /**
     * -1 maps to the none name and 0 to the normal name; every other value, including 1 and 2,
     * maps to the lite name.
     */
    public static String zimModeName(int mode) {
        if (mode != ZIM_MODE_NONE) {
            switch (mode) {
                case ZIM_MODE_NORMAL:
                    return "ZIM_INIT_NORMAL";
                case 1:
                default:
                    return "ZIM_INIT_LITE";
            }
        }
        return "ZIM_MODE_NONE";
    }

    /**
     * debuggable is set before init so that init decides correctly whether to load the debug file.
     * A PerfLevelConfigProvider is then added as a post provider, wired to a DebugConfigProvider
     * when debuggable, so it can override the value getConfig resolves.
     */
    @Override
    public void onCreate(BioServiceManager manager) {
        BioLog.i(TAG, "create ConfigService");
        super.onCreate(manager);
        debuggable = AppInfo.getInstance().isDebuggable();
        init();
        Context context = AppInfo.getInstance().getContext();
        if (debuggable) {
            DebugConfigProvider debugConfigProvider = new DebugConfigProvider(context);
            addPostExtConfigProvider(new PerfLevelConfigProvider(context, debugConfigProvider));
        } else {
            addPostExtConfigProvider(new PerfLevelConfigProvider(context));
        }
    }

    /**
     * Resets the session to lite defaults, reloads config.bin with failures only logged, and when
     * debuggable starts the debug file load, which may finish after this returns.
     */
    @Override
    public synchronized void init() {
        this.serviceId = "fallback";
        this.parentServiceId = null;
        this.faceRemoteConfig = null;
        this.clientConfig = null;
        this.localConfig = null;
        this.zimMode = ZIM_MODE_LITE;
        BioLog.d(TAG, "ConfigService.init() : zimMode -> ZIM_MODE_LITE");
        long currentTimeMillis = System.currentTimeMillis();
        try {
            readConfigCenter();
        } catch (Throwable th) {
            BioLog.w(TAG, th);
        } finally {
            BioLog.d(TAG, "readConfigCenter() totally cost " + (System.currentTimeMillis() - currentTimeMillis) + " ms.");
        }
        if (debuggable) {
            loadDebugConfig();
        }
    }

    /**
     * Resolves one value: pre providers may replace the default, getDefaultValue2 may then adjust
     * it, and the first hit is taken from local, debug, normal-mode client and remote configs, or
     * the config center. Post providers may override that hit, and the result is finally converted
     * to the default's class. An empty configName returns the caller's default untouched.
     */
    public <T> T getConfig(String configGroupName, String configName, T defaultValue, boolean forceConfigCenter) {
        if (TextUtils.isEmpty(configName)) {
            BioLog.d(TAG, LogHelper2.concat("getConfig(configGroupName=", configGroupName, ", configName=", configName, ", defaultValue=").append(defaultValue).append(") : zimMode=").append(zimModeName(this.zimMode)).append(", serviceId=").append(this.serviceId).append(", obj=null, from=defaultValue, retValue=").append(defaultValue).toString());
            return defaultValue;
        }
        for (ConfigProvider2 next : this.preExtConfigProviders) {
            if (!next.hasConfig(configGroupName, configName)) {
                continue;
            }
            // The first provider that has the key and returns a value not equal to the default
            // replaces it, and the loop stops there; the provider is queried a second time for the
            // stored value.
            Object config = next.getConfig(configGroupName, configName, defaultValue);
            if (config != null && !config.equals(defaultValue)) {
                BioLog.d(TAG, LogHelper2.create("getConfig change default value by pre-ext-provider ").append(next.getProviderName()).append("(configGroupName=").append(configGroupName).append(", configName=").append(configName).append(", defaultValue=").append(defaultValue).append(") : zimMode=").append(zimModeName(this.zimMode)).append(", serviceId=").append(this.serviceId).append(", obj=null, from=defaultValue, retValue=").append(defaultValue).toString());
                defaultValue = (T) next.getConfig(configGroupName, configName, defaultValue);
                break;
            }
        }
        // A pre provider can supply the value when the caller passes null, because any non-null
        // result differs from null; only if none does is the call rejected, since the default's
        // class drives conversion at the end.
        if (defaultValue == null) {
            throw new IllegalArgumentException("defaultValue can't be null.");
        }
        try {
            defaultValue = (T) getDefaultValue2(configGroupName, configName, defaultValue);
        } catch (Throwable th) {
            BioLog.e(TAG, "getDefaultValue error", th);
        }
        // With an empty group name, only the config center's root-level lookup below can find a
        // value.
        boolean hasGroupName = !TextUtils.isEmpty(configGroupName);
        Object obj = null;
        String from = null;
        // Lookup order: localConfig > debugConfig > clientConfig > faceRemoteConfig > configCenter
        JSONObject local = this.localConfig;
        if (local != null && !local.isEmpty() && hasGroupName) {
            JSONObject jSONObject = local.getJSONObject(configGroupName);
            if (jSONObject != null && !jSONObject.isEmpty()) {
                obj = jSONObject.get(configName);
                if (obj != null) {
                    from = "localConfig";
                }
            }
        }
        JSONObject debug = this.debugConfig;
        if (debuggable && obj == null && hasGroupName && debug != null && !debug.isEmpty()) {
            JSONObject jSONObject2 = debug.getJSONObject(configGroupName);
            if (jSONObject2 != null && !jSONObject2.isEmpty()) {
                obj = jSONObject2.get(configName);
                if (obj != null) {
                    from = "debugConfig";
                }
            }
        }
        // Client values take precedence over faceRemoteConfig here, matching getConfigGroup, where
        // client values are merged later.
        if (obj == null && this.zimMode == ZIM_MODE_NORMAL && hasGroupName) {
            JSONObject client = this.clientConfig;
            if (client != null && !client.isEmpty()) {
                JSONObject jSONObject3 = TextUtils.equals("algorithm", configGroupName) ? client.getJSONObject("alg") : TextUtils.equals("upload", configGroupName) ? client.getJSONObject("network") : TextUtils.equals("deviceSettings", configGroupName) ? client.getJSONObject("camera") : client.getJSONObject(configGroupName);
                if (jSONObject3 != null && !jSONObject3.isEmpty()) {
                    obj = jSONObject3.get(configName);
                    if (obj != null) {
                        from = "clientConfig";
                    }
                }
            }
            JSONObject remoteConfig = this.faceRemoteConfig;
            if (obj == null && remoteConfig != null && !remoteConfig.isEmpty()) {
                JSONObject jSONObject4;
                if (TextUtils.equals("camera", configGroupName) || TextUtils.equals("deviceSettings", configGroupName)) {
                    JSONArray jSONArray = remoteConfig.getJSONArray("deviceSettings");
                    // Only the first element of the deviceSettings array is consulted; "camera" is
                    // the fallback when the array is absent or empty.
                    jSONObject4 = jSONArray != null && !jSONArray.isEmpty() ? jSONArray.getJSONObject(0) : null;
                    if (jSONObject4 == null) {
                        jSONObject4 = remoteConfig.getJSONObject("camera");
                    }
                } else if (TextUtils.equals("alg", configGroupName) || TextUtils.equals("algorithm", configGroupName)) {
                    jSONObject4 = remoteConfig.getJSONObject("algorithm");
                    if (jSONObject4 == null) {
                        jSONObject4 = remoteConfig.getJSONObject("alg");
                    }
                } else if (TextUtils.equals("network", configGroupName) || TextUtils.equals("upload", configGroupName)) {
                    jSONObject4 = null;
                    // Only this config name is looked up in the Coll group, and only in the
                    // network and upload groups, before upload and network.
                    if ("uploadMonitorPic".equals(configName)) {
                        jSONObject4 = remoteConfig.getJSONObject("Coll");
                    }
                    if (jSONObject4 == null) {
                        jSONObject4 = remoteConfig.getJSONObject("upload");
                    }
                    if (jSONObject4 == null) {
                        jSONObject4 = remoteConfig.getJSONObject("network");
                    }
                } else {
                    jSONObject4 = remoteConfig.getJSONObject(configGroupName);
                }
                if (jSONObject4 != null && !jSONObject4.isEmpty()) {
                    obj = jSONObject4.get(configName);
                    if (obj != null) {
                        from = "faceRemoteConfig";
                    }
                }
            }
        }
        if (obj == null && (this.zimMode == ZIM_MODE_LITE || this.zimMode == ZIM_MODE_NONE || forceConfigCenter)) {
            JSONObject serviceConfig = null;
            JSONObject parentConfig = null;
            JSONObject fallbackConfig = null;
            synchronized (this.configCenter) {
                if (!this.configCenter.isEmpty()) {
                    // A top-level config-center entry named like the config wins over the service,
                    // parent and fallback groups; within the config center the order is root,
                    // service, parent, fallback.
                    if (this.configCenter.containsKey(configName)) {
                        obj = this.configCenter.get(configName);
                        if (obj != null) {
                            from = "configCenter_root";
                        }
                    }
                    serviceConfig = this.configCenter.getJSONObject(this.serviceId);
                    if (!TextUtils.isEmpty(this.parentServiceId)) {
                        parentConfig = this.configCenter.getJSONObject(this.parentServiceId);
                    }
                    fallbackConfig = this.configCenter.getJSONObject("fallback");
                }
            }
            if (obj == null && serviceConfig != null && !serviceConfig.isEmpty() && hasGroupName) {
                JSONObject jSONObject10 = serviceConfig.getJSONObject(configGroupName);
                if (jSONObject10 != null && !jSONObject10.isEmpty()) {
                    obj = jSONObject10.get(configName);
                    if (obj != null) {
                        from = LogHelper2.create("configCenter_").append(this.serviceId).toString();
                    }
                }
            }
            if (obj == null && parentConfig != null && !parentConfig.isEmpty() && hasGroupName) {
                JSONObject jSONObject11 = parentConfig.getJSONObject(configGroupName);
                if (jSONObject11 != null && !jSONObject11.isEmpty()) {
                    obj = jSONObject11.get(configName);
                    if (obj != null) {
                        from = LogHelper2.create("configCenter_").append(this.parentServiceId).toString();
                    }
                }
            }
            if (obj == null && fallbackConfig != null && !fallbackConfig.isEmpty() && hasGroupName) {
                JSONObject jSONObject12 = fallbackConfig.getJSONObject(configGroupName);
                if (jSONObject12 != null && !jSONObject12.isEmpty()) {
                    obj = jSONObject12.get(configName);
                    if (obj != null) {
                        from = "configCenter_fallback";
                    }
                }
            }
        }
        // The first post provider that has the key and returns a value different from the current
        // hit, which may be null, replaces it, even one taken from localConfig.
        for (ConfigProvider2 next2 : this.postExtConfigProviders) {
            if (!next2.hasConfig(configGroupName, configName)) {
                continue;
            }
            Object config2 = next2.getConfig(configGroupName, configName, obj);
            if (config2 != null && !config2.equals(obj)) {
                BioLog.d(TAG, LogHelper2.create("getConfig modified by post-ext-provider ").append(next2.getProviderName()).append("(configGroupName=").append(configGroupName).append(", configName=").append(configName).append(", defaultValue=").append(defaultValue).append(") : zimMode=").append(zimModeName(this.zimMode)).append(", serviceId=").append(this.serviceId).append(", obj=null, from=defaultValue, retValue=").append(config2).toString());
                from = "configCenter_ext_post_" + next2.getProviderName();
                obj = config2;
                break;
            }
        }
        Object retValue;
        // A value already of the default's class is returned as is; otherwise it is converted. For
        // example, a JSONObject found for a Boolean default goes through castToJavaBean, and if
        // that yields null the default is returned and logged as the source.
        if (obj != null) {
            Class<?> cls = defaultValue.getClass();
            if (cls.isAssignableFrom(obj.getClass())) {
                retValue = obj;
            } else {
                retValue = castToJavaBean(obj, configName, cls);
                if (retValue == null) {
                    BioLog.e(TAG, new RuntimeException("Failed to cast " + obj + " to Type: " + cls));
                    from = "defaultValue";
                    retValue = defaultValue;
                }
            }
        } else {
            from = "defaultValue";
            retValue = defaultValue;
        }
        BioLog.d(TAG, LogHelper2.concat("getConfig(configGroupName=", configGroupName, ", configName=", configName, ", defaultValue=").append(defaultValue).append(") : zimMode=").append(zimModeName(this.zimMode)).append(", serviceId=").append(this.serviceId).append(", obj=").append(obj).append(", from=").append(from).append(", retValue=").append(retValue).toString());
        return (T) retValue;
    }

    /**
     * Same as the four-argument form without forcing the config center, so in normal mode it is
     * never consulted.
     */
    public <T> T getConfig(String configGroupName, String configName, T defaultValue) {
        return getConfig(configGroupName, configName, defaultValue, false);
    }
}

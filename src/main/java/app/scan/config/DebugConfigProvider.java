/*
 * Serves config values from a JSON file named biz_config.json in the app's external files
 * directory, held as groups that each map keys to values. The constructor loads the file and
 * registers a DebugConfigReceiver, so a broadcast triggers a reload, and loadConfig moves the read
 * off the main thread. After each read, readConfigFile compares the old and new objects and calls
 * notifyListeners once for each group/key pair that was removed, added or changed. The four lookup
 * methods read debugConfig once and fall back to the default, false or an empty map when it is
 * null or lacks the group.
 */
package app.scan.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.AssetsUtil;
import com.alipay.zoloz.common.utils.ThreadUtils;
import app.quavorio.config.BaseConfigProvider;
import app.text.LogHelper2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 调试配置
 *
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DebugConfigProvider extends BaseConfigProvider{
    private static final String TAG = "DebugExtConfigProvider";
    /**
     * Stored as the application context, which both the receiver registration and the file lookup
     * use.
     */
    public final Context context;
    /**
     * The top level maps a group name to a JSONObject of keys. It is null until a read succeeds,
     * and this class replaces it as a whole rather than editing it.
     */
    public JSONObject debugConfig;
    public BroadcastReceiver receiver;
    public DebugConfigProvider(Context context) {
        super(TAG, null);
        this.context = context.getApplicationContext();

        // Reading starts before the receiver is registered. On the main thread the read is
        // asynchronous, so lookups made right after construction can still see null and return
        // defaults.
        loadConfig();
        if (receiver == null) {
            receiver = new DebugConfigReceiver(this);
            // Each broadcast with this action makes the receiver call loadConfig.
            this.context.registerReceiver(receiver, new IntentFilter("com.alipay.zoloz.smile.loadDebugConfig"));
        }
    }

    @Override
    public boolean hasConfig(String group, String key) {
        // Reading the field once keeps the checks and the lookup on the same object, even if a
        // background reload replaces debugConfig in the meantime.
        JSONObject config = this.debugConfig;
        if (config == null) {
            return false;
        }
        if (!config.containsKey(group)) {
            return false;
        }
        JSONObject groupConfig = config.getJSONObject(group);
        // True only when both the group and the key are present; a key mapped to JSON null still
        // counts, because containsKey is used.
        return groupConfig.containsKey(key);
    }

    @Override
    public <T> Object getConfig(String group, String key, T defValue) {
        JSONObject config = this.debugConfig;
        if (config == null) {
            return defValue;
        }
        if (!config.containsKey(group)) {
            return defValue;
        }
        JSONObject groupConfig = config.getJSONObject(group);
        if (groupConfig.containsKey(key)) {
            // Returns the raw parsed value, such as an Integer, String or JSONObject, without
            // converting it to T, so the caller must cast it.
            return groupConfig.get(key);
        }
        return defValue;
    }

    @Override
    public <T> Object getConfigOrDefault(String group, String key, T def) {
        JSONObject config = this.debugConfig;
        if (config == null) {
            return def;
        }
        if (!config.containsKey(group)) {
            return def;
        }
        // As in getConfig, a missing key inside an existing group gives the default here.
        JSONObject groupConfig = config.getJSONObject(group);
        if (groupConfig.containsKey(key)) {
            return groupConfig.get(key);
        }
        return def;
    }

    @Override
    public Map<String, Object> getGroupConfigs(String group) {
        JSONObject config = this.debugConfig;
        if (config == null) {
            return Collections.emptyMap();
        }
        if (!config.containsKey(group)) {
            return Collections.emptyMap();
        }
        JSONObject groupConfig = config.getJSONObject(group);
        Map<String, Object> map = new HashMap<>();
        // The copy lets callers change the returned map without touching debugConfig; nested
        // values are shared references, not copies.
        map.putAll(groupConfig);
        return map;
    }

    public final void loadConfig() {
        // On the main thread the read runs as the "configService" task and this method returns
        // before it finishes. On any other thread it reads inline, so the caller sees the new
        // config on return. Both paths log the elapsed time.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    readConfigFile();
                    LogHelper2.logElapsed(now, new StringBuilder().append("readDebugConfig() totally cost "), " ms.", TAG);
                }
            }, "configService");

        } else {
            long now = System.currentTimeMillis();
            readConfigFile();
            LogHelper2.logElapsed(now, new StringBuilder().append("readDebugConfig() totally cost "), " ms.", TAG);
        }
    }
    public final void readConfigFile() {
        // A missing directory, a missing or unreadable file, or a parse exception leaves
        // debugConfig as it was, so no change is reported.
        File sdcard = context.getApplicationContext().getExternalFilesDir(null);
        // Snapshot of the current object, used by the reference comparison below to detect whether
        // this read replaced the config.
        JSONObject db = this.debugConfig;
        if (sdcard != null && sdcard.exists()) {
            File configFile = new File(sdcard, "biz_config.json");
            if (configFile.exists() && configFile.canRead()) {
                BioLog.d(TAG, "read " + configFile + " start.");
                long now = System.currentTimeMillis();
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(configFile);
                    // Reads the whole file into bytes and parses it as a single JSON object; new
                    // String decodes the bytes with the platform default charset.
                    this.debugConfig = JSON.parseObject(new String(AssetsUtil.input2byte(inputStream)));
                } catch (Throwable t) {
                    BioLog.w(TAG, t);
                } finally {
                    // Runs whether or not parsing succeeded, so the stream is closed on both
                    // paths.
                    LogHelper2.logElapsed(now, new StringBuilder().append("read ").append(configFile).append(" end. cost "), " ms.", TAG);
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            BioLog.w(TAG, e);
                        }
                    }
                }
            } else {
                BioLog.i(TAG, "debug configFile : " + configFile + ", not exist or can't read.");
            }
        } else {
            BioLog.w(TAG, "sdcard = " + sdcard + ", not exists.");
        }

        // This compares references, not content. Every successful parse produces a new object, so
        // the diff below runs on each reload and decides what actually changed. A null side
        // becomes an empty object, so wholesale additions and removals are still reported.
        if (db != debugConfig) { //notify changes
            JSONObject oldConfig = db == null ? new JSONObject() : db;
            JSONObject newConfig = debugConfig == null ? new JSONObject() : debugConfig;

// Compare the keys
// Check if map1 has keys that are missing from map2
            for (String key : oldConfig.keySet()) {
                // Example: old {a:{x:1}} and new {a:{x:2,y:3},b:{z:0}} notify (a,x) for the
                // changed value, (a,y) from the added-sub-key loop and (b,z) from the final loop
                // over new groups.
                if (!newConfig.containsKey(key)) {
                    System.out.println("Key '" + key + "' is missing from map2.");
                    // A removed group notifies each of its former keys; every top-level value is
                    // read as a JSONObject.
                    Set<String> keys = oldConfig.getJSONObject(key).keySet();
                    for (String sub : keys) {
                        notifyListeners(key, sub);
                    }
                } else {
// Compare the values for each key if both maps have the key
                    JSONObject map1SubMap = oldConfig.getJSONObject(key);
                    JSONObject map2SubMap = newConfig.getJSONObject(key);
                    for (String subKey : map1SubMap.keySet()) {
                        if (!map2SubMap.containsKey(subKey)) {
                            System.out.println("Sub-key '" + subKey + "' is missing from map2[" + key + "].");
                            notifyListeners(key, subKey);
                        } else {
                            Object value1 = map1SubMap.get(subKey);
                            Object value2 = map2SubMap.get(subKey);
                            // Uses equals on the parsed values, so the type must match as well as
                            // the value: a parsed 1 and "1" count as different.
                            if (!value1.equals(value2)) {
                                System.out.println(LogHelper2.concat("Values for key '", key, "' and sub-key '", subKey,
                                        "' are different in the two maps: ").append(value1).append(" vs ").append(value2).toString());
                                notifyListeners(key, subKey);
                            }
                        }
                    }
// Check if map2 has keys that are missing from map1
                    for (String subKey : map2SubMap.keySet()) {
                        // Reports sub-keys that exist only in the new group; the loop above covers
                        // removed and changed ones.
                        if (!map1SubMap.containsKey(subKey)) {
                            System.out.println("Sub-key '" + subKey + "' is missing from oldConfig[" + key + "].");
                            notifyListeners(key, subKey);
                        }
                    }

                }
            }

// Check if map2 has keys that are missing from map1
            for (String key : newConfig.keySet()) {
                // Groups that are new in this read notify each of their keys; groups present in
                // both were handled in the first loop.
                if (!oldConfig.containsKey(key)) {
                    System.out.println("Key '" + key + "' is missing from oldConfig.");
                    Set<String> keys = newConfig.getJSONObject(key).keySet();
                    for (String sub : keys) {
                        notifyListeners(key, sub);
                    }
                }
            }

        }
    }
}

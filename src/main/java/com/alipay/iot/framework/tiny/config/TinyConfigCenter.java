/*
 * Reads and writes boolean tuning flags for the tiny container in one private SharedPreferences
 * file. getTinyConfigFromSmile fetches two flags from ConfigService under the "capture" group and
 * stores them locally. The getters then read those stored values back, so until that fetch has run
 * they return their defaults, which are true here. getTinyRenderConfigs wraps one of the flags
 * into a JSON string.
 */
package com.alipay.iot.framework.tiny.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alipay.configservice.ConfigService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", Product = "容器", Level = "container", ExportJarName = "unknown")
public class TinyConfigCenter {

    /**
     * Name of the SharedPreferences file; every read and write in this class goes to this same
     * file.
     */
    private static final String   KEY                    = "TinyConfig";

    private static final String   YUPAN_KEY              = "PayResult";

    private static final String   KEY_DISABLE_OPTIMIZATION = "disableOptimization";

    private final static String   TAG                    = "tiny_" + TinyConfigCenter.class.getSimpleName();

    /**
     * Returns a one-key JSON object, for example {"enableImproveIotinyMainThreadNice":true} when
     * no value has been stored yet.
     */
    public static String getTinyRenderConfigs() {
        JSONObject config = new JSONObject();
        boolean enableImproveIotinyMainThreadNice = getBoolValue("enableImproveIotinyMainThreadNice", true);
        config.put("enableImproveIotinyMainThreadNice",enableImproveIotinyMainThreadNice);
        return config.toJSONString();
    }

    public static boolean disableOptimization() {
        // Reads true until getTinyConfigFromSmile has stored a remote value.
        return getBoolValue(KEY_DISABLE_OPTIMIZATION,true);
    }

    public static String getStringValue(String key) {
        SharedPreferences preferences = ServiceManager.getInstance().getApplicationContext()
                .getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Returns an empty string when the key has never been written.
        return preferences.getString(key, "");
    }

    public static boolean getBoolValue(String key, boolean value) {
        SharedPreferences preferences = ServiceManager.getInstance().getApplicationContext()
                .getSharedPreferences(KEY, Context.MODE_PRIVATE);

        // The caller's default is returned only when the key is absent, and the result is logged
        // together with that default.
        boolean ret = preferences.getBoolean(key, value);
        BioLog.i(TAG, "getBoolValue key:" + key + ",default:" + value + ",val:" + ret);
        return ret;
    }

    public static void updateBoolConfig(String key, boolean bValue) {
        BioLog.i(TAG, "updateBoolConfig key:" + key + ",val:" + bValue);
        SharedPreferences preferences = ServiceManager.getInstance().getApplicationContext()
                .getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getBoolValue in the same process already sees the new value.
        preferences.edit().putBoolean(key, bValue).apply();
    }

    public static void getTinyConfigFromSmile() {
        try {
            ServiceManager serviceManager = ServiceManager.getInstance();
            ConfigService configService;
            if (serviceManager != null) {
                configService = serviceManager.getService(ConfigService.class);
            } else {
                BioLog.e("getService()...serviceManager is null");
                configService = null;
            }
            // Without a ConfigService nothing is stored, and the getters keep returning their
            // defaults.
            if (configService == null) {
                BioLog.i(TAG,"configService is null ");
            } else {
                // A non-Boolean result would throw ClassCastException and a null would throw on
                // unboxing; either one lands in the catch block, and any flag stored before the
                // failure stays written.
                boolean disableOptimization = (Boolean) configService.getConfig("capture",KEY_DISABLE_OPTIMIZATION, Boolean.TRUE);
                updateBoolConfig(KEY_DISABLE_OPTIMIZATION, disableOptimization);

                boolean enableImproveIotinyMainThreadNice = (Boolean) configService.getConfig("capture","enableImproveIotinyMainThreadNice",Boolean.TRUE);
                updateBoolConfig("enableImproveIotinyMainThreadNice",enableImproveIotinyMainThreadNice);
            }
        } catch (Exception e) {
            BioLog.e(TAG,e);
        }
    }
}

/*
 * Static accessors save and load server-supplied settings under one shared-preference store: the
 * log switch, the webrtcUrl, a valid time for each app name, and a random string made once per
 * install. Every value is stored as a string, and numbers and flags are parsed when read back, so
 * a missing or bad value becomes a default.
 */
package com.alipay.deviceid.apdid.config;

import android.content.Context;

import com.alipay.deviceid.tool.storage.StorageSharedPref;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.UUID;

/** Settings the token server hands back, kept across runs. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PersistConfig {

    /**
     * All keys in this class live under this one store name.
     */
    private static final String STORE = "apdid_config";

    public static void saveLogSwitch(Context context, String logSwitch) {
        StorageSharedPref.writeDataToSharePreference(context, STORE, "logSwitch", logSwitch);
    }

    /** Log upload is on only when the server said "1". */
    public static boolean getLogSwitch(Context context) {
        return "1".equals(StorageSharedPref.getDataFromSharePreference(context, STORE, "logSwitch", "0"));
    }

    public static void saveWebRtcUrl(Context context, String url) {
        StorageSharedPref.writeDataToSharePreference(context, STORE, "webrtcUrl", url);
    }

    public static String getWebRtcUrl(Context context) {
        return StorageSharedPref.getDataFromSharePreference(context, STORE, "webrtcUrl", "");
    }

    public static void saveApdidValidTime(Context context, String appName, long time) {
        // One key per app name, e.g. "validTime_demo"; the time is stored as its decimal text.
        StorageSharedPref.writeDataToSharePreference(context, STORE, "validTime_" + appName, String.valueOf(time));
    }

    public static long getApdidValidTime(Context context, String appName) {
        try {
            // A missing value reads as "0", and text that cannot be parsed also returns 0.
            return Long.parseLong(StorageSharedPref.getDataFromSharePreference(context, STORE, "validTime_" + appName, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A random string made once per install. */
    public static synchronized String getRandomStr(Context context) {
        // Synchronized so two concurrent first calls don't each create and save a different value.
        String random = StorageSharedPref.getDataFromSharePreference(context, STORE, "random", "");
        if (random == null || random.length() == 0) {
            // A random UUID with its hyphens removed, 32 hex characters.
            random = UUID.randomUUID().toString().replace("-", "");
            StorageSharedPref.writeDataToSharePreference(context, STORE, "random", random);
        }
        return random;
    }
}

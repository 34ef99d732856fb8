package com.alipay.mobile.logmonitor.util.power;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** The power use noted per process between reports, in the "PowerUsageCache" preferences. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PowerUsageCache {

    private final SharedPreferences prefs;

    public PowerUsageCache(Context context) {
        prefs = context.getSharedPreferences("PowerUsageCache", Context.MODE_PRIVATE);
    }

    /** Forgets the usage; all also forgets the registered processes. */
    public void clearCache(boolean all) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (all || !e.getKey().startsWith("process_")) {
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }

    public void clearProcessUsage(String processName) {
        prefs.edit().remove("usage_" + processName).apply();
    }

    public void registerProcess(String processName) {
        prefs.edit().putLong("process_" + processName, System.currentTimeMillis()).apply();
    }
}

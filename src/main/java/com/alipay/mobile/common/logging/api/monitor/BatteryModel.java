/*
 * One power use record built by obtain(), which stamps the current time; report() passes it to the
 * monitor logger, which logs toString(), and then recycle() clears it.
 */
package com.alipay.mobile.common.logging.api.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One power use record; report() logs it once, then it is recycled.
 */
public class BatteryModel {
    public BatteryID type;
    public long power;
    public long time;
    public String diagnose;
    public String bundle;
    /**
     * Created lazily by putParam and null until the first put; getParam and removeParam treat null
     * as empty.
     */
    public Map<String, String> params;

    public static BatteryModel obtain(BatteryID type, long power, String diagnose) {
        BatteryModel model = new BatteryModel();
        model.type = type;
        model.power = power;
        model.time = System.currentTimeMillis();
        model.diagnose = diagnose;
        return model;
    }

    public void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    public String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public void removeParam(String key) {
        if (params != null) {
            params.remove(key);
        }
    }

    public void recycle() {
        type = BatteryID.UNKNOWN;
        power = 0;
        time = 0;
        diagnose = null;
        bundle = null;
        params = null;
    }

    /**
     * Logging must come before recycle(), since the monitor logger reads toString() and recycle()
     * clears type, power and params.
     */
    public void report() {
        LoggerFactory.getMonitorLogger().battery(this);
        recycle();
    }

    @Override
    public String toString() {
        // A null type prints as "unknown".
        return (type == null ? BatteryID.UNKNOWN : type).getDes() + ", power=" + power + ", diagnose="
                + diagnose + ", params=" + params;
    }
}

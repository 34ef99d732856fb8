/*
 * Wraps the CPU boost JSON config: newInstance parses the raw string, the getters read top-level
 * timing values with defaults, and getSubConfig hands each booster the object stored under its id.
 */
package com.alipay.mobile.quinox.perfhelper;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * cpu 加速配置
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CpuBoostConfig {

    private static final String TAG = CpuBoostConfig.class.getSimpleName();

    @Retention(RetentionPolicy.SOURCE)
    public @interface Strategy {
        /**
         * 完全禁用
         */
        int DISABLED = 0;
        /**
         * 根据服务端配置
         */
        int SERVER_CONFIG_ONLY = 1;
        /**
         * 根据ROM内置配置
         */
        int ROM_CONFIG_ONLY = 2;

    }

    /**
     * Returns null for a null or empty string and for text that fails to parse, after logging the
     * error, so callers must null-check.
     */
    public static CpuBoostConfig newInstance(String configString) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(configString)) {
            try {
                json = new JSONObject(configString);
            } catch (Throwable e) {
                TraceLogger.e(TAG, "config error, not valid json", e);
            }
        }

        return json == null ? null : new CpuBoostConfig(json);
    }


    private final JSONObject json;

    private CpuBoostConfig(JSONObject json) {
        this.json = json;
    }

    public int getBoostTimeoutMs() {
        // Boost duration passed to each booster's startBoost; 10000 ms when the key is absent.
        return json.optInt("timeout_ms", 10000);
    }

    public int getPerfStopDelayTime() {
        return json.optInt("stop_delay_ms", 2000);
    }

    public JSONObject getSubConfig(String boosterId) {
        // Null when the booster id has no entry or the entry isn't a JSON object.
        return json.optJSONObject(boosterId);
    }
}

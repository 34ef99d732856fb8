/*
 * Reads location tuning values from the framework config service as strings and turns them into
 * numbers, with fixed fallbacks. Every public getter goes through getConfigIfMainProcess, which
 * queries the service only in the main or lite process, and then through getConfigFromService. Any
 * skipped, missing or failing lookup yields an empty string, and each getter then uses its
 * default. Values are read fresh on every call; nothing is cached.
 */
package com.alipay.mobilelbs.biz.util;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSSwitchConfig {
    private static String version = "1.0";

    /**
     * Config is in seconds and is returned in milliseconds: "600" gives 600000. An empty value, or
     * one that fails to parse such as "1h", falls back to 3600 seconds, which is 3600000 ms. A
     * negative number is converted as is, giving a negative result.
     */
    public static long getLocationValidTime() {
        String value = getConfigIfMainProcess("lbslocation_valid_time");
        LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getConfigLocationValidTime, str=" + value);
        if (TextUtils.isEmpty(value)) {
            return TimeUnit.SECONDS.toMillis(3600);
        }
        try {
            return TimeUnit.SECONDS.toMillis(Long.parseLong(value));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "e.getMessage=" + e.getMessage());
            return TimeUnit.SECONDS.toMillis(3600);
        }
    }

    /**
     * Empty or unparsable values keep the default of 100. Any parsed int, including zero or a
     * negative one, is returned as is.
     */
    public static int getRegeoCacheSize() {
        int i = 100;
        String value = getConfigIfMainProcess("regeocode_cache_size");
        LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getConfigRegeoCacheSize, cacheSize=" + value);
        if (!TextUtils.isEmpty(value)) {
            try {
                i = Integer.parseInt(value);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "e.getMessage=" + e.getMessage());
            }
        }
        return i;
    }

    /**
     * Same pattern with a default state of 0, so an empty or malformed value reads as 0.
     */
    public static int getRegeoCacheToSp() {
        int state = 0;
        String value = getConfigIfMainProcess("regeocode_cache_to_sp");
        LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getConfigRegeoCacheToSp, state=" + value);
        if (!TextUtils.isEmpty(value)) {
            try {
                state = Integer.parseInt(value);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "e.getMessage=" + e.getMessage());
            }
        }
        return state;
    }

    // Config is only read in the main or lite process; elsewhere an empty value is returned.
    private static String getConfigIfMainProcess(String key) {
        String value;
        try {
            LoggerFactory.getTraceLogger().info("LBSSwitchConfig",
                    "current process name=" + LoggerFactory.getProcessInfo().getProcessName() + ",this="
                    + String.valueOf(LBSSwitchConfig.class));
            // The lookup is skipped only when the process is neither main nor lite. An exception
            // from the process info is caught as a Throwable, like one from the service, and also
            // gives an empty string.
            if (!LoggerFactory.getProcessInfo().isMainProcess() && !LoggerFactory.getProcessInfo().isLiteProcess()) {
                LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "current process is not mainprocess or liteprocess");
                value = "";
            } else {
                value = getConfigFromService(key);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "t.msg=" + t);
            value = "";
        }
        return value;
    }

    private static String getConfigFromService(String key) {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            // Whatever getConfig returns is passed on unchanged. Callers test it with
            // TextUtils.isEmpty, which treats null and "" alike.
            if (configService != null) {
                return configService.getConfig(key);
            }
            LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "configService is null");
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "t.msg=" + t);
        }
        return "";
    }
}

/*
 * Parses the per-category log strategy once per process into a map that is then kept for the life
 * of the instance. The two lookups fall back to keeping every event ("1000") and to no delay when
 * the category is null or unlisted.
 */
package com.alipay.mobile.common.logging.strategy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The log strategy of each category, from the client config "LogStrategy": a JSON object from
 * category to its LogStrategyInfo. Categories it does not name keep every event and never wait.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class LogStrategyManager {

    static final String FULL_RATE = "1000";
    private static final LogStrategyManager INSTANCE = new LogStrategyManager();

    /**
     * Null until the first getLogStrategyInfos call; volatile so a map built on one thread is seen
     * whole by the others.
     */
    private volatile Map<String, LogStrategyInfo> infos;

    public static LogStrategyManager getInstance() {
        return INSTANCE;
    }

    public Map<String, LogStrategyInfo> getLogStrategyInfos() {
        // After this block the field is never null again, so a missing, empty or unparsable config
        // caches an empty map and later config changes are not read in this process.
        if (infos == null) {
            Map<String, LogStrategyInfo> loaded = null;
            try {
                ConfigService config = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(ConfigService.class.getName());
                String json = config == null ? null : config.getConfig("LogStrategy");
                if (json != null && json.length() > 0) {
                    // The anonymous TypeReference keeps the generic type, so fastjson builds
                    // LogStrategyInfo values instead of plain JSON objects.
                    loaded = JSON.parseObject(json, new TypeReference<HashMap<String, LogStrategyInfo>>() {
                    });
                }
            } catch (Throwable t) {
                loaded = null;
            }
            infos = loaded == null ? new HashMap<String, LogStrategyInfo>() : loaded;
        }
        return infos;
    }

    /** Per mille of a category's events sampled at the level. */
    public String getHitTestRate(String category, int level) {
        LogStrategyInfo info = category == null ? null : getLogStrategyInfos().get(category);
        // The level argument does not enter the lookup, so one string serves every level. With
        // {"pay":{"hitRate":"200"}}, category "pay" gets "200". An unlisted category, or a hitRate
        // given as JSON null, gets "1000".
        return info == null || info.hitRate == null ? FULL_RATE : info.hitRate;
    }

    public boolean isDelayUploadCategory(String category) {
        LogStrategyInfo info = category == null ? null : getLogStrategyInfos().get(category);
        return info != null && info.isDelayUploadCategory;
    }
}

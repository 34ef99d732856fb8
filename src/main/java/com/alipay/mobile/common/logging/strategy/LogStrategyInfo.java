package com.alipay.mobile.common.logging.strategy;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/** How one log category is kept and sampled. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class LogStrategyInfo {

    /** The category's files wait while the store is flooded. */
    @JSONField(name = "delay")
    public boolean isDelayUploadCategory;
    /** Percent of devices whose files of this category wait in a flood. */
    @JSONField(name = "floodRate")
    public int floodRate;
    /** Per mille of events sampled, by level; "1000" keeps all. */
    @JSONField(name = "hitRate")
    public String hitRate = LogStrategyManager.FULL_RATE;
}

package com.alipay.mobile.common.logging.strategy;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * When uploads wait: for half an hour after the log server answered 503, and for the flood rules
 * switched on by the client config (StoreFloodDelay, FloodRateHeader, FloodRate; on at "1").
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class DelayUploadConfig {

    private static final long SERVER_503_DELAY = 30L * 60 * 1000;

    private long server503Timestamp;

    public void reset() {
        server503Timestamp = 0;
    }

    public void setServer503Timestamp(long timestamp) {
        server503Timestamp = timestamp;
    }

    public boolean shouldDelayByServer503() {
        return server503Timestamp > 0 && System.currentTimeMillis() - server503Timestamp < SERVER_503_DELAY;
    }

    public boolean isStoreFloodDelayEnabled() {
        return GlobalLogConfigService.isSwitchOn("StoreFloodDelay");
    }

    public boolean isFloodRateHeaderEnabled() {
        return GlobalLogConfigService.isSwitchOn("FloodRateHeader");
    }

    public boolean isFloodRateEnabled() {
        return GlobalLogConfigService.isSwitchOn("FloodRate");
    }
}

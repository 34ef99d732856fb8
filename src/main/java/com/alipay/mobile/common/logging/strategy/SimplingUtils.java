package com.alipay.mobile.common.logging.strategy;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Which devices a sampling rule picks: a device id falls in one of 100 buckets. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class SimplingUtils {

    /** True when the device's bucket is below rate percent. */
    public static boolean isHitStoreFlood(int rate, String deviceId) {
        if (rate <= 0 || deviceId == null) {
            return false;
        }
        return Math.abs(deviceId.hashCode() % 100) < rate;
    }
}

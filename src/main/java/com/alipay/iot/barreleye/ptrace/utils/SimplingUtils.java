package com.alipay.iot.barreleye.ptrace.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Sampling by device: hitRate is out of 1000, and one id always lands on the same side.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class SimplingUtils {
    private static final int SAMPLING_BASE = 1000;

    private SimplingUtils() {
    }

    public static boolean isHitTest(int hitRate, String id) {
        if (hitRate >= SAMPLING_BASE) {
            return true;
        }
        if (hitRate <= 0 || id == null) {
            return false;
        }
        return (id.hashCode() & Integer.MAX_VALUE) % SAMPLING_BASE < hitRate;
    }
}

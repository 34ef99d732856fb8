/*
 * Thin reads of android.os.Build fields (brand, manufacturer, incremental build, display id and
 * fingerprint) with no caching; LoggerFactory shares one instance.
 */
package com.alipay.mobile.common.logging.api;

import android.os.Build;

/**
 * Build facts of the device.
 */
public class DeviceProperty {

    public String getBrandName() {
        return Build.BRAND;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public String getDisplayID() {
        return Build.DISPLAY;
    }

    public String getFingerPrint() {
        return Build.FINGERPRINT;
    }
}

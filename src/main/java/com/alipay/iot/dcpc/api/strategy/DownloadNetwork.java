/*
 * Enumerates the network conditions a download may wait for. Each constant carries a fixed integer
 * code, 0 for default and 1 for Wi-Fi, which getValue returns.
 */
package com.alipay.iot.dcpc.api.strategy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum DownloadNetwork {
    WHEN_DEFAULT(0),
    WHEN_WIFI(1);
    private int value = 0;

    DownloadNetwork(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}

/*
 * Names the moments a sync may run: unknown, at start, on sync or when idle. Each is tied to an
 * integer code from 0 to 3, which getValue returns for callers that need the number.
 */
package com.alipay.iot.dcpc.api.strategy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum SyncTiming {
    WHEN_UNKNOW(0),
    WHEN_START(1),
    WHEN_SYNC(2),
    WHEN_IDLE(3);

    private int value = 0;

    SyncTiming(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}

/*
 * Holds a location timeout constant and an exception type for location calls that the battery
 * monitor refuses.
 */
package com.alipay.mobilelbs.biz.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class LBSLocationCoreImpl {
    /**
     * Twenty seconds, which is 20000 milliseconds.
     */
    private static final long locationTimeoutMillis = TimeUnit.SECONDS.toMillis(20);

    /**
     * A subtype of IllegalMonitorStateException, so it is unchecked and needs no throws clause.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    class LBSRefusedByPowerException extends IllegalMonitorStateException {
        public LBSRefusedByPowerException() {
            super("LBS invoke refused by battery monitor");
        }
    }
}

/*
 * Defines no members of its own and holds one nested unchecked exception,
 * LBSRefusedByPowerException, whose fixed message says that an LBS call was refused by the battery
 * monitor.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class LBSLocationManager
{

    public LBSLocationManager()
    {
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public static class LBSRefusedByPowerException extends IllegalMonitorStateException
    {

        public LBSRefusedByPowerException()
        {
            super("LBS invoke refused by battery monitor");
        }
    }
}

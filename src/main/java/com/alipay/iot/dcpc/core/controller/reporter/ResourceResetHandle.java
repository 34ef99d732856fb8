/*
 * Reset reporter that keeps every empty callback of the base class, so it publishes nothing
 * itself; it only defines public reset stage codes -100, 100 and 200.
 */
package com.alipay.iot.dcpc.core.controller.reporter;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class ResourceResetHandle extends ResourceEventStrategy {
    private static final int SUCCESS = 0;

    // 未知异常
    public static final int RES_RT_STAGE_ERROR = -100;
    // 中台下发通知
    public static final int RES_RT_STAGE_DCP_TOUCH = 100;
    // 开始安装
    public static final int RES_RT_STAGE_INSTALL = 200;
}

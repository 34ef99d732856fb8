/*
 * Holds a publish outcome in one package-private flag that defaults to false.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class PublishResponse {

    /**
     * 结果
     */
    boolean result = false;

}

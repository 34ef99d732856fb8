/*
 * Holds a downstream message as three package-private strings without accessors, all null after
 * construction.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 下发消息的封装类。
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class DownMessage {
    String evertything;
    //方法
    String method;
    //正文
    String body;

}

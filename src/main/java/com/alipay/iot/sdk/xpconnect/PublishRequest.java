/*
 * Package-private publish fields: sessionId defaults to 0 and header to an empty string, while
 * method and body start null.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class PublishRequest {
    //session ID
    long sessionId = 0L;
    //方法
    String method;
    //header
    String header = "";
    //正文
    String body;

}

/*
 * Holds the client package name and version fields that every request bean extending it carries.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class BaseReq {
    public String clientPkgName;
    public String clientVersion;
}

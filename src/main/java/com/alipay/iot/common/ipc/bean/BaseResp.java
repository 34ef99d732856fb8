/*
 * Holds the success flag, error text and service version shared by the response beans that extend
 * it.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class BaseResp {
    public boolean success;
    public String error;
    public String serviceVersion;
}

package com.alipay.iot.sdk.resource;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A resource asked for through the device OS service, with extra data for the query.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ResourceRequestInfo {
    public String identify;
    public String taskId;
    public String name;
    public String type;
    public String version = "";
    public Bundle resourceExtra = new Bundle();

    public Bundle getResourceExtra() {
        return resourceExtra;
    }
}

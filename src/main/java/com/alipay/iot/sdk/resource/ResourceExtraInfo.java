package com.alipay.iot.sdk.resource;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One key and value of the extra data sent with a resource query.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ResourceExtraInfo {
    private final String key;
    private final String value;

    public ResourceExtraInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

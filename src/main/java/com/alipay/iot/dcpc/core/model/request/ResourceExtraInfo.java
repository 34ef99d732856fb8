package com.alipay.iot.dcpc.core.model.request;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One key and value of the extra data sent with a resource query.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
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

/*
 * Holds one key/value string pair that fastjson maps to the JSON fields "key" and "val". Both
 * fields default to empty strings rather than null.
 */
package com.alipay.xmedia.apmutils.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class DynamicConfig {

    @JSONField(name = "key")
    public String key = "";

    @JSONField(name = "val")
    public String value = "";

    @Override
    public String toString() {
        return "{" +
                "dckey='" + key +
                ", val='" + value + "}";
    }
}

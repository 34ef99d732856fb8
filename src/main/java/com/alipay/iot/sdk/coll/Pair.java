/*
 * Holds one string key and its string value as two public, mutable fields.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class Pair {
    public String key;
    public String value;
}

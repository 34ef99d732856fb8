/*
 * Single-method listener for Zoloz.getMetaInfo that receives a meta-info string together with a
 * map of extra values.
 */
package com.alipay.zoloz.smile2pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public interface MetaInfoCallback {
    void onMetaInfo(String metaInfo, Map<String, Object> extInfo);
}

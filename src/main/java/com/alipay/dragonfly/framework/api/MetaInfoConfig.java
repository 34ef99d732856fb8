/*
 * Target type for parsing metainfos.json with fastjson. metaInfo lists the MetaInfo class names to
 * instantiate and defaults to an empty array, so nothing loads if the key is absent.
 */
package com.alipay.dragonfly.framework.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class MetaInfoConfig {

    public String[] metaInfo = new String[0];

    public String[] getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(String[] metaInfo) {
        this.metaInfo = metaInfo;
    }
}

/*
 * Builds the startup meta info by adding two valves in a fixed order, SmileAppValve first and then
 * SecurityInitValve.
 */
package com.alipay.iot.framework.startup.biz;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public class SmileMetaInfo extends MetaInfo {
    public SmileMetaInfo() {
        addValve(new SmileAppValve());
        addValve(new SecurityInitValve());
    }
}

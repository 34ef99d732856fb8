/*
 * Single-method lookup that returns a BasePerfDetector for a given name.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
public interface DetectorProvider {
    BasePerfDetector findDetector(String name);
}

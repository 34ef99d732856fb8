/*
 * Plain data holder pairing an id with a minVersion string, both null until assigned.
 */
package com.alipay.dragonfly.booth.module.tiny;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RocketBlankItem {
    public String id;
    public String minVersion;
}

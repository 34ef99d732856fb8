/*
 * Eagerly created singleton whose getMappingVersion returns the version string it is given,
 * unchanged.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ModuleMapping {

    private static final String TAG = "ModuleMapping";
    private static volatile ModuleMapping sInstance = new ModuleMapping();

    public static ModuleMapping getInstance() {
        return sInstance;
    }

    public String getMappingVersion(String version) {
        return version;
    }
}

package com.alipay.iot.framework.soldetec.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Set and read back through SoldeTecFrameworkService.setAPaaSInterface and getAPaaSInterface.
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public interface APaaSInterface {

    /**
     * check if appType is a APK type.
     */
    boolean isApkType(String appType);

}

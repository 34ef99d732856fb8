package com.alipay.iot.framework.soldetec.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Returned by SoldeTecFrameworkService.getOfficialAppManager; it gives one app id and its version.
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public interface IOfficialAppManager {
    String getAppId();

    String getAppVersion();
}

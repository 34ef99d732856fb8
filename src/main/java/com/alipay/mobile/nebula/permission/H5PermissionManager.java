/*
 * Contract for JS API permission settings: defaults, online and offline configuration given as
 * JSON text, url white-list checks, and the level an action needs.
 */
package com.alipay.mobile.nebula.permission;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5PermissionManager {
    void setDefaultPermissionConfig();

    void putOnLineConfig(String configJsonObject);

    void putOffLineConfig(String configJsonObject);

    boolean urlInWhiteList(String apiName, String currentUrl);

    String getAliLevel(String action);
}

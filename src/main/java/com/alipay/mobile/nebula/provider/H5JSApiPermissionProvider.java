/*
 * Contract that decides whether the page at a url may call a JS API, either by action or by the
 * API's level.
 */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Which page may call which JS API.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5JSApiPermissionProvider {
    boolean hasDomainPermission(String action, String currentUrl);

    boolean hasThisPermission(String apiLevel, String currentUrl);
}

package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Lets the app extend the user agent of pages.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5UaProvider {
    String getUa(String ua);
}

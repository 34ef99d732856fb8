/*
 * Receives the outcome of an app update; H5BaseAppProvider always passes isLimit as false.
 */
package com.alipay.mobile.nebula.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5UpdateAppCallback {
    void onResult(boolean success, boolean isLimit);
}

package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Something that holds data for pages; H5Scenario names one.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5DataProvider {
}

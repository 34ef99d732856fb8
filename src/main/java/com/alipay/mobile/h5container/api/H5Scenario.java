package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * a scenario is bunch of resources which are contained by a certain condition
 * 
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5Scenario extends H5DataProvider {
    /**
     * All data methods come from H5DataProvider; this interface adds only a name.
     */
    String getName();
}

package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A node of the container (a page or the service) that holds plug-ins.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5CoreNode {
    H5PluginManager getPluginManager();
}

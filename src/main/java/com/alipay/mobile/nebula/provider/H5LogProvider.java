package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The remote log of the container.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5LogProvider {
    void upload();
}

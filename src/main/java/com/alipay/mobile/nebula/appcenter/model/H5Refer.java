package com.alipay.mobile.nebula.appcenter.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The url of the page that led to the current one.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5Refer {
    public static String referUrl;
}

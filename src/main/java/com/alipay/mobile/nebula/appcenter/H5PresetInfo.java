/*
 * A plain holder for one preset app: its id, version and download url, set directly as public
 * fields with no checks.
 */
package com.alipay.mobile.nebula.appcenter;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One preset app package.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5PresetInfo {
    public String appId;
    public String version;
    public String downloadUrl;
}

package com.alipay.mobile.nebula.appcenter.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The description of an offline app (JSON names as its service gives them).
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class AppInfo {
    public String app_id;
    public String version;
    public String name;
    public String package_url;
    public String main_url;

    @Override
    public String toString() {
        return "AppInfo{app_id=" + app_id + ", version=" + version + ", main_url=" + main_url + "}";
    }
}

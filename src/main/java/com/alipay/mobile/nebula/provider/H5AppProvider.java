package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;

/**
 * Offline apps: descriptions, installed packages and updates.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5AppProvider {
    AppInfo getAppInfo(String appId);

    /**
     * Whether the package of this version is installed and can be opened offline.
     */
    boolean isAvailable(String appId, String version);

    boolean isInstalled(String appId, String version);

    void updateApp(H5UpdateAppParam param);
}

package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5PreSetPkgInfo;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;

import java.io.InputStream;
import java.util.List;

/**
 * Offline apps of the container.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5AppCenterService {
    /**
     * Reads app descriptions (a JSON array, or an object whose "data" holds one).
     */
    void loadPresetAppList(InputStream appListJson);

    /**
     * Installs the given packages of apps described before.
     */
    void loadPresetApp(List<H5PreSetPkgInfo> pkgInfos);

    AppInfo getAppInfo(String appId);

    boolean isInstalled(String appId, String version);
}

/*
 * Contract through which the app supplies the apps it ships with: shared resource apps, the common
 * mini-program app, the preset package, apps allowed to degrade, and preset app info as streams.
 */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;

import java.io.InputStream;
import java.util.Set;

/**
 * The apps an installation brings along.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5AppCenterPresetProvider {
    Set<String> getCommonResourceAppList();

    String getTinyCommonApp();

    H5PresetPkg getH5PresetPkg();

    Set<String> getEnableDegradeApp();

    InputStream getPresetAppInfo();

    InputStream getPresetAppInfoObject();
}

package com.alipay.mobile.nebula.provider;

import android.location.Location;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The last known location of the device, when the app offers one.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5LastKnowLocationProvider {
    Location getLocation();
}

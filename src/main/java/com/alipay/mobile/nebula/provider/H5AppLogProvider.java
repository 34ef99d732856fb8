/*
 * Contract that H5Log forwards to while one is set on H5WalletLog; H5Log.w passes a null
 * throwable.
 */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Where the log of the container goes.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5AppLogProvider {
    void d(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}

/*
 * Static slot that H5Log reads on every log call; setting null sends later logs back to logcat.
 */
package com.alipay.mobile.nebula.wallet;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5AppLogProvider;

/**
 * Holds the log provider the app gives the container.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public final class H5WalletLog {
    /**
     * volatile, so a provider set on one thread is seen by loggers on other threads without
     * locking.
     */
    private static volatile H5AppLogProvider sAppLogProvider;

    private H5WalletLog() {
    }

    public static void setAppLogProvider(H5AppLogProvider provider) {
        sAppLogProvider = provider;
    }

    public static H5AppLogProvider getAppLogProvider() {
        return sAppLogProvider;
    }
}

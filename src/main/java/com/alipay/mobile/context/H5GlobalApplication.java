/*
 * Holds the process's Application in a volatile static field, so code with no Context of its own
 * can reach it; getContext returns null until setApplication has been called.
 */
package com.alipay.mobile.context;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The application the container runs in.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public final class H5GlobalApplication {
    private static volatile Application sApplication;

    private H5GlobalApplication() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}

/*
 * Guards the library load so it runs once per process after it first returns normally, using
 * double-checked locking on a static flag.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public class BifrostLoadLibraryCheck {

    private static boolean loaded = false;

    public static void loadLibraryProtect() {
        if (!loaded) {
            synchronized (BifrostLoadLibraryCheck.class) {
                if (!loaded) {
                    BifrostLoadLibraryFactory.getInstance().loadLibrary();
                    // The flag is set only after loadLibrary returns. If that call throws, the
                    // flag stays false and a later call tries again.
                    loaded = true;
                }
            }
        }
    }

}

package com.alipay.zoloz.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public final class R {
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class attr {
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class string {
        public static final int bundle_app_name = 0x7f020000;
    }
}

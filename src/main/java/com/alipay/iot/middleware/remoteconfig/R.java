package com.alipay.iot.middleware.remoteconfig;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-remoteconfig",ExportJarName="unknown",Level="framework",Product="框架")
public final class R {
    @MpaasClassInfo(BundleName="iot-middleware-remoteconfig",ExportJarName="unknown",Level="framework",Product="框架")
    public static final class attr {
    }
    @MpaasClassInfo(BundleName="iot-middleware-remoteconfig",ExportJarName="unknown",Level="framework",Product="框架")
    public static final class string {
        public static final int bundle_app_name=0x7f020000;
    }
}

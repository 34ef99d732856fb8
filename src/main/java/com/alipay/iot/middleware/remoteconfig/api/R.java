package com.alipay.iot.middleware.remoteconfig.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-remoteconfig",ExportJarName="unknown",Level="framework",Product="框架")
public final class R {
}

package com.alipay.iot.dcpc.network;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown",Level = "framework",Product = "框架")
public final class BuildConfig {

    public static final String  BUILD_TYPE                            = "release";

    public static final String  FLAVOR                                = "";

    public static final int VERSION_CODE                        = 320002449;
    public static final String  VERSION_NAME                          = "2.0.2.5";

    public static final String APPLICATION_ID                         = "com.alipay.iot.dcpc.network";

    public static final boolean DEBUG                                 = false;
}

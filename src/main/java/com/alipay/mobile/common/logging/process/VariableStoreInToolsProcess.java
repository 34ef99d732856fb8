package com.alipay.mobile.common.logging.process;

import com.alipay.mobile.framework.MpaasClassInfo;

/** State of the process whose logs the tools process writes, as that process handed it over. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class VariableStoreInToolsProcess {

    public static volatile String processAlias;
    public static volatile boolean monitorBackground;
    public static volatile boolean strictBackground;
    public static volatile boolean relaxedBackground;
}

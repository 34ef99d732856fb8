package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Read side of {@link TianyanLoggingDelegator}. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class TianyanLoggingStatus {

    public static boolean isMonitorBackground() {
        return TianyanLoggingDelegator.monitorBackground;
    }

    public static boolean isFrameworkBackground() {
        return TianyanLoggingDelegator.frameworkBackground;
    }

    public static boolean isStrictBackground() {
        return TianyanLoggingDelegator.strictBackground;
    }

    public static boolean isRelaxedBackground() {
        return TianyanLoggingDelegator.relaxedBackground;
    }

    /** Hands a time tick to the monitor bundle, whatever the tick interval. */
    public static void acceptTimeTicksMadly() {
        TianyanLoggingDelegator.CommonSimpleDelegate delegate = TianyanLoggingDelegator.commonSimpleDelegate;
        if (delegate != null) {
            delegate.acceptTimeTicksMadly();
        }
    }

    /** The value of a config switch, or def when it is unset or no config service runs. */
    public static String getConfigValueByKey(String key, String def) {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String value = configService == null ? null : configService.getConfig(key);
            return value == null ? def : value;
        } catch (Throwable t) {
            return def;
        }
    }
}

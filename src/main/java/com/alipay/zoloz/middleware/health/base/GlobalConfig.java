/*
 * Process-wide holder of the two switches that decide whether Checker throws or logs on a failed
 * check. Callers read the one eagerly created instance, and the private constructor stops others
 * from being made.
 */
package com.alipay.zoloz.middleware.health.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class GlobalConfig {
    public static GlobalConfig sInstance  = new GlobalConfig();

    public static GlobalConfig getsInstance() {
        return sInstance;
    }

    // throw instead of logging when a check fails
    private boolean isEnableCheck;

    // throw instead of logging when a debug check fails
    private boolean isEnableDebugCheck;

    /**
     * Both flags start false, so until a setter runs every failed check is logged rather than
     * thrown.
     */
    public void setEnableCheck(boolean isEnable){
        isEnableCheck = isEnable;
    }

    public void setEnableDebugCheck(boolean isEnable){
        isEnableDebugCheck = isEnable;
    }

    public boolean isEnableCheck() {
        return isEnableCheck;
    }

    public boolean isEnableDebugCheck() {
        return isEnableDebugCheck;
    }

    private GlobalConfig(){};
}

/*
 * Process-wide holder of two check switches, both false until a setter is called. Callers reach
 * the single eagerly built instance through sInstance or getsInstance.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class GlobalConfig {

    /**
     * 是否进行check校验，非debug模式下是否也要进行
     */
    private boolean isEnableCheck;

    /**
     * debug下才进行的check校验，一个改配置项控制，在release模式下，可以通过这个选项打开debug下的check
     */
    private boolean isEnableDebugCheck;

    /**
     * The private constructor keeps other code from building further instances.
     */
    private GlobalConfig(){};
    public static GlobalConfig sInstance = new GlobalConfig();
    public static GlobalConfig getsInstance()
    {
        return sInstance;
    }
    public boolean isEnableCheck() {
        return isEnableCheck;
    }

    public boolean isEnableDebugCheck() {
        return isEnableDebugCheck;
    }

    public void setEnableCheck(boolean enableCheck) {
        isEnableCheck = enableCheck;
    }

    public void setEnableDebugCheck(boolean enableDebugCheck) {
        isEnableDebugCheck = enableDebugCheck;
    }

}

/*
 * Holds shared constants for the service framework: a receiver permission name, execution
 * timeouts, key names for extInfo entries, and integer codes for operating-system kinds in OS.
 */
package com.alipay.iot.framework.soldetec.api.common;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public interface Config {
    String SOLDETEC_RECEIVER_PERMISSION = "com.alipay.iot.soldetec.RECEIVER";
    /**
     * The product 180 * 1000 is 180000, computed in int arithmetic and then widened to long.
     */
    long SERVICE_EXECUTE_TIMEOUT = 180 * 1000;
    String DEFAULT_KEY_PRELOAD_EXTINFO = "soldeTecPreloadExtInfo";
    String DEFAULT_KEY_PRE_RESPONSE = "soldeTecPreResponse";
    String DEFAULT_KEY_AUTO_FINISH = "autoFinish";
    String DEFAULT_KEY_DELAY_FINISH = "delayFinish";
    int TINY_COMMAND_TIMEOUT = 10000;  // tiny uc 10s 超时
    
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
    interface OS {
        int ANDROID = 0;
        int TINY_APP = 1;
        int WINDOWS = 2;
        int LINUX = 3;
        int RTOS = 4;
    }
}

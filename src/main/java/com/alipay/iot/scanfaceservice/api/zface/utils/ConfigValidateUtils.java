/*
 * Reports a rejected configuration parameter as a behavior log event, recording the value used in
 * its place.
 */
package com.alipay.iot.scanfaceservice.api.zface.utils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class ConfigValidateUtils {
    /**
     * Submits one invalid_config_param event where param1 is the name, param2 the rejected value
     * and param3 the fallback as text; String.valueOf writes a null fallback as "null".
     */
    public static void reportConfigInValidate(String paramName, String paramValue, Object defaultValue){
        ((BehaviorLogger) ((BehaviorLogger) ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger().add ("invalid_config_param").param1(paramName)).param2(paramValue)).param3(String.valueOf(defaultValue))).submit();
    }
}

/*
 * Sends one log event that carries the given chInfoChain string under the key "chinfo_chain", with
 * a fixed event ID, biz type "antlog" and logger level 3.
 */
package com.alipay.bizoperation.framework.utils;

import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class EventUtil {
    public static void logGetChinfoChain(String chInfoChain) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("102140");
        builder.setBizType("antlog");
        builder.setLoggerLevel(3);
        builder.addExtParam(CHINFO_CHAIN, chInfoChain);
        builder.build().send();
    }

    private static final String CHINFO_CHAIN = "chinfo_chain";
}

/*
 * Reports uiflow errors to the event logger. error() puts module "uiflow", subCode, subMsg and
 * biz_code into a map and logs it as event "1020194" with "smile" as the business code. The work
 * runs as a Runnable handed to ThreadUtils.executeSerially under the name "uiflow-spm", not
 * inline.
 */
package com.alipay.iot.middleware.uiflow.biz.utils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class SpmUtils {

    public static final String SHOW_ERROR_CODE = "Q90101";
    public static final String DISMISS_ERROR_CODE = "Q90102";
    private static final String BIZ_CODE = "smile";

    public static void error(String bizCode, String subCode, String subMsg) {
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // A fresh map per call; the captured arguments go in as given, and HashMap accepts
                // null values.
                Map<String, String> args = new HashMap<>();
                args.put("module", "uiflow");
                args.put("subCode", subCode);
                args.put("subMsg", subMsg);
                args.put("biz_code", bizCode);
                AlipayLoggerFactory.getEventLogger().event("1020194", BIZ_CODE, args);
            }
        }, "uiflow-spm", "uiflow-spm");
    }
}

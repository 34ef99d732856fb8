/*
 * Writes one error line to the app's trace logger, fetched on each call.
 */
package com.alipay.mobile.common.netsdkextdepend.selfutil;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class InnerLoggerUtils {

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }
}

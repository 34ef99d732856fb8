package com.alipay.mobile.nebulaappproxy.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TinyappUtils {

    /** The signed-in user, as the log context knows it. */
    public static String getUserId() {
        return LoggerFactory.getLogContext().getUserId();
    }
}

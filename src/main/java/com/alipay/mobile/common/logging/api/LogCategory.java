package com.alipay.mobile.common.logging.api;

/**
 * Log types that can be flushed and uploaded on their own.
 */
public final class LogCategory {
    public static final String CATEGORY_PERFORMANCE = "performance";

    private LogCategory() {
    }
}

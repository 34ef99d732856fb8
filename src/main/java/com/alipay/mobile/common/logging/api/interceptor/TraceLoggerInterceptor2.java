package com.alipay.mobile.common.logging.api.interceptor;

/**
 * Trace log hook that can drop a line by tag and level (android.util.Log levels).
 */
public interface TraceLoggerInterceptor2 extends TraceLoggerInterceptor {
    boolean ignoreLog(String tag, int level);
}

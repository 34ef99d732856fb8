package com.alipay.mobile.common.logging.api.interceptor;

/**
 * Hook on the trace log, set on the LogContext.
 */
public interface TraceLoggerInterceptor {
    int getAppendType();

    void firstFlush();
}

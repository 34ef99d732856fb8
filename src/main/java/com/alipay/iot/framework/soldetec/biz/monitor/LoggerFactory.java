package com.alipay.iot.framework.soldetec.biz.monitor;

import java.util.UUID;

/** The bus's monitor loggers; SoldeTec.init gives the context their records carry. */
public final class LoggerFactory {
    private static volatile LogContext sLogContext;

    private LoggerFactory() {
    }

    public static void init(LogContext logContext) {
        sLogContext = logContext;
    }

    static String getLogType() {
        LogContext context = sLogContext;
        return context == null ? null : context.getLogType();
    }

    public static BehaviorLogger getBehaviorLogger() {
        return new BehaviorLogger();
    }

    public static ExceptionLogger getExceptionLogger() {
        return new ExceptionLogger();
    }

    public static PerfLogger getPerfLogger() {
        return new PerfLogger();
    }

    /** A new id that ties the monitor records of one service call together. */
    public static String genSoldeTecMonitorLogId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

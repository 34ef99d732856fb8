package com.alipay.iot.middleware.network.api.logging;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;

/**
 * Entry to the upload logs: each logger hands its records to MonitorLogService or
 * SequenceMonitorLogService from the framework registry, or to the Android log while they are
 * not there.
 */
public final class AlipayLoggerFactory {
    private static final EventLogger EVENT_LOGGER = new EventLogger();
    private static final EventLoggerContext EVENT_LOGGER_CONTEXT = new EventLoggerContext();
    static volatile boolean debug;

    private AlipayLoggerFactory() {
    }

    static <T extends LocalService> T service(Class<T> clazz) {
        ServiceManager manager = ServiceManager.getInstance();
        return manager == null ? null : manager.getService(clazz);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static SequenceLogger getSequenceLogger() {
        return new SequenceLogger();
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

    public static EventLogger getEventLogger() {
        return EVENT_LOGGER;
    }

    public static EventLoggerContext getEventLoggerContext() {
        return EVENT_LOGGER_CONTEXT;
    }

    /**
     * The remote log id of the current session, "" without SequenceMonitorLogService.
     */
    public static String getRemoteLogId() {
        SequenceMonitorLogService service = service(SequenceMonitorLogService.class);
        return service == null ? "" : service.getRemoteLogId();
    }

    public static void trigUpload(boolean sync) {
        MonitorLogService service = service(MonitorLogService.class);
        if (service != null) {
            service.trigUpload(sync);
        }
    }
}

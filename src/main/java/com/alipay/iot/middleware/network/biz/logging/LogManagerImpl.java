/*
 * Connects the module's LogManager API to the mPaaS logging framework. init sets up LoggerFactory
 * and installs a BioLog backend. The flush and upload methods forward to the current LogContext
 * when one exists. setLogConfig stores a config that an installed trace interceptor checks on
 * every log call. keepLogcat stays false in the shown code, so both init and getLogger pick
 * TraceBioLogger rather than AndroidLogger. init has to run before setLogConfig; without a
 * LogContext, setLogConfig only stores the config.
 */
package com.alipay.iot.middleware.network.biz.logging;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.AndroidLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.iot.middleware.network.api.logging.Logger;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.interceptor.TraceLoggerInterceptor;
import com.alipay.mobile.common.logging.api.interceptor.TraceLoggerInterceptor2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-network")
public class LogManagerImpl extends LogManager {
    private static final String TAG = "LogManagerImpl";
    private boolean keepLogcat = false;
    /**
     * The interceptor reads this field on each ignoreLog call, so a later setLogConfig changes
     * filtering without installing a new interceptor.
     */
    com.alipay.iot.middleware.network.api.logging.LogManager.LogConfig mLogConfig;

    @Override
    public void init(Context context) {
        // LoggerFactory is initialised first, because the TraceBioLogger installed next forwards
        // to it.
        LoggerFactory.init(context);
        BioLog.setLogger(!keepLogcat
            ? new TraceBioLogger()
            : new AndroidLogger());
    }

    @Override
    public void flush(boolean upload) {
        LogContext logContext = LoggerFactory.getLogContext();
        // Each forwarding method does nothing when the logging framework has no context yet.
        if (logContext != null) {
            logContext.flush(upload);
        }
    }

    @Override
    public void flush(String logType, boolean upload) {
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null) {
            logContext.flush(logType, upload);
        }
    }

    @Override
    public void uploadAfterSync(String logType) {
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null) {
            logContext.uploadAfterSync(logType);
        }
    }

    @Override
    public void upload(String logType) {
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null) {
            logContext.upload(logType);
        }
    }

    @Override
    public void forceUpload(String logType) {
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null) {
            // Writes pending entries without uploading, then asks for an upload once that write
            // has synced, so the upload includes them.
            logContext.flush(logType, false);
            logContext.uploadAfterSync(logType);
        }
    }

    @Override
    public Logger getLogger() {
        // Each call returns a new logger instance rather than a shared one.
        if (keepLogcat) {
            return new AndroidLogger();
        } else {
            return new TraceBioLogger();
        }
    }

    @Override
    public void setLogConfig(LogConfig config) {
        mLogConfig = config;
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null && config != null) {
            // A size of zero or below leaves the framework's current limit in place.
            if (config.getAppLogMaxSize() > 0) {
                logContext.setAppLogMaxSize(config.getAppLogMaxSize());
            }
            final Set<String> logTags = config.getIgnoreTagSet();
            final int ignoreLevel = config.getIgnoreLevel();
            // An interceptor is only installed when something can be filtered: a non-empty tag
            // set, or an ignore level of 2 or more.
            if ((logTags != null && !logTags.isEmpty()) || ignoreLevel >= 2) {
                LogContext logContext1 = LoggerFactory.getLogContext();
                TraceLoggerInterceptor traceLoggerInterceptor = logContext1 != null
                    ? logContext1.getTraceLoggerInterceptor()
                    : null;
                BioLog.d(TAG, "setLoggerInterceptor()..." + traceLoggerInterceptor);
                // An interceptor already on the context is kept, so the filtering below only
                // applies when none was set.
                if (traceLoggerInterceptor == null) {
                    logContext1.setTraceLoggerInterceptor(new TraceLoggerInterceptor2() {
                        @Override
                        public int getAppendType() {
                            return 1;
                        }

                        @Override
                        public void firstFlush() {

                        }

                        @Override
                        public boolean ignoreLog(String tag, int level) {
                            // A log is dropped when its level is at or below the configured ignore
                            // level or its tag is in the ignore set. For example, with ignore
                            // level 3, any level of 3 or less is dropped whatever the tag. A null
                            // config lets everything through.
                            if (mLogConfig != null) {
                                if (level <= mLogConfig.getIgnoreLevel()
                                        || (mLogConfig.getIgnoreTagSet() != null && mLogConfig.getIgnoreTagSet().contains(tag))) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }
}

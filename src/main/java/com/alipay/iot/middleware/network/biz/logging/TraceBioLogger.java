/*
 * Routes the module's Logger calls to LoggerFactory's trace logger, passing tag and message
 * unchanged. Each level method returns 0 whatever the trace logger does.
 */
package com.alipay.iot.middleware.network.biz.logging;

import com.alipay.iot.middleware.network.api.logging.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-network")
public final class TraceBioLogger extends Logger {

    public TraceBioLogger() {
    }

    @Override
    public int verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
        return 0;
    }

    @Override
    public int debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
        return 0;
    }

    @Override
    public int info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
        return 0;
    }

    /**
     * Stack traces are formatted by the logging framework's own helper.
     */
    @Override
    public String getStackTraceString(Throwable tr) {
        return LoggingUtil.throwableToString(tr);
    }
}

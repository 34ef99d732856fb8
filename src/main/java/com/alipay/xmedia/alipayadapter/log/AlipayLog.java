/*
 * Forwards each media log call to the matching level of LoggerFactory's trace logger, keeping the
 * tag and text unchanged.
 */
package com.alipay.xmedia.alipayadapter.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.log.APMLogger;

/** Media logs into the client's trace log. */
@XMediaService
public class AlipayLog implements APMLogger {

    @Override
    public void v(String tag, String log) {
        LoggerFactory.getTraceLogger().verbose(tag, log);
    }

    @Override
    public void d(String tag, String log) {
        LoggerFactory.getTraceLogger().debug(tag, log);
    }

    @Override
    public void i(String tag, String log) {
        LoggerFactory.getTraceLogger().info(tag, log);
    }

    @Override
    public void w(String tag, String log) {
        LoggerFactory.getTraceLogger().warn(tag, log);
    }

    @Override
    public void e(String tag, String log) {
        LoggerFactory.getTraceLogger().error(tag, log);
    }

    /**
     * Keeps the throwable as a third argument to the trace logger's error.
     */
    @Override
    public void e(String tag, String log, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(tag, log, throwable);
    }

    /**
     * p has no level of its own in the trace logger and goes out at info, so its lines look like
     * those of i.
     */
    @Override
    public void p(String tag, String log) {
        LoggerFactory.getTraceLogger().info(tag, log);
    }
}

/*
 * Each level method fetches the trace logger from LoggerFactory on every call and passes tag,
 * message and throwable straight through, so no logger reference is held here.
 * DefaultBeanInfoManager lists this class for the logger service.
 */
package com.alipay.mobile.common.netsdkextdepend.logger;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;

/** Writes the network SDK's log to the app's trace log; the print* calls go to logcat only. */
public class DefaultLoggerManager implements LoggerManager {

    @Override
    public void verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    @Override
    public void warn(String tag, Throwable t) {
        // The throwable-only overloads pass no message text of their own.
        LoggerFactory.getTraceLogger().warn(tag, t);
    }

    @Override
    public void warn(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, msg, t);
    }

    @Override
    public void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void error(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    @Override
    public void error(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }

    @Override
    public void printInfo(String tag, String msg) {
        // String.valueOf turns a null message into the text null before Log.i sees it.
        Log.i(tag, String.valueOf(msg));
    }

    @Override
    public void printError(String tag, Throwable t) {
        // Empty message; Log.e adds the throwable's stack trace to the logcat entry.
        Log.e(tag, "", t);
    }
}

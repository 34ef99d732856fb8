/*
 * Thin logging facade: every method puts "mynet_" in front of the tag and forwards to the default
 * LoggerManager bean, which is fetched from LoggerManagerFactory on each call rather than cached.
 */
package com.alipay.android.iot.iotsdk.transport.common;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 统一日志输出对接接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class LogUtil {

    /**
     * 日志tag前缀
     */
    private final static String prefixTag = "mynet_";

    public final static void info(String tag, String info) {
        // For tag "Collection" the logger receives "mynet_Collection".
        getLoggerManager().info(prefixTag + tag, info);
    }

    public final static void verbose(String tag, String message) {
        getLoggerManager().verbose(prefixTag + tag, message);
    }

    public final static void debug(String tag, String message) {
        getLoggerManager().debug(prefixTag + tag, message);
    }

    public final static void warn(String tag, String warn) {
        getLoggerManager().warn(prefixTag + tag, warn);
    }

    public final static void warn(String tag, Throwable warn) {
        // The Throwable overloads pass the exception through unchanged for the logger to format.
        getLoggerManager().warn(prefixTag + tag, warn);
    }

    public final static void warn(String tag, String message, Throwable warn) {
        getLoggerManager().warn(prefixTag + tag, message, warn);
    }

    public final static void error(String tag, String error) {
        // Collection and CollServiceFactory report every caught failure through this method.
        getLoggerManager().error(prefixTag + tag, error);
    }

    public final static void error(String tag, Throwable error) {
        getLoggerManager().error(prefixTag + tag, error);
    }

    public final static void error(String tag, String message, Throwable error) {
        getLoggerManager().error(prefixTag + tag, message, error);
    }

    public final static void printInfo(String _prefixTag, String info) {
        // The prefix argument is treated like a tag and gets the same "mynet_" prefix.
        getLoggerManager().printInfo(prefixTag + _prefixTag, info);
    }

    public final static void printError(String _prefixTag, Throwable error) {
        getLoggerManager().printError(prefixTag + _prefixTag, error);
    }

    public final static void debugOrLose(String tag, String message) {
        // Identical to debug; it forwards to the same logger debug method.
        getLoggerManager().debug(prefixTag + tag, message);
    }

    private static LoggerManager getLoggerManager() {
        // The bean is looked up on every call, so this class keeps no logger reference of its own.
        return LoggerManagerFactory.getInstance().getDefaultBean();
    }
}

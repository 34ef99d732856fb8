package com.alipay.android.phone.offlinecode.log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OcLogcat {

    /**
     * Prepended to every tag, e.g. subTag "OCRpcServiceBiz" logs under
     * "offlineCode,OCRpcServiceBiz". It is static and mutable, so init changes it for every
     * caller.
     */
    public static String logPrefix = "offlineCode";

    /**
     * init.
     *
     * @param prefix prefix.
     */
    public static void init(String prefix) {
        // Replaces the prefix for all later calls. Lines already logged keep the old prefix.
        logPrefix = prefix;
    }

    /**
     * info.
     *
     * @param subTag subTag.
     * @param msg msg.
     */
    public static void i(String subTag, String msg) {
        LoggerFactory.getTraceLogger().info(logPrefix + "," + subTag, msg);
    }

    /**
     * debug.
     *
     * @param subTag subTag.
     * @param msg msg.
     */
    public static void d(String subTag, String msg) {
        LoggerFactory.getTraceLogger().debug(logPrefix + "," + subTag, msg);
    }

    /**
     * verbose.
     *
     * @param subTag subTag.
     * @param msg msg.
     */
    public static void v(String subTag, String msg) {
        LoggerFactory.getTraceLogger().verbose(logPrefix + "," + subTag, msg);
    }

    /**
     * warn.
     * @param subTag subTag.
     * @param msg msg.
     */
    public static void w(String subTag, String msg) {
        LoggerFactory.getTraceLogger().warn(logPrefix + "," + subTag, msg);
    }

    /**
     * warn with message and throwable.
     * @param subTag subTag.
     * @param msg msg.
     * @param throwable throwable.
     */
    public static void w(String subTag, String msg, Throwable throwable) {
        // The throwable is flattened into the message text as "msg::<stack traces>". The logger's
        // throwable overload is not used here.
        LoggerFactory.getTraceLogger().warn(logPrefix + "," + subTag, msg + "::" + getExceptionMsg(throwable));
    }

    /**
     * warn with throwable.
     * @param subTag subTag.
     * @param throwable throwable.
     */
    public static void w(String subTag, Throwable throwable) {
        // Unlike the three-argument form, this passes the throwable itself to the logger.
        LoggerFactory.getTraceLogger().warn(logPrefix + "," + subTag, throwable);
    }

    /**
     * error.
     * @param subTag subTag.
     * @param msg msg.
     */
    public static void e(String subTag, String msg) {
        LoggerFactory.getTraceLogger().error(logPrefix + "," + subTag, msg);
    }

    /**
     * error with message and throwable.
     * @param subTag subTag.
     * @param msg msg.
     * @param throwable throwable.
     */
    public static void e(String subTag, String msg, Throwable throwable) {
        // Same "msg::<stack traces>" flattening as the matching warn overload. A null throwable
        // leaves "msg::" with nothing after it.
        LoggerFactory.getTraceLogger().error(logPrefix + "," + subTag, msg + "::" + getExceptionMsg(throwable));
    }

    /**
     * error with throwable.
     * @param subTag subTag.
     * @param throwable throwable.
     */
    public static void e(String subTag, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(logPrefix + "," + subTag, throwable);
    }

    /**
     * print stack trace and more.
     * @param th th.
     */
    public static void printStackTraceAndMore(Throwable th) {
        LoggerFactory.getTraceLogger().error(logPrefix + ", StackTrace", th);
    }

    /**
     * Turns a throwable chain into text for log messages. It returns "" for null and never throws,
     * so building a log line cannot fail.
     */
    public static String getExceptionMsg(Throwable ex) {
        try {
            if (ex == null) {
                return "";
            }
            Throwable cause;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable t = ex;
            // Printing starts at the direct cause when there is one, so the outer throwable's own
            // trace is not in the output.
            if (t.getCause() != null) {
                cause = t.getCause();
            } else {
                cause = t;
            }
            // printStackTrace already prints the remaining cause chain. For A caused by B caused
            // by C, the output holds B's trace (which includes C), then C's trace again.
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            return sw.toString();
        } catch (Throwable t) {
            // Any failure while formatting falls back to "" rather than breaking the caller's log
            // call.
            return "";
        }
    }
}

package com.selvalix.Logger;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.SoHelper;

/**
 * The type Log.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class Log {

    /**
     * The constant VERBOSE.
     */
    public final static int VERBOSE = 2;
    /**
     * The constant DEBUG.
     */
    public final static int DEBUG = 3;
    /**
     * The constant INFO.
     */
    public final static int INFO = 4;
    /**
     * The constant WARN.
     */
    public final static int WARN = 5;
    /**
     * The constant ERROR.
     */
    public final static int ERROR = 6;
    /**
     * The constant ASSERT.
     */
    public final static int ASSERT = 7;

    /**
     * Tag used only for this class's own library-load messages.
     */
    private final static String TAG = Log.class.getSimpleName();
    /**
     * Default VERBOSE lets every level through until setLogLevel changes it.
     */
    private static int logLevel = VERBOSE;
    private static ILogger logger = new MarioLogger();
    private static boolean libraryLoaded = false;

    static {
        // Static fields are initialized in text order before this block. This means i() and w()
        // here already see logger and logLevel. If the block moved above those fields, the first
        // i() call would throw NullPointerException. A failed load is logged and ignored. This
        // class declares no native methods, so logging keeps working without the library.
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    i(TAG, "loadLibrary Log");
                    System.loadLibrary("Log");
                    libraryLoaded = true;
                } catch (Throwable e) {
                    // Logs only the stack trace of the load failure, with no message text.
                    w(TAG, e);
                }
            }
        }
    }

    private Log() {

    }

    /**
     * Set the log output level. This level will covered the default level.
     * @param level DEBUG / ERROR / INFO / WARN / VERBOSE / ASSERT. The default level is VERBOSE
     */
    public static void setLogLevel(int level){
        // The range is inclusive, 2 to 7. For example, WARN (5) lets w() and e() through, while
        // v(), d() and i() return -1. ASSERT (7) silences every method, since e() passes only at
        // level 6 or lower.
        if(VERBOSE <= level && level <= ASSERT) {
            logLevel = level;
        }else{
            throw new RuntimeException("The level value should between [" + VERBOSE +" , " + ASSERT  +"]");
        }
    }

    /**
     * Customize yourself a logger.
     * @param l The logger you want to use to process the log.
     */
    public static void setLogger(ILogger l){
        // The new logger serves every later call from any thread. Passing null makes the next
        // enabled log call throw NullPointerException.
        logger = l;
    }

    private static String stackTraceOf(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     *
     * @return  the number of bytes written.
     */
    public static int v(String tag, String msg){
        // -1 means the message was filtered by level. Otherwise the logger's own return value is
        // passed through.
        if (logLevel <= VERBOSE){
                return logger.verbose(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link #VERBOSE} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int v(String tag, String msg, Throwable tr){
        if (logLevel <= VERBOSE) {
                // The message and the stack trace are joined with a single newline character.
                return logger.verbose(tag, msg + '\n' + stackTraceOf(tr));
        }
        return -1;
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr  The exception object
     * @return  the number of bytes written.
     */
    public static int v(String tag, Throwable tr){
        if (logLevel <= VERBOSE) {
                return logger.verbose(tag, stackTraceOf(tr));
        }
        return -1;
    }
    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     *
     * @return  the number of bytes written.
     */
    public static int d(String tag, String msg){
        if (logLevel <= DEBUG) {
                return logger.debug(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int d(String tag, String msg, Throwable tr){
        if (logLevel <= DEBUG) {
                return logger.debug(tag, msg + '\n' + stackTraceOf(tr));
        }
        return -1;
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int d(String tag, Throwable tr){
        if (logLevel <= DEBUG) {
                return logger.debug(tag, stackTraceOf(tr));
        }
        return -1;
    }
    /**
     * Send a {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     *
     * @return  the number of bytes written.
     */
    public static int i(String tag, String msg){
        if (logLevel <= INFO) {
                return logger.info(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link #INFO} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static int i(String tag, String msg, Throwable tr){
        if (logLevel <= INFO) {
               return logger.info(tag, msg + '\n' + stackTraceOf(tr));
        }
        return -1;
    }

    /**
     * Send a {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int i(String tag, Throwable tr){
        if (logLevel <= INFO) {
                return logger.info(tag, stackTraceOf(tr));
        }
        return -1;
    }
    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     *
     * @return  the number of bytes written.
     */
    public static int w(String tag, String msg){
        if (logLevel <= WARN){
                return logger.warn(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int w(String tag, String msg, Throwable tr){
        if (logLevel <= WARN) {
                return logger.warn(tag, msg + '\n' + stackTraceOf(tr));
        }
        return -1;
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int w(String tag, Throwable tr){
        if (logLevel <= WARN) {
                return logger.warn(tag, stackTraceOf(tr));
        }
        return -1;
    }
    /**
     * Send a {@link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     *
     * @return  the number of bytes written.
     */
    public static int e(String tag, String msg){
        if (logLevel <= ERROR){
                return logger.error(tag, msg);
        }
        return -1;
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int e(String tag, String msg, Throwable tr){
        if (logLevel <= ERROR) {
                return logger.error(tag, msg + '\n' + stackTraceOf(tr));
        }
        return -1;
    }

    /**
     * Send a {@link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr An exception to log
     *
     * @return  the number of bytes written.
     */
    public static int e(String tag, Throwable tr){
        if (logLevel <= ERROR) {
                return logger.error(tag, stackTraceOf(tr));
        }
        return -1;
    }

}

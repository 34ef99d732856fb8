/*
 * A static logging facade that forwards calls to one replaceable LeveledLogger; by default this is
 * an AndroidLogPrinter that writes to android.util.Log. Overloads that take a tag prepend
 * TAG_PREFIX to it, and overloads without a tag log under HD. Most logging methods delegate to the
 * logger's verbose, debug, info, warn and error methods or their Throwable forms. The warn and
 * error overloads that take both a message and a Throwable instead check the level themselves and
 * call writeWarn or writeError directly. setLogLevel and setLogger change static state, so they
 * affect every caller of this class.
 */
package com.alipay.zoloz.hardware.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Log entry.
 *
 * <pre>
 *  - log::{v,d,i,w,e}
 *  - logger::{verbose,debug,info,warn,error}
 * </pre>
 *
 */
@MpaasClassInfo(ExportJarName ="api",BundleName = "iot-component-hardware",Product = "业务组件",Level = "product")
public final class Log {
    /**
     * When set, every method except the constructor, setLogger and getLogger passes its call to
     * PatchProxy.proxy first as a static call, with a null target and the static flag true. It
     * returns early if the result is marked supported.
     */
    public static ChangeQuickRedirect instantRunRedirect;
    public static final String DIAGNOSE = "diagnose";
    public static final String CONFIRM  = "confirm";

    /**
     * Prepended to caller tags; for example, d("IspService", msg) logs under HD_IspService.
     */
    public static final String TAG_PREFIX = "HD_";
    /**
     * Tag used by the overloads that take no tag; it has no underscore and no suffix.
     */
    private static final String TAG = "HD";
    /**
     * Shared by all the static methods and replaced through setLogger. It is not volatile, so a
     * replacement made on one thread is not guaranteed to be seen at once by another thread.
     */
    private static LeveledLogger logger = new AndroidLogPrinter();


    /**
     * Private, so the class is used only through its static methods.
     */
    private Log() {}

    /**
     * @param level log level, between 2 and 7
     */
    public static void setLogLevel(int level) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(level)}, null, instantRunRedirect, true, "setLogLevel(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        // With a null logger this method does nothing, and no out-of-range exception is thrown
        // either.
        if (logger != null) {
            LeveledLogger leveledLogger = logger;
            // The logger class's own redirect is consulted before validation. A supported proxy
            // result therefore skips both the range check and the assignment.
            if (LeveledLogger.changeQuickRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(level)}, leveledLogger, LeveledLogger.changeQuickRedirect, false, "setLogLevel(int)", new Class[]{Integer.TYPE}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
            }
            // Accepted values 2 to 7 are the android.util.Log priorities VERBOSE through ASSERT. A
            // value of 1 or 8 throws. With 6, e(tag, msg, tr) still writes but w(tag, msg, tr) is
            // skipped, as the checks further down show.
            if (level < 2 || level > 7) {
                throw new RuntimeException("The level value should between [2 , 7]");
            }
            // Sets the field directly on the current logger, so the level belongs to that instance
            // and is lost if setLogger later installs another one.
            leveledLogger.level = level;
        }
    }

    /**
     * Null is accepted here. After that, only setLogLevel checks for null; the logging methods
     * dereference logger directly and throw NullPointerException.
     */
    public static void setLogger(LeveledLogger l) {
        logger = l;
    }

    /**
     * Returns the live shared instance, so any change made through it affects every Log caller.
     */
    public static LeveledLogger getLogger() {
        return logger;
    }

    public static void v(String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg}, null, instantRunRedirect, true, "v(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        // Tagless overloads log under the bare HD tag, without TAG_PREFIX.
        logger.verbose(TAG, msg);
    }

    public static void v(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, null, instantRunRedirect, true, "v(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        // The tag becomes HD_ followed by the caller's tag; a null tag yields "HD_null" through
        // string concatenation.
        logger.verbose(TAG_PREFIX + tag, msg);
    }

    public static void d(String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg}, null, instantRunRedirect, true, "d(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.debug(TAG, msg);
    }

    public static void d(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, null, instantRunRedirect, true, "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.debug(TAG_PREFIX + tag, msg);
    }

    public static void i(String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg}, null, instantRunRedirect, true, "i(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.info(TAG, msg);
    }

    public static void i(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, null, instantRunRedirect, true, "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.info(TAG_PREFIX + tag, msg);
    }


    public static void w(String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg}, null, instantRunRedirect, true, "w(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.warn(TAG, msg);
    }

    public static void w(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, null, instantRunRedirect, true, "w(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.warn(TAG_PREFIX + tag, msg);
    }

    public static void w(Throwable tr) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tr}, null, instantRunRedirect, true, "w(java.lang.Throwable)", new Class[]{Throwable.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        // The Throwable forms go through the logger's warnThrowable and errorThrowable, which
        // decide the level check and how the trace is rendered.
        logger.warnThrowable(TAG, tr);
    }

    public static void w(String tag, Throwable tr) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, tr}, null, instantRunRedirect, true, "w(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.warnThrowable(TAG_PREFIX + tag, tr);
    }

    /**
     * Unlike the other overloads, this one calls no LeveledLogger logging method. It filters by
     * level and builds the text itself, then calls writeWarn directly.
     */
    public static void w(String tag, String msg, Throwable tr) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg, tr}, null, instantRunRedirect, true, "w(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        // Reads the shared logger once, so the redirect, the level check and the write all use the
        // same instance even if setLogger runs in between.
        LeveledLogger leveledLogger = logger;
        String prefixedTag = TAG_PREFIX + tag;
        // The logger class's redirect receives the already prefixed tag, so a proxy sees exactly
        // the tag the write below would use.
        if (LeveledLogger.changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{prefixedTag, msg, tr}, leveledLogger, LeveledLogger.changeQuickRedirect, false, "w(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE);
            // When supported, the proxy's Integer result is unboxed and discarded, and nothing is
            // written.
            if (patchProxyResult.isSupported) {
                ((Integer) patchProxyResult.result).intValue();
                return;
            }
        }
        // 5: warn level
        if (leveledLogger.level <= 5) {
            // Reached only when the configured level is 5 or lower: level 3 writes and level 6
            // skips. The text is msg, a line break, then throwableToString(tr); a null msg starts
            // the text with "null".
            leveledLogger.writeWarn(prefixedTag, msg + "\n" + leveledLogger.throwableToString(tr));
        }
    }

    public static void e(String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg}, null, instantRunRedirect, true, "e(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.error(TAG, msg);
    }

    public static void e(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, null, instantRunRedirect, true, "e(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.error(TAG_PREFIX + tag, msg);
    }

    public static void e(Throwable tr) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tr}, null, instantRunRedirect, true, "e(java.lang.Throwable)", new Class[]{Throwable.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.errorThrowable(TAG, tr);
    }

    public static void e(String tag, Throwable tr) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, tr}, null, instantRunRedirect, true, "e(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        logger.errorThrowable(TAG_PREFIX + tag, tr);
    }

    /**
     * Same structure as the three-argument warn overload, but with threshold 6 and writeError, so
     * only levels 2 to 6 produce output.
     */
    public static void e(String tag, String msg, Throwable tr) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg, tr}, null, instantRunRedirect, true, "e(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        // Taken once for the same reason as in the warn overload: the check and the write see one
        // instance.
        LeveledLogger leveledLogger = logger;
        String prefixedTag = TAG_PREFIX + tag;
        if (LeveledLogger.changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{prefixedTag, msg, tr}, leveledLogger, LeveledLogger.changeQuickRedirect, false, "e(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE);
            // A supported proxy result ends the call without writing; its Integer value is unboxed
            // and ignored.
            if (patchProxyResult.isSupported) {
                ((Integer) patchProxyResult.result).intValue();
                return;
            }
        }
        // 6: error level
        if (leveledLogger.level <= 6) {
            // For example, at level 6, e("Cam", "open failed", ex) writes "open failed", a line
            // break and the stack trace under tag HD_Cam.
            leveledLogger.writeError(prefixedTag, msg + "\n" + leveledLogger.throwableToString(tr));
        }
    }

    /**
     * The default printer. Each write puts the current thread name in square brackets before the
     * message and returns the value from android.util.Log. It adds no level check of its own.
     */
    @MpaasClassInfo(ExportJarName ="api",BundleName = "iot-component-hardware",Product = "业务组件",Level = "product")
    static final class AndroidLogPrinter extends LeveledLogger {
        /**
         * A separate redirect for this nested class, consulted at the start of each write method
         * and throwableToString.
         */
        public static ChangeQuickRedirect instantRunRedirect;
        @Override
        public final int writeVerbose(String tag, String msg) {

            if (instantRunRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "verbose(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (patchProxyResult.isSupported) {
                    return (int) patchProxyResult.result;
                }
            }

            // Example: writeVerbose("HD", "ready") on a thread named main logs "[main]ready" under
            // tag HD at verbose priority.
            return  android.util.Log.v(tag, "["+Thread.currentThread().getName()+"]"+msg);
        }

        @Override
        public final int writeDebug(String tag, String msg) {

            if (instantRunRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (patchProxyResult.isSupported) {
                    return (int) patchProxyResult.result;
                }
            }

            return  android.util.Log.d(tag, "["+Thread.currentThread().getName()+"]"+msg);
        }

        @Override
        public final int writeInfo(String tag, String msg) {

            if (instantRunRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (patchProxyResult.isSupported) {
                    return (int) patchProxyResult.result;
                }
            }

            return  android.util.Log.i(tag, "["+Thread.currentThread().getName()+"]"+msg);
        }

        @Override
        public final int writeWarn(String tag, String msg) {

            if (instantRunRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (patchProxyResult.isSupported) {
                    return (int) patchProxyResult.result;
                }
            }

            return  android.util.Log.w(tag, "["+Thread.currentThread().getName()+"]"+msg);
        }

        @Override
        public final int writeError(String tag, String msg) {

            if (instantRunRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (patchProxyResult.isSupported) {
                    return (int) patchProxyResult.result;
                }
            }

            // Same format at error priority; this is the method the three-argument e overload
            // reaches when this printer is installed.
            return  android.util.Log.e(tag, "["+Thread.currentThread().getName()+"]"+msg);
        }

        @Override
        public final String throwableToString(Throwable t) {

            if (instantRunRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{t}, this, instantRunRedirect, false, "getStackTraceString(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
            }
            // Delegates to android.util.Log.getStackTraceString. That text is what the
            // message-plus-Throwable overloads in Log append after the line break.
            return  android.util.Log.getStackTraceString(t);
        }
    }
}

/*
 * Sends log calls to an optional pluggable Logger and falls back to a built-in logger that reaches
 * android.util.Log through reflection. Each level method (v, d, i, w, e, and also footprint) first
 * tries sTargetLogger when one is set. A return of -1, or having no target, sends the same
 * arguments to sAndroidLogger. setLogger installs a target and copies its LOG_LEVEL into the
 * fallback, and setLogLevel updates both, which keeps the two at one level. All of this state
 * lives in static fields that every caller shares.
 */
package com.alipay.instantrun.log;

import com.alipay.instantrun.utils.EnhancedInstantRunUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Logger for InstantRun.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class Log {

    /**
     * This stays null until setLogger receives a non-null logger. Since null is ignored there, a
     * target can be replaced once installed but never cleared.
     */
    private static Logger      sTargetLogger;

    /**
     * This is created during Log's static initialization and never reassigned, so the fallback is
     * there for every call.
     */
    private static AndroidLogger sAndroidLogger = AndroidLogger.getInstance();

    public static final String TAG = "IR.Log";

    private Log() {

    }

    /**
     * A null argument is ignored, so the current target and level stay as they were.
     */
    public static void setLogger(Logger newLogger) {
        if (newLogger != null) {
            sTargetLogger = newLogger;
            sAndroidLogger.setLogLevel(newLogger.LOG_LEVEL);
        }
    }

    /**
     * The fallback is updated even when no target is set, so the chosen level holds for whichever
     * logger ends up writing.
     */
    public static void setLogLevel(int newLevel) {
        if (sTargetLogger != null) {
            sTargetLogger.setLogLevel(newLevel);
        }
        sAndroidLogger.setLogLevel(newLevel);
    }

    public static void v(String tag, String msg) {
        // -1 means "not handled". It is the starting value when no target exists, and a target may
        // also return it to decline. In both cases the message goes to the fallback.
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.v(tag, msg);
        }
        // Any other return from the target means it handled the message, so the fallback is
        // skipped and nothing is written twice.
        if (result == -1) {
            sAndroidLogger.v(tag, msg);
        }
    }

    public static void v(String tag, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.v(tag, t);
        }
        if (result == -1) {
            sAndroidLogger.v(tag, t);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.v(tag, msg, t);
        }
        if (result == -1) {
            sAndroidLogger.v(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.d(tag, msg);
        }
        if (result == -1) {
            sAndroidLogger.d(tag, msg);
        }
    }

    public static void d(String tag, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.d(tag, t);
        }
        if (result == -1) {
            sAndroidLogger.d(tag, t);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.d(tag, msg, t);
        }
        if (result == -1) {
            sAndroidLogger.d(tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.i(tag, msg);
        }
        if (result == -1) {
            sAndroidLogger.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.i(tag, t);
        }
        if (result == -1) {
            sAndroidLogger.i(tag, t);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.i(tag, msg, t);
        }
        if (result == -1) {
            sAndroidLogger.i(tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.w(tag, msg);
        }
        if (result == -1) {
            sAndroidLogger.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.w(tag, t);
        }
        if (result == -1) {
            sAndroidLogger.w(tag, t);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.w(tag, msg, t);
        }
        if (result == -1) {
            sAndroidLogger.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.e(tag, msg);
        }
        if (result == -1) {
            sAndroidLogger.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.e(tag, t);
        }
        if (result == -1) {
            sAndroidLogger.e(tag, t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.e(tag, msg, t);
        }
        if (result == -1) {
            sAndroidLogger.e(tag, msg, t);
        }
    }

    public static void footprint(String msg) {
        // footprint carries no tag or Throwable. Its message goes unchanged to the target, or to
        // the fallback under the same -1 rule.
        int result = -1;
        if (sTargetLogger != null) {
            result = sTargetLogger.footprint(msg);
        }
        if (result == -1) {
            sAndroidLogger.footprint(msg);
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
    static class AndroidLogger extends Logger {

        private static AndroidLogger instance;

        /**
         * This is null when android.util.Log could not be loaded, and every override checks it
         * before calling.
         */
        Class                        androidLoggerClass;

        private AndroidLogger() {
            try {
                // A load failure is printed and swallowed, so construction still completes and the
                // overrides report -1 from then on.
                androidLoggerClass = Class.forName("android.util.Log");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        /**
         * Returns one shared instance, which is created on the first call; Log's static field
         * takes it when Log is initialized.
         */
        public static AndroidLogger getInstance() {
            if (instance == null) {
                synchronized (AndroidLogger.class) {
                    if (instance == null) {
                        instance = new AndroidLogger();
                    }
                }
            }
            return instance;
        }

        @Override
        public int verbose(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }
            // Log.v(String, String);
            EnhancedInstantRunUtils.invokeReflectStaticMethod("v", androidLoggerClass, new Object[] {
                    tag, msg }, new Class[] { String.class, String.class });
            // 0 is returned whatever the reflective call does, because its outcome is not read
            // here.
            return 0;
        }

        @Override
        public int debug(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }
            // Log.i(String, String);
            EnhancedInstantRunUtils.invokeReflectStaticMethod("i", androidLoggerClass, new Object[] {
                    tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }

        @Override
        public int info(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }

            // Log.i(String, String);
            EnhancedInstantRunUtils.invokeReflectStaticMethod("i", androidLoggerClass, new Object[] {
                    tag, msg }, new Class[] { String.class, String.class });
            // The Class array selects the static (String, String) overload of the named method, so
            // the message-only variant is chosen, not one that takes a Throwable.
            return 0;
        }

        @Override
        public int warn(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }

            // Log.w(String, String);
            EnhancedInstantRunUtils.invokeReflectStaticMethod("w", androidLoggerClass, new Object[] {
                    tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }

        @Override
        public int error(String tag, String msg) {
            if (androidLoggerClass == null) {
                // Returning -1 marks the message as unwritten. This matches the value Log's level
                // methods treat as "not handled".
                return -1;
            }

            // Log.e(String, String);
            EnhancedInstantRunUtils.invokeReflectStaticMethod("e", androidLoggerClass, new Object[] {
                    tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }

    }
}

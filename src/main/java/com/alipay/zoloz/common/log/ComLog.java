/*
 * Static front end for logging that forwards every call to one shared Logger held in a public
 * static field, by default an AndroidLogger writing through android.util.Log. Level filtering and
 * output happen in whichever Logger is installed. Calls without a tag argument log under TAG
 * itself; calls with a tag log under tagPrefix followed by that tag. Each guarded method first
 * offers its arguments to PatchProxy when 支Asm is set, and runs its own body only if the returned
 * result is not supported. The level lives in the Logger instance, so setLogLevel should follow
 * setLogger, because replacing the logger drops a level set earlier.
 */
package com.alipay.zoloz.common.log;

import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class ComLog {
    /**
     * While null, every guarded method below runs its own body. Once set, each call is first
     * handed to PatchProxy.proxy with a null receiver, and a supported result replaces the body.
     */
    public static ChangeQuickRedirect 支Asm;

    public static final String DIAGNOSE = "diagnose";

    /**
     * Tag for calls without a tag argument and the base of tagPrefix; only setLogTag reassigns it.
     */
    private static String TAG = "ComLog";

    /**
     * Static initializers run in source order, so TAG must stay declared above this line; if it
     * were moved below, TAG would still be null here and the prefix would become "null_". By
     * default this yields "ComLog_", so d("Cam", "x") logs under the tag "ComLog_Cam".
     */
    public static String tagPrefix = ComLog.TAG + "_";

    /**
     * Read afresh on every call, so setLogger takes effect from the next log line onward.
     */
    public static Logger logger = new AndroidLogger();

    /**
     * Logs under the bare TAG, not tagPrefix; whether anything is written depends on the logger's
     * level, and the logger's int result is discarded.
     */
    public static void d(String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{msg},null,支Asm,true,"d(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported)
            logger.d(TAG, msg);
    }

    public static void e(String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{msg},null,支Asm,true,"e(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported)
            logger.e(TAG, msg);
    }

    /**
     * Returns the proxy result unboxed to int when supported. Otherwise it reads the level from a
     * local copy of logger, so the null check and the call see the same object. With no logger
     * installed it reports 4, the value of Logger.INFO.
     */
    public static int getLogLevel() {
        if (支Asm != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getLogLevel()", new Class[0], Integer.TYPE);
            if (localPatchProxyResult.isSupported) {
                return ((Integer) localPatchProxyResult.result).intValue();
            }
        }
        Logger current = logger;
        return current != null ? current.getLogLevel() : 4;
    }

    public static void i(String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{msg},null,支Asm,true,"i(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported)
            logger.i(TAG, msg);
    }

    /**
     * Sets the level on the current logger instance only, so a later setLogger brings in that
     * logger's own level instead. Logger.setLogLevel throws a RuntimeException for values outside
     * 2..7, and that exception passes through here. With no logger installed the call does
     * nothing.
     */
    public static void setLogLevel(int level) {
        if((支Asm == null || !PatchProxy.proxy(new Object[]{new Integer(level)},null,支Asm,true,"setLogLevel(int)",new Class[]{Integer.TYPE},Void.TYPE).isSupported)) {
            Logger current = logger;
            if (current != null) {
                current.setLogLevel(level);
            }
        }
    }

    /**
     * Reassigns TAG and rebuilds tagPrefix together so both kinds of call stay consistent. With
     * tag "Face", d("x") logs under "Face" and d("Cam", "x") logs under "Face_Cam". Passing null
     * yields a null TAG and the prefix "null_" through string concatenation.
     */
    public static void setLogTag(String tag) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag},null,支Asm,true,"setLogTag(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported) {
            TAG = tag;
            tagPrefix = TAG + "_";
        }
    }

    /**
     * Unlike the other methods here, this one is not routed through PatchProxy and always assigns.
     * The new logger keeps its own level, so a level set earlier on the old logger is not carried
     * over.
     */
    public static void setLogger(Logger logger) {
        ComLog.logger = logger;
    }

    public static void v(String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{msg},null,支Asm,true,"v(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported)
            logger.v(TAG, msg);
    }

    /**
     * Written at the default level; dropped once the logger's level is 6 or 7.
     */
    public static void w(String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{msg},null,支Asm,true,"w(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported)
            logger.w(TAG, msg);
    }

    /**
     * Prepends tagPrefix, so the final tag is TAG, an underscore, then the given tag.
     */
    public static void d(String tag, String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag,msg},null,支Asm,true,"d(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Void.TYPE).isSupported)
            logger.d(tagPrefix + tag, msg);
    }

    public static void e(String tag, String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag,msg},null,支Asm,true,"e(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Void.TYPE).isSupported)
            logger.e(tagPrefix + tag, msg);
    }

    public static void i(String tag, String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag,msg},null,支Asm,true,"i(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Void.TYPE).isSupported)
            logger.i(tagPrefix + tag, msg);
    }

    public static void v(String tag, String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag,msg},null,支Asm,true,"v(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Void.TYPE).isSupported)
            logger.v(tagPrefix + tag, msg);
    }

    public static void w(String tag, String msg) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag,msg},null,支Asm,true,"w(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Void.TYPE).isSupported)
            logger.w(tagPrefix + tag, msg);
    }

    /**
     * Hands the throwable to Logger.e(String, Throwable), which writes only its stack trace text
     * at error level under the bare TAG.
     */
    public static void e(Throwable e) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{e},null,支Asm,true,"e(java.lang.Throwable)",new Class[]{Throwable.class},Void.TYPE).isSupported)
            logger.e(TAG, e);
    }

    /**
     * Same path as e(Throwable) but at warning level, so a logger level of 6 or 7 suppresses it.
     */
    public static void w(Throwable e) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{e},null,支Asm,true,"w(java.lang.Throwable)",new Class[]{Throwable.class},Void.TYPE).isSupported)
            logger.w(TAG, e);
    }

    /**
     * Logs only the stack trace text, under tagPrefix plus tag.
     */
    public static void e(String tag, Throwable e) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag,e},null,支Asm,true,"e(java.lang.String,java.lang.Throwable)",new Class[]{String.class,Throwable.class},Void.TYPE).isSupported)
            logger.e(tagPrefix + tag, e);
    }

    public static void w(String tag, Throwable e) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag,e},null,支Asm,true,"w(java.lang.String,java.lang.Throwable)",new Class[]{String.class,Throwable.class},Void.TYPE).isSupported)
            logger.w(tagPrefix + tag, e);
    }

    /**
     * The logger joins msg and the stack trace with a newline, and builds that text only if the
     * error level check passes.
     */
    public static void e(String tag, String msg, Throwable e) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag, msg, e},null,支Asm,true,"e(java.lang.String,java.lang.String,java.lang.Throwable)",new Class[]{String.class,String.class,Throwable.class},Void.TYPE).isSupported)
            logger.e(tagPrefix + tag, msg, e);
    }

    public static void w(String tag, String msg, Throwable e) {
        if(支Asm == null || !PatchProxy.proxy(new Object[]{tag, msg, e},null,支Asm,true,"w(java.lang.String,java.lang.String,java.lang.Throwable)",new Class[]{String.class,String.class,Throwable.class},Void.TYPE).isSupported)
            logger.w(tagPrefix + tag, msg, e);
    }

    /**
     * Concrete Logger that passes each already-filtered message to the matching android.util.Log
     * method and returns the int that Log returns. Level checks stay in Logger, so these writers
     * output unconditionally.
     */
    @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
    public static final class AndroidLogger extends Logger {
        /**
         * Separate from ComLog's field of the same name; guarded methods here pass this as the
         * receiver to PatchProxy.proxy.
         */
        public static ChangeQuickRedirect 支Asm;

        public AndroidLogger() {}

        /**
         * Reached from Logger's d overloads only when level is at most DEBUG (3).
         */
        @Override
        public int debug(String tag, String msg) {
            if (支Asm != null) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return ((Integer) localPatchProxyResult.result).intValue();
                }
            }
            return Log.d(tag, msg);
        }

        /**
         * Reached from Logger's e overloads when level is at most ERROR (6), so only level 7
         * silences it.
         */
        @Override
        public int error(String tag, String msg) {
            if (支Asm != null) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return ((Integer) localPatchProxyResult.result).intValue();
                }
            }
            return Log.e(tag, msg);
        }

        /**
         * Used by the Throwable overloads in Logger to turn an exception into the text that gets
         * logged.
         */
        @Override
        public String getStackTraceString(Throwable throwable) {
            if (支Asm != null) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{throwable}, this, 支Asm, false, "getStackTraceString(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
                if (localPatchProxyResult.isSupported) {
                    return (String) localPatchProxyResult.result;
                }
            }
            return Log.getStackTraceString(throwable);
        }

        /**
         * Reached when level is at most INFO (4).
         */
        @Override
        public int info(String tag, String msg) {
            if (支Asm != null) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return ((Integer) localPatchProxyResult.result).intValue();
                }
            }
            return Log.i(tag, msg);
        }

        /**
         * Reached only at level VERBOSE (2), because setLogLevel accepts nothing lower.
         */
        @Override
        public int verbose(String tag, String msg) {
            if (支Asm != null) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "verbose(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return ((Integer) localPatchProxyResult.result).intValue();
                }
            }
            return Log.v(tag, msg);
        }

        /**
         * Reached when level is at most WARN (5).
         */
        @Override
        public int warn(String tag, String msg) {
            if (支Asm != null) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return ((Integer) localPatchProxyResult.result).intValue();
                }
            }
            return Log.w(tag, msg);
        }
    }
}

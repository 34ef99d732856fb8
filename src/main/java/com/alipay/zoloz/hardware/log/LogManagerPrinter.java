/*
 * An alternative LeveledLogger that sends each write to the Logger obtained from the middleware
 * LogManager, not to android.util.Log. The Logger is fetched on the first write and kept in
 * cachedLogger for later calls. Each write passes tag and message through unchanged, adds no
 * thread name, and returns 0. Stack traces are rendered by LoggingUtil. Because it extends
 * LeveledLogger, it can be installed through Log.setLogger. When instantRunRedirect is set, each
 * method first offers its call to PatchProxy.
 */
package com.alipay.zoloz.hardware.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.iot.middleware.network.api.logging.Logger;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo ( ExportJarName = "api",BundleName = "iot-component-hardware",Product = "业务组件",Level = "product")
public final class LogManagerPrinter extends LeveledLogger {

    // Null until the first write. It is package-private, so other code in this package can read or
    // replace it. Access is not synchronized: threads that make their first write at the same time
    // may each call LogManager, and the last store is the one kept.
    Logger cachedLogger;
    // When set, each write, throwableToString and the logger lookup first pass their call to
    // PatchProxy.proxy and return its result if it is marked supported.
    public static ChangeQuickRedirect instantRunRedirect;
    @Override
    public final int writeVerbose(String tag, String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "verbose(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }

        getLogManagerLogger().verbose(tag, msg);
        // Always 0, whatever the Logger did. AndroidLogPrinter instead returns the value from
        // android.util.Log.
        return 0;
    }

    @Override
    public final int writeDebug(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }

        getLogManagerLogger().debug(tag, msg);
        return 0;
    }

    @Override
    public final int writeInfo(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }

        getLogManagerLogger().info(tag, msg);
        return 0;
    }

    @Override
    public final int writeWarn(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }

        getLogManagerLogger().warn(tag, msg);
        return 0;
    }

    @Override
    public final int writeError(String tag, String msg) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, instantRunRedirect, false, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }

        getLogManagerLogger().error(tag, msg);
        return 0;
    }

    @Override
    public final String throwableToString(Throwable t) {

        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{t}, this, instantRunRedirect, false, "getStackTraceString(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            }
        }

        // Uses LoggingUtil instead of android.util.Log. With this printer installed, the
        // message-plus-Throwable overloads in Log therefore format traces through LoggingUtil.
        return LoggingUtil.throwableToString(t);
    }

    private Logger getLogManagerLogger(){
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "getLogger()", new Class[0], Logger.class);
            if (patchProxyResult.isSupported) {
                return (Logger) patchProxyResult.result;
            }
        }

        // If LogManager returns null, the cache stays null and the lookup repeats on the next
        // write. The current write then throws NullPointerException when it calls a method on the
        // null Logger.
        if(this.cachedLogger == null){
            LogManager logManager = LogManager.getInstance();
            // LogManager.getInstance is first reached here, not at construction, so creating the
            // printer does not touch LogManager.
            this.cachedLogger = logManager.getLogger();
        }
        return this.cachedLogger;
    }
}

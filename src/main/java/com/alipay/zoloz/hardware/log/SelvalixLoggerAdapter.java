/*
 * Forwards each of the five ILogger levels to the same-named LeveledLogger method, with "HD_"
 * prepended to the tag, so the delegate's threshold decides what is written. Every method returns
 * 0 to the SDK whatever the delegate returns, unless the patch hook handles the call and supplies
 * its own integer.
 */
package com.alipay.zoloz.hardware.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.ILogger;

/**
 * Routes Selvalix SDK log output into a LeveledLogger and prefixes every tag with "HD_".
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public final class SelvalixLoggerAdapter implements ILogger {
    // Hot-patch hook; when set, a patch may take over the method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the adapter's lifetime and not null-checked, so constructing with null fails on the
     * first logged message.
     */
    private LeveledLogger delegate = null;

    public SelvalixLoggerAdapter(LeveledLogger logger) {
        this.delegate = logger;
    }

    @Override
    public final int verbose(String tag, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false,
                    "verbose(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Example: tag "Cam" is logged as "HD_Cam", and the delegate's -1 for a filtered verbose
        // call is ignored.
        this.delegate.verbose("HD_" + tag, msg);
        return 0;
    }

    @Override
    public final int debug(String tag, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false,
                    "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        this.delegate.debug("HD_" + tag, msg);
        return 0;
    }

    @Override
    public final int info(String tag, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false,
                    "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        this.delegate.info("HD_" + tag, msg);
        return 0;
    }

    @Override
    public final int warn(String tag, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false,
                    "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // ILogger already names this level warn, so it maps one to one onto the delegate's warn
        // and its threshold of 5.
        this.delegate.warn("HD_" + tag, msg);
        return 0;
    }

    @Override
    public final int error(String tag, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false,
                    "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Error is the highest rank the delegate checks, 6, so at the delegate's default level of
        // 2 this call always passes the filter and reaches writeError.
        this.delegate.error("HD_" + tag, msg);
        return 0;
    }
}

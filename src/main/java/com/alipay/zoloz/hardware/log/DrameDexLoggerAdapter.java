/*
 * Adapts the IDrameDexLogCat callbacks onto a LeveledLogger. Each of the five methods prepends
 * "HD_" to the tag, calls the matching LeveledLogger method (which applies its own level
 * threshold), and returns 0 to the caller. The delegate is fixed at construction and is the only
 * per-instance state. When the shared patch hook handles a call, the patch's integer is returned
 * instead and the delegate is not reached.
 */
package com.alipay.zoloz.hardware.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.dramedex.mario.android.IDrameDexLogCat;

/**
 * Routes DrameDex log output into a LeveledLogger with the same "HD_" tag prefix as the Selvalix
 * adapter.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public final class DrameDexLoggerAdapter implements IDrameDexLogCat {
    // Hot-patch hook; when set, a patch may take over the method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and never null-checked before use, so passing a null logger
     * surfaces as a NullPointerException on the first log call.
     */
    private LeveledLogger delegate = null;

    public DrameDexLoggerAdapter(LeveledLogger logger) {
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
        // A null tag becomes "HD_null" through string concatenation rather than failing.
        this.delegate.verbose("HD_" + tag, msg);
        // The delegate's own result is discarded, including the -1 it returns when its level
        // filters the message out, so DrameDex always sees 0 here unless a patch answers.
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
        // With the delegate's default level of 2 this message reaches writeDebug; a level above 3
        // drops it silently.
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

    /**
     * DrameDex names this level warning; it maps onto the delegate's warn, with threshold 5.
     */
    @Override
    public final int warning(String tag, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false,
                    "warning(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Only the method name differs from the DrameDex side; the tag prefix and the discarded
        // delegate result work as in the other levels.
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
        // Error uses the delegate's highest threshold, 6, so it is dropped only when the
        // delegate's level is above 6.
        this.delegate.error("HD_" + tag, msg);
        return 0;
    }
}

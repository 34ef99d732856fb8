/*
 * Static logging and event-reporting front end that forwards messages and behavior events to
 * ExternalInterface. Debug messages go out only while sDebuggable is set, and info and error
 * messages always go out. Error events are reported off the caller's thread through
 * ThreadHelper.postTrace, and status events are reported synchronously. Both kinds pass through
 * traceBehavior with a fixed seed string as the event type. As in ThreadHelper, each method first
 * lets the 支Asm redirect take the call.
 */
package com.alipay.iot.common.antsp.biz.helper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api"
        , BundleName = "iot-common-antsp"
        , Product = "基础组件"
        , Level = "base-component")
public class TraceHelper {
    /**
     * Seed strings passed as the event type to traceBehavior: error events use SEED_ERROR and
     * status events use SEED_STATUS.
     */
    private static final String SEED_ERROR = "ANT_SP_TRACE_CRITICAL";
    private static final String SEED_READ = "ANT_SP_TRACE_READ_TEST";
    private static final String SEED_STATUS = "ANT_SP_TRACE_STATUS";

    private static boolean sDebuggable = false;

    // Hot-patch redirect hook, looked up by name by the patch framework
    public static ChangeQuickRedirect 支Asm;

    public static void debug(String tag, String message) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirect, true,
                "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }

        // Debug output reuses the info channel, gated by the flag that setDebuggable sets.
        if (sDebuggable) {
            ExternalInterface.getInstance().info(tag, message);
        }
    }

    public static void error(String tag, String message) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirect, true,
                "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }

        ExternalInterface.getInstance().error(tag, message);
    }

    public static void info(String tag, String message) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirect, true,
                "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }

        ExternalInterface.getInstance().info(tag, message);
    }

    public static boolean isDebuggable() {
        return sDebuggable;
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    private static void traceBehavior(String type,
                                      Map<String, String> ext) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{type, ext}, null, redirect, true,
                "traceBehavior(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, void.class).isSupported) {
            return;
        }

        ExternalInterface.getInstance().traceBehavior(type, ext);
    }

    /**
     * seed: ANT_SP_TRACE_CRITICAL
     */
    public static void traceError(String type) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{type}, null, redirect, true, "traceError(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Starts from a new mutable map, because the two-argument form writes the type into it.
        traceError(type, new HashMap<String, String>());
    }

    /**
     * seed: ANT_SP_TRACE_STATUS
     */
    public static void traceStatus(Map<String, String> ext) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{ext}, null, redirect, true, "traceStatus(java.util.Map)",
                new Class[]{Map.class}, void.class).isSupported) {
            return;
        }

        // Reports on the caller's thread, unlike traceError, which hands its work to the trace
        // executor.
        traceBehavior(SEED_STATUS, ext);
    }

    /**
     * seed: ANT_SP_TRACE_CRITICAL
     */
    public static void traceError(final String type, final Map<String, String> ext) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{type, ext}, null, redirect, true,
                "traceError(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, void.class).isSupported) {
            return;
        }

        // The map is used later on another thread, so callers should not change it after this
        // call. It must also accept put, or the write inside run fails there instead of here.
        ThreadHelper.getInstance().postTrace(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                ChangeQuickRedirect runRedirect = 支Asm;
                if (runRedirect != null && PatchProxy.proxy(new Object[0], this, runRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }

                // Stores the type under the key "type", replacing any value the caller put there,
                // before reporting.
                ext.put("type", type);
                traceBehavior(SEED_ERROR, ext);
            }
        });
    }
}

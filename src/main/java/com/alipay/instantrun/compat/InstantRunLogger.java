/*
 * Routes instantrun Log output to the framework trace logger: each level method forwards tag and
 * message to the matching LoggerFactory.getTraceLogger() call and returns 0. AInstantRunManager
 * installs it with Log.setLogger in its constructor. A supported 支Asm result replaces the body and
 * supplies the returned int.
 */
package com.alipay.instantrun.compat;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.instantrun.log.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class InstantRunLogger extends Logger {

    // Hot-fix redirect hook, assigned by the patch runtime
    public static ChangeQuickRedirect 支Asm;

    @Override
    public int verbose(String tag, String msg) {
        if (支Asm != null) {
            // The proxied result is unboxed with intValue, so a supported result must hold an
            // Integer.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "verbose(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        LoggerFactory.getTraceLogger().verbose(tag, msg);
        // Always 0 here, whatever the trace logger does with the message.
        return 0;
    }

    @Override
    public int debug(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        LoggerFactory.getTraceLogger().debug(tag, msg);
        return 0;
    }

    @Override
    public int info(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        LoggerFactory.getTraceLogger().info(tag, msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        LoggerFactory.getTraceLogger().warn(tag, msg);
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        LoggerFactory.getTraceLogger().error(tag, msg);
        // Error messages are forwarded like every other level, and the caller gets 0 here too, so
        // the return value says nothing about whether logging succeeded.
        return 0;
    }
}

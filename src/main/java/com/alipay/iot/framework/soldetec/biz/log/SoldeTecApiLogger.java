/*
 * Implements the soldetec Logger by forwarding each of the five levels, verbose through error, to
 * the matching BioLog call with the same tag and message, then returning 0. Each method first
 * checks the static quickRedirect field; when it is set, the call is offered to PatchProxy, and a
 * supported result is returned instead of logging.
 */
package com.alipay.iot.framework.soldetec.biz.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.soldetec.api.log.Logger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SoldeTecApiLogger implements Logger {
    /**
     * Static, so one redirect covers every instance; while it stays null, each method goes
     * straight to BioLog.
     */
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public int verbose(String tag, String msg) {
        if (quickRedirect != null) {
            // The signature string and Integer.TYPE name this exact method to the proxy; a
            // supported result is cast and unboxed, so it has to be a non-null Integer or this
            // line throws.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, "verbose(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Integer) patchProxyResult.result).intValue();
            }
        }
        BioLog.v(tag, msg);
        // On this path the return value is always 0, whatever BioLog does with the message.
        return 0;
    }

    @Override
    public int debug(String tag, String msg) {
        if (quickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Integer) patchProxyResult.result).intValue();
            }
        }
        // Same shape as verbose, with only the BioLog level differing, so a change to the redirect
        // handling belongs in all five methods.
        BioLog.d(tag, msg);
        return 0;
    }

    @Override
    public int info(String tag, String msg) {
        if (quickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Integer) patchProxyResult.result).intValue();
            }
        }
        BioLog.i(tag, msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        if (quickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Integer) patchProxyResult.result).intValue();
            }
        }
        BioLog.w(tag, msg);
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        if (quickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Integer) patchProxyResult.result).intValue();
            }
        }
        // The error level passes no Throwable here, only the tag and message text.
        BioLog.e(tag, msg);
        return 0;
    }
}

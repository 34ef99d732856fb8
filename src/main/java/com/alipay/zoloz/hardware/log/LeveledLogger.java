/*
 * Filters log calls by a numeric severity threshold and hands the ones that pass to subclass write
 * methods. Each public method compares the instance's level with a fixed rank: verbose 2, debug 3,
 * info 4, warn 5, error 6. It calls the matching abstract write only when level is at most that
 * rank, and otherwise returns -1 without writing. The two Throwable variants first turn the
 * exception into text with the subclass's throwableToString. Subclasses supply the output and the
 * exception text, while this class owns the filtering.
 */
package com.alipay.zoloz.hardware.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public abstract class LeveledLogger {
    // Hot-patch hook; when set, a patch may take over the method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Minimum rank that gets written; the default of 2 lets every call through. It is
     * package-private, so only code in this package can raise it. Example: at level 4, verbose and
     * debug both return -1, while info, warn and error reach their write methods.
     */
    int level = 2;

    public LeveledLogger() {
    }

    public abstract int writeVerbose(String tag, String msg);

    /**
     * Called only by warnThrowable and errorThrowable, to build the message body from an
     * exception.
     */
    public abstract String throwableToString(Throwable throwable);

    public abstract int writeDebug(String tag, String msg);

    public abstract int writeInfo(String tag, String msg);

    public abstract int writeWarn(String tag, String msg);

    public abstract int writeError(String tag, String msg);

    public final int verbose(String tagName, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tagName, msg}, this, changeQuickRedirect, false,
                    "v(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A filtered call returns -1; otherwise the subclass's return value is passed back
        // unchanged.
        return this.level <= 2 ? this.writeVerbose(tagName, msg) : -1;
    }

    public final int debug(String tagName, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tagName, msg}, this, changeQuickRedirect, false,
                    "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.level <= 3 ? this.writeDebug(tagName, msg) : -1;
    }

    public final int info(String tagName, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tagName, msg}, this, changeQuickRedirect, false,
                    "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.level <= 4 ? this.writeInfo(tagName, msg) : -1;
    }

    public final int warn(String tagName, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tagName, msg}, this, changeQuickRedirect, false,
                    "w(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.level <= 5 ? this.writeWarn(tagName, msg) : -1;
    }

    public final int warnThrowable(String s, Throwable throwable) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s, throwable}, this, changeQuickRedirect, false,
                    "w(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The string s serves as the tag. throwableToString runs only after the level check
        // passes, so a suppressed warning costs no conversion.
        return this.level <= 5 ? this.writeWarn(s, this.throwableToString(throwable)) : -1;
    }

    public final int error(String tagName, String msg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tagName, msg}, this, changeQuickRedirect, false,
                    "e(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.level <= 6 ? this.writeError(tagName, msg) : -1;
    }

    public final int errorThrowable(String tagName, Throwable throwable) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tagName, throwable}, this, changeQuickRedirect, false,
                    "e(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Same threshold as error, so a plain message and an exception at error level are filtered
        // alike.
        return this.level <= 6 ? this.writeError(tagName, this.throwableToString(throwable)) : -1;
    }
}

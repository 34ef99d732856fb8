/*
 * Level-gated logging base: each IfEnabled method calls its abstract counterpart only when the
 * public level allows that priority. It returns -1 when the call is filtered out, and otherwise
 * whatever the subclass returns.
 */
package iot.alg.pelsafen;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class AbstractLogger {
    /**
     * Minimum priority on android.util.Log's scale (VERBOSE 2 up to ERROR 6); with the default
     * INFO (4), debug and verbose calls return -1 while info, warn and error pass through.
     */
    public int level = Log.INFO;

    public abstract int debug2(String string1, String string2);

    public abstract int error2(String string1, String string2);

    public abstract String throwableToString(Throwable throwable);

    public abstract int info2(String string1, String string2);

    public abstract int verbose2(String string1, String string2);

    public abstract int warn2(String string1, String string2);

    public int debugIfEnabled(String string1, String string2) {
        return this.level <= 3 ? this.debug2(string1, string2) : -1;
    }

    public int errorIfEnabled(String string1, String string2) {
        return this.level <= 6 ? this.error2(string1, string2) : -1;
    }

    public int infoIfEnabled(String string1, String string2) {
        return this.level <= 4 ? this.info2(string1, string2) : -1;
    }

    public int verboseIfEnabled(String string1, String string2) {
        return this.level <= 2 ? this.verbose2(string1, string2) : -1;
    }

    public int warnIfEnabled(String string1, String string2) {
        return this.level <= 5 ? this.warn2(string1, string2) : -1;
    }
}

/*
 * Filters log calls by priority: v, d, i, w and e compare level with the android.util.Log constant
 * for their own priority, then either forward to the matching abstract writer or return -1 without
 * writing. The Throwable overloads turn the trace into text with getStackTraceString and then take
 * the same path.
 */
package com.alipay.zoloz.eagle;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Target of {@link EagleLog}: subclasses write a line at each level; messages below the level
 * (android.util.Log constants, default INFO) are dropped and return -1.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class EagleLogger {
    /**
     * Lower values let more through: with Log.WARN, v, d and i return -1 while w and e still
     * write.
     */
    public int level = Log.INFO;

    public abstract int debug(String tag, String msg);

    public abstract int error(String tag, String msg);

    public abstract String getStackTraceString(Throwable tr);

    public abstract int info(String tag, String msg);

    public abstract int verbose(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public void setLogLevel(int level) {
        this.level = level;
    }

    public int v(String tag, String msg) {
        return level <= Log.VERBOSE ? verbose(tag, msg) : -1;
    }

    public int d(String tag, String msg) {
        return level <= Log.DEBUG ? debug(tag, msg) : -1;
    }

    public int i(String tag, String msg) {
        return level <= Log.INFO ? info(tag, msg) : -1;
    }

    public int w(String tag, String msg) {
        return level <= Log.WARN ? warn(tag, msg) : -1;
    }

    public int e(String tag, String msg) {
        return level <= Log.ERROR ? error(tag, msg) : -1;
    }

    public int w(String tag, Throwable tr) {
        return w(tag, getStackTraceString(tr));
    }

    public int e(String tag, Throwable tr) {
        return e(tag, getStackTraceString(tr));
    }

    /**
     * The message and trace are joined by a newline, and the trace text is built even when the
     * level then drops it.
     */
    public int w(String tag, String msg, Throwable tr) {
        return w(tag, msg + '\n' + getStackTraceString(tr));
    }

    public int e(String tag, String msg, Throwable tr) {
        return e(tag, msg + '\n' + getStackTraceString(tr));
    }
}

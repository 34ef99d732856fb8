/*
 * Adapts the Bifrost SDK's logcat callback onto BioLog and drops messages below one process-wide
 * threshold held in a volatile static. The threshold uses Android Log priorities, so a lower value
 * lets more through. setLevel accepts only those six priorities; for anything else it logs an
 * error and leaves the level unchanged.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import android.util.Log;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLogCatCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class BifrostLogger implements BifrostLogCatCallback {
    /**
     * Starts at INFO but becomes ERROR when getInstance first builds the singleton.
     */
    private static volatile int logLevel = Log.INFO;
    public static BifrostLogger instance;

    /**
     * Double-checked lazy creation; the first creation also sets the threshold to ERROR,
     * discarding any earlier setLevel call.
     */
    public static final BifrostLogger getInstance() {
        if (BifrostLogger.instance != null) {
            return BifrostLogger.instance;
        }
        synchronized (BifrostAppInfoProvider.class) {
            if (BifrostLogger.instance != null) {
                return BifrostLogger.instance;
            }
            BifrostLogger.instance = new BifrostLogger();
            setLevel(Log.ERROR);
            return BifrostLogger.instance;
        }
    }
    public static void setLevel(int level) {
        switch (level) {
            case Log.VERBOSE:
            case Log.DEBUG:
            case Log.INFO:
            case Log.WARN:
            case Log.ERROR:
            case Log.ASSERT:
                BifrostLogger.logLevel = level;
                break;
            default:
                BioLog.e("invalid logger level");
                break;
        }
    }

    /**
     * Each method passes a message only when the threshold is at or below its own priority; at
     * WARN, verbose, debug and info are dropped while warn, error and fatal pass.
     */
    @Override
    public final void verbose(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            BioLog.v(tag, msg);
        }
    }

    @Override
    public final void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            BioLog.d(tag, msg);
        }
    }

    @Override
    public final void info(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            BioLog.i(tag, msg);
        }
    }

    @Override
    public final void warn(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            BioLog.w(tag, msg);
        }
    }

    @Override
    public final void error(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            BioLog.e(tag, msg);
        }
    }

    /**
     * Fatal messages share the ERROR threshold and are written as errors, so they are dropped only
     * at ASSERT.
     */
    @Override
    public final void fatal(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            BioLog.e(tag, msg);
        }
    }
}

/*
 * EagleLogger that sends every log level to the middleware Logger obtained from LogManager instead
 * of to logcat, for installation through EagleLog.setLogger. Each level method gets that logger
 * through getLogger3, passes tag and message on unchanged, and returns 0 whatever the underlying
 * call does. Stack traces become text through LoggingUtil.throwableToString rather than
 * android.util.Log.
 */
package com.alipay.zoloz.eagle;

import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.iot.middleware.network.api.logging.Logger;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EagleLoggerImpl extends EagleLogger {
    public Logger mLogger;

    public EagleLoggerImpl() {
    }

    /**
     * Looks the logger up on first use and caches it in mLogger. While LogManager returns null,
     * each call asks again.
     */
    public final Logger getLogger3() {
        if (mLogger != null) return mLogger;
        mLogger = LogManager.getInstance().getLogger();
        return mLogger;
    }

    @Override
    public int debug(String tag, String msg) {
        getLogger3().debug(tag, msg);
        // Always returns 0, unlike AndroidLogger, which returns Log's value.
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        getLogger3().error(tag, msg);
        return 0;
    }

    @Override
    public String getStackTraceString(Throwable tr) {
        return LoggingUtil.throwableToString(tr);
    }

    @Override
    public int info(String tag, String msg) {
        getLogger3().info(tag, msg);
        return 0;
    }

    @Override
    public int verbose(String tag, String msg) {
        getLogger3().verbose(tag, msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        getLogger3().warn(tag, msg);
        return 0;
    }
}

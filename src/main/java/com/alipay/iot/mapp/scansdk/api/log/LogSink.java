/*
 * Abstract log sink with four severity methods and a package-visible minimum level that ScanLogger
 * checks before forwarding each call.
 */
package com.alipay.iot.mapp.scansdk.api.log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class LogSink {
    /**
     * Defaults to VERBOSE; ScanLogger compares it with DEBUG, INFO, WARN or ERROR, so a lower
     * value lets more messages through.
     */
    int level = android.util.Log.VERBOSE;

    abstract public int verbose(String tag, String msg);

    abstract public int info(String tag, String msg);

    abstract public int warn(String tag, String msg);

    abstract public int error(String tag, String msg);
}

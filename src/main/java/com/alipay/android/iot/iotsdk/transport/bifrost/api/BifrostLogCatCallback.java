/*
 * Receiver for log lines at six severity levels, each taking a tag and a message string. Where the
 * output goes is left to implementations.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public interface BifrostLogCatCallback {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void verbose(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void fatal(String tag, String msg);

}

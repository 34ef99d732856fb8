/*
 * Pluggable log sink with one method per level; once set through Logger.setICLogger it receives
 * every message Logger would otherwise log natively.
 */
package com.alipay.iot.sdk.log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ICLogger {
    void v(String tag, String msg);
    void d(String tag, String msg);
    void i(String tag, String msg);
    void w(String tag, String msg);
    void e(String tag, String msg);
}

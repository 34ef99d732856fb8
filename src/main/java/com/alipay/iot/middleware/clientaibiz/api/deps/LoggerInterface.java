/*
 * Logging-style contract of three methods, each taking a tag string and a message string and
 * returning nothing.
 */
package com.alipay.iot.middleware.clientaibiz.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface LoggerInterface {
    void d(String tag, String log);

    void i(String tag, String log);
    void e(String tag, String log);
}

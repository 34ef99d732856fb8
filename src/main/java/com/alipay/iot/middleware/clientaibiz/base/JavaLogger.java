/*
 * LoggerInterface implementation that prints to standard output. Debug, error and info all write
 * the same "tag: log" line, so the level does not show in the output.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import com.alipay.iot.middleware.clientaibiz.api.deps.LoggerInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class JavaLogger implements LoggerInterface {
    @Override
    public void d(String tag, String log) {
        System.out.println(tag + ": " + log);
    }

    @Override
    public void e(String tag, String log) {
        System.out.println(tag + ": " + log);
    }

    @Override
    public void i(String tag, String log) {
        System.out.println(tag + ": " + log);
    }
}

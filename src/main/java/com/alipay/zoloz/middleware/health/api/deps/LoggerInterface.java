/*
 * Pluggable logging contract with one method per level, verbose through error, each taking a tag
 * and a message.
 */
package com.alipay.zoloz.middleware.health.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * LOG话接口，用户可扩展，或者可按自己喜好扩展
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface LoggerInterface {
    /**
     * Level constants run from 2 (VERBOSE) to 6 (ERROR) and rise with severity.
     */
    int VERBOSE = 2;
    int DEBUG = 3;
    int INFO = 4;
    int WARN = 5;
    int ERROR = 6;

    void v(String tag, String msg);
    void d(String tag, String msg);
    void i(String tag, String msg);
    void w(String tag, String msg);
    void e(String tag, String msg);
}

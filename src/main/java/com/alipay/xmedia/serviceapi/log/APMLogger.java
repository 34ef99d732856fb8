/*
 * Declares the logging interface: one method per level from v through e, an extra e overload that
 * takes a Throwable, and p. It also declares two level constants and a LogLevel marker annotation.
 * Implementations are located through the XMediaServiceApi default implementation named on the
 * type.
 */
package com.alipay.xmedia.serviceapi.log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc: 定义打印日志能力
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.alipayadapter.log.AlipayLog")
public interface APMLogger {

    /**
     * SOURCE retention means the compiler drops this annotation, so it is not present at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    /**
     * The two constants use separate bits, 1 and 2, so they can be OR-ed together: LEVEL_MODULE |
     * LEVEL_TAG is 3.
     */
    public static final int LEVEL_MODULE = 1;
    public static final int LEVEL_TAG = 1 << 1;

    /**
     * log 打印日志的等级判定
     */
    public void v(String tag, String log);

    public void d(String tag, String log);

    public void i(String tag, String log);

    public void w(String tag, String log);

    public void e(String tag, String log);

    /**
     * Same as e(tag, log), with the Throwable also passed to the logger.
     */
    public void e(String tag, String log, Throwable throwable);

    public void p(String tag, String log);

}

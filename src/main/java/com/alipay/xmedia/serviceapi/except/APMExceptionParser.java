package com.alipay.xmedia.serviceapi.except;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Pairs a match test with a parse step; parseException yields an integer error code for the
 * throwable.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public interface APMExceptionParser {

    /**
     * 判断该异常是否匹配
     * @param throwable
     * @return
     */
    public boolean matchException(Throwable throwable);

    /**
     * 解析异常
     * @param throwable 异常
     * @return 返回错误码
     */
    public int parseException(Throwable throwable);

}

/*
 * Holds three integer result codes as public constants: SUCCESS is zero, INVALID_VAL is 1001 and
 * UNKNOWN_ERROR is 9999.
 */
package com.alipay.iot.middleware.clientaibiz.api.errors;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int INVALID_VAL = 1001;
    public static final int UNKNOWN_ERROR = 9999;
}

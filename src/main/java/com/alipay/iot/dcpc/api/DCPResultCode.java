/*
 * Integer result codes: 0 means success, -1xx values are initialization errors and -2xx values are
 * resource errors.
 */
package com.alipay.iot.dcpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class DCPResultCode {

    public static int CODE_SUCCESS = 0;

    public static int E_CODE_IOTSDK_INIT_FAILED = -101;

    public static int E_CODE_INIT_EMPTY_APPKEY = -102;

    public static int E_CODE_INIT_RESOURCE_ERROR = -103;

    public static int E_CODE_RES_NOT_REGIST = -201;
}

/*
 * Integer result codes shared across the module. 0 means success and every failure is negative,
 * grouped by hundreds: -1 unknown, -1xx initialization, -2xx resource lookup, -6xx cache.
 */
package com.alipay.iot.dcpc.core.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <pre>
 * 错误码枚举类型
 *     1xx：初始化错误；
 *     2xx: 注册资源错误；
 * </pre>
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public interface DCPCCode {

    /**未知错误*/
    int DCPC_E_CODE_UNKNOWN                   = -1;
    int DCPC_CODE_SUCCESS                     = 0;

    /**IOT SDK初始化失败*/
    int DCPC_E_CODE_IOTSDK_INIT_FAILED        = -101;
    /**未设置appKey*/
    int DCPC_E_CODE_INIT_EMPTY_APPKEY         = -102;
    /**设置了无效的资源类型*/
    int DCPC_E_CODE_INIT_RESOURCE_ERROR       = -103;

    /**请求的资源没有注册*/
    int DCPC_E_CODE_RES_NOT_REGIST            = -201;
    /**请求的资源不存在*/
    int DCPC_E_CODE_RES_NOT_EXIST             = -202;

    int DCPC_E_CODE_CACHE_INIT_ERROR          = -601;

}

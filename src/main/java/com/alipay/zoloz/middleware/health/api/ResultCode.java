/*
 * Maps the integer result codes declared here to short English messages; getErrorMsg looks a code
 * up in a static table filled once when the class loads.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class ResultCode{
    public static final int SUCCESS = 0;
    public static final int ERROR_INIT_MORE_THAN_ONCE = 1;
    public static final int ERROR_INVALID_STATE = 2;

    private static final Map<Integer, String> sErrorMsgs;

    static{
        sErrorMsgs = new HashMap<>();
        sErrorMsgs.put(SUCCESS, "success");
        sErrorMsgs.put(ERROR_INIT_MORE_THAN_ONCE, "init called more than once");
    }

    /**
     * 根据错误码获取错误信息
     *
     * @param errorCode 错误码
     * @return 错误信息
     */
    public static String getErrorMsg(int errorCode) {
        // Codes without a table entry, such as ERROR_INVALID_STATE (2) or any negative value, fall
        // back to "unknown error".
        return sErrorMsgs.containsKey(errorCode) ? sErrorMsgs.get(errorCode) : "unknown error";
    }
}

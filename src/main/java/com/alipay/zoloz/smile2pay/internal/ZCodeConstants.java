/*
 * Maps Z-prefixed error codes to Chinese messages and formats them for display. The map is filled
 * once in a static block, and getMessage returns a code's message followed by the code in
 * parentheses.
 */
package com.alipay.zoloz.smile2pay.internal;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
public class ZCodeConstants {
    /**
     * These code fields are public and not final; reassigning one after class initialization
     * leaves the map keyed by the old value.
     */
    public static String SMILE_BACK_EXCEPTION = "Z1061";
    public static String CLICK_TOO_FAST = "Z1063";
    public static String SMILE_BACK_NOAUTHORIZED = "Z1065";
    public static String SMILE_BACK_MISSINGPARAMS = "Z1066";

    public static String DISCONNECT_ERROR = "Z1070";
    public static String SMILE_APP_ERROR = "Z1071";
    public static String SMILE_SERVICE_ERROR = "Z1072";
    public static String VERIFY_ERROR = "Z1073";
    public static String VERIFY_ERROR2 = "Z1074";
    public static String GET_METAINFO_ERROR = "Z1075";
    public static String GET_METAINFO_ERROR2 = "Z1076";
    public static String FEATURE_ERROR = "Z1077";
    public static String MODEL_LOADING_ERROR = "Z1078";
    public static String AUTHTOKEN_VALIDATING_ERROR = "Z1079";

    public static final String KEY_SUB_CODE = "subCode";
    public static final String KEY_SUB_MSG = "subMsg";



    /**
     * Filled once during class initialization and afterwards only read, by getMessage.
     */
    private static Map<String, String> map = new HashMap<String, String>();
    static {
        map.put(SMILE_BACK_EXCEPTION, "刷脸过程中出现异常");
        map.put(CLICK_TOO_FAST, "点击太快");
        map.put(SMILE_BACK_NOAUTHORIZED, "设备未授权，请检查是否正确集成统一sdk");
        map.put(SMILE_BACK_MISSINGPARAMS, "缺少必填参数，请检查install初始化参数");

        map.put(DISCONNECT_ERROR, "刷脸服务断开连接");
        map.put(SMILE_APP_ERROR, "调用刷脸app出错，请检查是否安装刷脸app");
        map.put(SMILE_SERVICE_ERROR, "刷脸服务异常");
        map.put(VERIFY_ERROR, "调用刷脸异常");
        map.put(VERIFY_ERROR2, "调用刷脸异常了");
        map.put(GET_METAINFO_ERROR, "获取metainfo异常");
        map.put(GET_METAINFO_ERROR2, "获取metainfo异常了");
        map.put(FEATURE_ERROR, "人脸库初始化异常，请检查install初始化参数");
        map.put(MODEL_LOADING_ERROR, "模型加载中，请设置合理的超时时间");
        map.put(AUTHTOKEN_VALIDATING_ERROR, "AuthToken校验中，请设置合理的超时时间");
    }

    public static String getMessage(String code){
        // CLICK_TOO_FAST gives "点击太快(Z1063)". A code with no entry, such as "Z9999", gives
        // "null(Z9999)", and a null code gives "null(null)", because map.get returns null and %s
        // prints it as text.
        String message = String.format("%s(%s)", map.get(code), code);
        return message;
    }


}

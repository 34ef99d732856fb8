/*
 * Lists the SDK's result codes, each pairing a string code with a Chinese description. In every
 * constant the code string equals the constant's own name, so getCode() and name() return the same
 * text.
 */
package com.alipay.iot.sdk.xconnect;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @Tag SDK
 * 错误码枚举类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public  enum ErrorCodeEnum {

    /**
     * DEVICE_SUCCESS is the only entry that does not report a failure.
     */
    DEVICE_SUCCESS("DEVICE_SUCCESS", "成功"),
    DEVICE_INVALID_PARAM("DEVICE_INVALID_PARAM", "参数不合法"),
    DEVICE_INVALID_RESPONSE("DEVICE_INVALID_RESPONSE", "响应不合法"),
    DEVICE_NOT_FOUND("DEVICE_NOT_FOUND", "未找到设备信息"),
    DEVICE_NOT_ONLINE("DEVICE_NOT_ONLINE", "设备没有在线"),
    DEVICE_RESP_TIMEOUT("DEVICE_RESP_TIMEOUT", "应答超时"),
    DEVICE_NOT_FOUND_SERVICE("DEVICE_NOT_FOUND_SERVICE", "未找到服务"),
    DEVICE_NO_HANDLER("DEVICE_NO_HANDLER", "无法处理"),
    DEVICE_SYSTEM_ERROR("DEVICE_SYSTEM_ERROR", "系统错误"),

    DEVICE_LOGIN_FAIL("DEVICE_LOGIN_FAIL", "设备未登陆连接平台"),

    DEVICE_TYPE_NOT_SUPPORT("DEVICE_TYPE_NOT_SUPPORT", "不支持该设备类型"), // 设备类型错误
    DEVICE_TYPE_REPEAT_REGISTER("DEVICE_TYPE_REPEAT_REGISTER", "重复注册"), // 重复注册
    DEVICE_TYPE_INVALID_REGISTER("DEVICE_TYPE_INVALID_REGISTER", "无效注册"), // 无效注册
    DEVICE_TYPE_DEVICE_TO_MUCH("DEVICE_TYPE_DEVICE_TO_MUCH", "设备列表已满"),// 设备列表已经满

    DEVICE_TYPE_SDK_NOT_INIT("DEVICE_TYPE_SDK_NOT_INIT", "SDK未初始化"), // DEVICE SDK 还未初始化结束，返回该状态码
    DEVICE_UNKNOWN("DEVICE_UNKNOWN", "未知错误"),
    ;
    public static ChangeQuickRedirect patchRedirect;
    private String code; // 错误原因枚举
    private String msg; // 错误描述信息

    private ErrorCodeEnum(String code, String msg){
        this.code = code;
        this.msg = msg;
    }

    /**
     * Compare results on this code and not on getMsg(), which is description text for people to
     * read.
     */
    public final String getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }
}

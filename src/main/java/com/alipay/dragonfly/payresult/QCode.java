/*
 * Collects pay result codes, each a "Q" string, most paired with a _VALUE or _value text giving
 * its reason or message, plus key names for a sub code, its description and a switch that enables
 * sub codes. Many fields are static but not final, so they can be reassigned at runtime and cannot
 * be switch case labels.
 */
package com.alipay.dragonfly.payresult;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class QCode {
    /** 用户退出 */
    public static final String Q30401 = "Q30401";
    public static final String Q30402 = "Q30402";
    public static final String Q30402_VALUE = "calledByDf";
    /** 请求数据超时 */
    public static final String Q30404 = "Q30404";
    public static final String Q30404_VALUE = "rpcTimeOut";
    /** 倒计时结束 */
    public static final String Q30405 = "Q30405";
    /** 倒计时结束值 */
    public static final String Q30405_VALUE = "countDownFinish";
    /** 请求数据超时，值 */
    public static final String Q30406 = "Q30406";
    /**
     * Differs from Q30404_VALUE only by the leading &, so the two reasons stay distinct as
     * strings.
     */
    public static final String Q30406_VALUE = "&rpcTimeOut";
    public static final String Q30407 = "Q30407";
    public static final String Q30408 = "Q30408";
    /** 加载超时，值 */
    public static final String Q30408_VALUE_TIMEOUT = "loadingTimeoutNotCallSuccessPayresult";
    /**
     * Q30409_VALUE_KEYBOARD_CANCEL and Q30401_VALUE_KEYBOARD_CANCEL hold the same text, so the
     * text alone does not tell which code it belongs to, and the code string has to travel with
     * it.
     */
    public static final String Q30409 = "Q30409";
    /** 键盘取消，值 */
    public static String Q30409_VALUE_KEYBOARD_CANCEL = "clickKeyboardOfCancel";
    /** 点击X退出 */
    public static String Q30401_VALUE_ONCLICK_X = "clickXExit";
    /** 键盘取消 */
    public static String Q30401_VALUE_KEYBOARD_CANCEL = "clickKeyboardOfCancel";
    /** 校验失败 */
    public static final String Q30411 = "Q30411";
    public static final String Q30411_VALUE = "checkFail";

    /** 无Overlay权限 */
    public static String Q30212 = "Q30212";
    /**
     * This message ends with its own code in parentheses, as do those of Q30321, Q30322 and
     * Q30403, so appending the code again would show it twice.
     */
    public static String Q30212_VALUE = "默认页面展示异常，无OverLay权限(Q30212)";

    /** 入参异常 */
    public static String Q30310= "Q30310";
    /**
     * The suffix is lowercase _value from Q30310 to Q30319 and uppercase elsewhere, and references
     * must use the exact spelling.
     */
    public static String Q30310_value = "params is null";
    /** 入参异常 */
    public static String Q30311= "Q30311";
    public static String Q30311_value = "option不能为空";
    /** 入参异常 */
    public static String Q30312= "Q30312";
    public static String Q30312_value = "dynamicIdType不能为空";
    /** 入参异常 */
    public static String Q30313= "Q30313";
    public static String Q30313_value = "dynamicId不能为空";
    /** 数据解析异常 */
    public static String Q30314= "Q30314";
    public static String Q30314_value = "数据解析异常";
    /** 数据解析异常 */
    public static String Q30315= "Q30315";
    /**
     * Same message as Q30314_value, just as Q30317_value repeats Q30316_value, so only the code
     * tells these cases apart.
     */
    public static String Q30315_value = "数据解析异常";
    /** 各内部服务未能正常响应 */
    public static String Q30316= "Q30316";
    public static String Q30316_value = "generalResponse is null";
    /** 各内部服务未能正常响应 */
    public static String Q30317= "Q30317";
    public static String Q30317_value = "generalResponse is null";
    /** 各内部服务返回未能解析 */
    public static String Q30318= "Q30318";
    public static String Q30318_value = "omponentId error";
    /** 外部入参错误 */
    public static String Q30319= "Q30319";
    public static String Q30319_value = "option 错误";
    /** push通道异常 */
    public static String Q30320= "Q30320";
    public static String Q30320_VALUE = "push通道异常";
    /** 触发自愈兜底逻辑 */
    public static String Q30321= "Q30321";
    public static String Q30321_VALUE = "触发自愈兜底逻辑(Q30321)";
    /** Rocket创建失败异常 */
    public static String Q30322= "Q30322";
    public static String Q30322_VALUE = "Rocket创建失败异常(Q30322)";
    /** lottie读取异常 */
    public static String Q30403= "Q30403";
    public static String Q30403_VALUE = "lottie读取异常(Q30403)";
    //子码
    public static final String SUB_CODE = "subCode";
    //子码描述
    public static final String SUB_MSG = "subMsg";
    //场景里是否启用子码的开关
    public static final String ENABLE_SUBCODE = "enableSubCode";
}

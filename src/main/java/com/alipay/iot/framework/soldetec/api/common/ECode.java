/*
 * Defines string error codes and three integer result codes, plus a private table mapping each
 * string code to a Chinese message. Codes starting E600/E609 cover the platform and E620 covers
 * tiny commands. getMessage is the only reader of the table and formats a code together with its
 * message. A non-null 支Asm redirect can take over getMessage before the table is consulted.
 */
package com.alipay.iot.framework.soldetec.api.common;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public class ECode {

    // BPaaS生态 自定义错误
    public static final String ECODE_SUCCESS = "E00000";
    public static final String ECODE_SYSTEM_ERROR = "E60001"; // 系统错误
    public static final String ECODE_NET_ERROR = "E60002"; // 网络错误
    public static final String ECODE_PARAMS_ERROR = "E60003"; // 入参错误
    public static final String ECODE_SERVICEID_ERROR = "E60004"; // 服务ID不存在或者当前版本不支持
    public static final String ECODE_REMOTE_SERVICE_ERROR = "E60005"; // 远端服务执行错误
    public static final String ECODE_LOCAL_SERVICE_NULL = "E60006"; // 本地组件未注册
    public static final String ECODE_APP_CONFIG_NONE = "E60007"; // 未在BPaaS平台订阅服务
    public static final String ECODE_APP_CONFIG_TIMEOUT = "E60008"; // 拉应用配置信息超时
    public static final String ECODE_APP_CONFIG_OTHER = "E60009"; // 拉应用配置信息其他错误
    public static final String ECODE_DOWNLOAD_ERROR_URL = "E60010"; // 应用配置下载错误，下载地址错误
    public static final String ECODE_ROUTE_NOT_HIT = "E60011";    // 流程编排过程中，未满足路由条件
    public static final String ECODE_SERVICE_TIMEOUT = "E60012";    // 服务调用超时
    public static final String ECODE_ENGINE_NULL = "E60013";  // 服务调用失败
    public static final String ECODE_SIGN_ERROR = "E60014";      // 签约状态异常
    public static final String ECODE_PACKAGENAME_ERROR = "E60015";   // 非法调用
    public static final String ECODE_NO_SUCH_COMPONETN_ID = "E60016";    // 找不到对应组件，请检查abcp应用版本是否过低
    public static final String ECODE_LOCAL_SERVICE_FAIL = "E60017";  // 执行本地服务结束，中断流程
    public static final String ECODE_ROUTE_FAIL = "E60018";    // 执行决策失败，中断流程
    public static final String ECODE_STOP_FAIL = "E60019";  // 服务关闭失败
    public static final String ECODE_CANCEL = "E60020";      // 停止执行服务
    public static final String ECODE_NOT_INIT = "E60997";   // BPaaS未初始化
    public static final String ECODE_NOT_IOT_SDK_INIT = "E60045";  // IoT SDK 未初始化成功
    public static final String ECODE_INTERFACE_DEPRECATED = "E60998";    // 接口废弃
    public static final String ECODE_UNKNOW_ERROR = "E60999";   // 未知错误
    public static final String ECODE_APPID_SERVICECODE_ERROR = "E60043";   // 入参错误,appId,serviceCode不能为空
    public static final String ECODE_PARAMS_NOT_CORRESPONDING = "E60041";    // 系统异常,请确认传入的appId, appVersion, ServiceCode是否和abcp平台保持一致


    // tiny错误
    public static final String ECODE_TINYCOMMNAD_ERROR = "E62001"; // 小指令异常
    public static final String ECODE_TINYCOMMNAD_NOT_START = "E62002"; // 小指令未启动
    public static final String ECODE_TINYCOMMNAD_CONNECT_TIMEOUT = "E62003"; // 小指令连接超时
    public static final String ECODE_TINYCOMMNAD_NO_RESPONSE = "E62004"; // 小指令无响应


    /**
     * These integer codes are separate from the string sub-codes. SoldeTec pairs
     * RESULT_CODE_SUCCESS with ECODE_SUCCESS, and RESULT_CODE_FAIL with a specific sub-code, when
     * it builds a ServiceResult.
     */
    public static final int RESULT_CODE_SUCCESS = 1000;
    public static final int RESULT_CODE_FAIL = 1001;
    public static final int RESULT_CODE_INPROCESS = 1002;

    // hot patch redirect, set by the patch framework
    public static ChangeQuickRedirect 支Asm;

    /**
     * This anonymous HashMap subclass is filled in its instance initializer once, at class
     * initialization, and only getMessage reads it afterwards. Every constant declared above has
     * an entry here, so a newly added code needs a matching put or its message formats as null.
     */
    private static Map<String, String> map = new HashMap<String, String>() {{
        put(ECODE_SUCCESS, "成功");
        put(ECODE_SYSTEM_ERROR, "系统异常");
        put(ECODE_NET_ERROR, "网络异常");
        put(ECODE_PARAMS_ERROR, "入参错误");
        put(ECODE_SERVICEID_ERROR, "服务ID不存在或者当前版本不支持");
        put(ECODE_REMOTE_SERVICE_ERROR, "远端服务执行错误");
        put(ECODE_LOCAL_SERVICE_NULL, "本地组件未注册");
        put(ECODE_APP_CONFIG_NONE, "未在BPaaS平台订阅服务");
        put(ECODE_APP_CONFIG_TIMEOUT, "拉应用配置信息超时");
        put(ECODE_APP_CONFIG_OTHER, "拉应用配置信息其他错误");
        put(ECODE_DOWNLOAD_ERROR_URL, "应用配置下载错误，下载地址错误");
        put(ECODE_ROUTE_NOT_HIT, "流程编排过程中，未满足路由条件");
        put(ECODE_SERVICE_TIMEOUT, "服务调用超时");
        put(ECODE_ENGINE_NULL, "服务调用失败");
        put(ECODE_NOT_INIT, "BPaaS未初始化");
        put(ECODE_INTERFACE_DEPRECATED, "接口废弃，请更新bpaas api sdk版本");
        put(ECODE_UNKNOW_ERROR, "未知错误");
        put(ECODE_SIGN_ERROR, "签约状态异常");
        put(ECODE_PACKAGENAME_ERROR, "非法调用");
        put(ECODE_NO_SUCH_COMPONETN_ID, "找不到对应组件，请检查abcp应用版本是否过低");
        put(ECODE_LOCAL_SERVICE_FAIL, "执行本地服务结束，中断流程");
        put(ECODE_ROUTE_FAIL, "执行决策失败，中断流程");
        put(ECODE_STOP_FAIL, "服务关闭失败");
        put(ECODE_CANCEL, "停止执行服务");

        put(ECODE_TINYCOMMNAD_ERROR, "小指令异常");
        put(ECODE_TINYCOMMNAD_NOT_START, "小指令未启动");
        put(ECODE_TINYCOMMNAD_CONNECT_TIMEOUT, "小指令连接超时");
        put(ECODE_TINYCOMMNAD_NO_RESPONSE, "小指令无响应");

        put(ECODE_PARAMS_NOT_CORRESPONDING, "系统异常,请确认传入的appId,appVersion,serviceCode是否和abcp平台保持一致");
        put(ECODE_APPID_SERVICECODE_ERROR, "入参错误,appId,serviceCode不能为空");
        put(ECODE_NOT_IOT_SDK_INIT, "IoT SDK 未初始化成功");
    }};

    /**
     * Returns "message(code)": for example, getMessage("E60002") gives "网络异常(E60002)". An unknown
     * or null code does not throw. map.get returns null and String.format prints it, so "E12345"
     * yields "null(E12345)".
     */
    public static String getMessage(String eCode) {
        // When the redirect is set, PatchProxy is offered the call first, and its value is
        // returned only if the result reports isSupported. Otherwise the method falls through to
        // the table lookup.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eCode}, null, 支Asm, true,
                    "getMessage(java.lang.String)", new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return String.format("%s(%s)", map.get(eCode), eCode);
    }

}

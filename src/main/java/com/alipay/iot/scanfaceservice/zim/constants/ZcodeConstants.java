/*
 * Maps the face flow's sub codes to short messages for the user. Each ZCODE_ constant is a code
 * string with exactly one entry in the static MESSAGES table, and getMessage formats a code's
 * message with the code appended. The table is filled once, when the class loads, and is only read
 * after that. A separate static field holds the last sub code passed to setSubcodeSeries and is
 * shared by every caller in the process. The MSG_ strings are reasons, not codes, and have no
 * entry in the table.
 */
package com.alipay.iot.scanfaceservice.zim.constants;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The sub codes ("Z" codes) the face flow reports to its callers, with their messages.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class ZcodeConstants {
    /**
     * Codes are compared as plain strings. The static block uses these same fields as its keys, so
     * changing a value here takes its message along with it.
     */
    public static final String ZCODE_SYSTEM_EXC = "Z1000";
    /**
     * The two system codes are in different series: ZCODE_SYSTEM_EXC is Z1000 and
     * ZCODE_SYSTEM_ERROR is Z6015, so a code's number range does not follow the group its name
     * suggests.
     */
    public static final String ZCODE_SYSTEM_ERROR = "Z6015";
    /**
     * Network and server-reply codes. For example, getMessage(ZCODE_NETWORK_ERROR) returns the
     * network message followed by "(Z1012)".
     */
    public static final String ZCODE_NETWORK_ERROR = "Z1012";
    public static final String ZCODE_NETWORK_RPC_ERROR = "Z1003";
    public static final String ZCODE_NETWORK_GATEWAY_LIMITATION = "Z1005";
    public static final String ZCODE_RESPONSE_IS_NULL = "Z1006";
    /**
     * Four separate timeout codes, Z1007 to Z1010, each with its own message, so a caller must
     * pick the one that matches the wait that ran out.
     */
    public static final String ZCODE_OUT_TIME = "Z1007";
    public static final String ZCODE_OVER_TIME = "Z1008";
    public static final String ZCODE_OVER_TIME_OUT = "Z1009";
    public static final String ZCODE_OVER_TIME_LOADING = "Z1010";
    /**
     * Back and exit by the user use the Z6 series, while exit-with-retry and choosing another
     * payment use Z1014 and Z1015.
     */
    public static final String ZCODE_USER_BACK = "Z6002";
    public static final String ZCODE_USER_EXIT = "Z6003";
    public static final String ZCODE_USER_EXIT_RETRY = "Z1014";
    public static final String ZCODE_USE_EXIT_OTHER_PAY = "Z1015";
    /**
     * Closing by another app has two codes, Z6016 and Z1017, and the message of Z1017 names the
     * standing mode.
     */
    public static final String ZCODE_ACTIVE_CLOSE_BY_OTHER_APP = "Z6016";
    /**
     * From Z1017 through Z1069 the codes run without gaps, one per line. A new constant that
     * reused a number would put a second entry with the same key, and the later message would
     * replace the earlier one.
     */
    public static final String ZCODE_STANDING_ACTIVE_CLOSE_BY_OTHER_APP = "Z1017";
    public static final String ZCODE_SMILE_ON_STOP = "Z1018";
    /**
     * Camera codes cover missing permission, no device, open failure and a broken stream, in that
     * order from Z1019.
     */
    public static final String ZCODE_NO_CAMERA_PERMISSION = "Z1019";
    public static final String ZCODE_ERROR_CAMERA_NO_DEVICE = "Z1020";
    public static final String ZCODE_ERROR_CAMERA_OPEN_FAILED = "Z1021";
    public static final String ZCODE_ERROR_CAMERA_STREAM_ERROR = "Z1022";
    /**
     * Sensor codes come in triples: color, depth, IR. Each failure kind (missing, open failed, no
     * permission, detached, stream, render) has one code per sensor type.
     */
    public static final String ZCODE_NOTFOUND_SENSOR = "Z1023";
    public static final String ZCODE_NO_COLOR_SENSOR = "Z1024";
    public static final String ZCODE_NO_DEPTH_SENSOR = "Z1025";
    public static final String ZCODE_NO_IR_SENSOR = "Z1026";
    public static final String ZCODE_OPEN_COLOR_SENSOR_FAILED = "Z1027";
    public static final String ZCODE_OPEN_DEPTH_SENSOR_FAILED = "Z1028";
    public static final String ZCODE_OPEN_IR_SENSOR_FAILED = "Z1029";
    public static final String ZCODE_COLOR_SENSOR_NO_PERMISSION = "Z1030";
    public static final String ZCODE_DEPTH_SENSOR_NO_PERMISSION = "Z1031";
    public static final String ZCODE_IR_SENSOR_NO_PERMISSION = "Z1032";
    public static final String ZCODE_COLOR_SENSOR_DETACH = "Z1033";
    public static final String ZCODE_DEPTH_SENSOR_DETACH = "Z1034";
    public static final String ZCODE_IR_SENSOR_DETACH = "Z1035";
    public static final String ZCODE_COLOR_STREAM_ERROR = "Z1036";
    public static final String ZCODE_DEPTH_STREAM_ERROR = "Z1037";
    public static final String ZCODE_IR_STREAM_ERROR = "Z1038";
    public static final String ZCODE_COLOR_RENDER_ERROR = "Z1039";
    public static final String ZCODE_DEPTH_RENDER_ERROR = "Z1040";
    public static final String ZCODE_IR_RENDER_ERROR = "Z1041";
    public static final String ZCODE_DEPTH_DAMAGE = "Z1042";
    /**
     * Algorithm and model codes follow the sensor codes, from algorithm init failure (Z1043) to a
     * null face image (Z1046).
     */
    public static final String ZCODE_INIT_PELSAFEN_ERROR = "Z1043";
    public static final String ZCODE_MODEL_LOADED_NOTMATCH_TGCONFIG = "Z1044";
    public static final String ZCODE_LIVENESS_ERROR = "Z1045";
    public static final String ZCODE_AVATAR_NULL_EXCEPTION = "Z1046";
    public static final String ZCODE_CAPTURE_UI_EXCEPTION = "Z1047";
    public static final String ZCODE_PRESENTATION_SHOW_EXCEPTION = "Z1048";
    /**
     * Configuration and feature-support codes; a caller that lacks the business config reports
     * Z1049.
     */
    public static final String ZCODE_MISS_BIZ_CONFIG = "Z1049";
    public static final String ZCODE_NO_THIS_FUNCTION = "Z1050";
    public static final String ZCODE_RETRY_ALERT = "Z1051";
    /**
     * Codes for the verify id, which BioAppManager takes from the caller or from the face-init
     * reply.
     */
    public static final String ZCODE_ZIMID_NULL = "Z1052";
    public static final String ZCODE_ZIMID_UNAVAILABLE = "Z1053";
    /**
     * Local verification codes come in pairs: a failure code and a limit-reached code, first for
     * the main check and then for the assisted one.
     */
    public static final String ZCODE_LOCAL_VERIFY_FAILED = "Z1054";
    public static final String ZCODE_LOCAL_VERIFY_NOTFOUND_LIMITED = "Z1055";
    public static final String ZCODE_LOCAL_ASSIST_VERIFY_FAILED = "Z1056";
    public static final String ZCODE_LOCAL_ASSIST_VERIFY_LIMITED = "Z1057";
    public static final String ZCODE_ASSIST_STRATEGY_EXIT = "Z1058";
    public static final String ZCODE_SINGLE_WILLINGNESS_FAIL = "Z1059";
    public static final String ZCODE_FACEID_RISK = "Z1060";
    public static final String ZCODE_SMILE_EXCEPTION = "Z1061";
    public static final String ZCODE_FACEID_MAX = "Z1062";
    public static final String ZCODE_SMILE_TOO_FAST = "Z1063";
    public static final String ZCODE_SMILE_OVERLAY_PERMISSION_INVALID = "Z1064";
    public static final String ZCODE_SMILE_NOAUTHORIZED = "Z1065";
    public static final String ZCODE_SMILE_MISSINGPARA = "Z1066";
    /**
     * Face-token codes: fetch failure, a bad token and a null token, Z1067 to Z1069.
     */
    public static final String ZCODE_SMILE_FTOKENFAILED = "Z1067";
    public static final String ZCODE_FTOKEN_ERROR = "Z1068";
    public static final String ZCODE_FTOKEN_IS_NULL = "Z1069";
    /**
     * After Z1069 the numbers skip: Z1073, Z1075, then Z1077 to Z1079, then Z1086 onward. Skipped
     * numbers have no message, so getMessage("Z1070") returns "null(Z1070)".
     */
    public static final String ZCODE_VERIFY_ERROR = "Z1073";
    public static final String ZCODE_GET_METAINFO_ERROR = "Z1075";
    public static final String ZCODE_FEATURE_ERROR = "Z1077";
    public static final String ZCODE_MODEL_LOADING_ERROR = "Z1078";
    public static final String ZCODE_AUTHTOKEN_VALIDATING_ERROR = "Z1079";
    public static final String ZCODE_FTOKEN_INIT_EXCEPTION = "Z1086";
    public static final String ZCODE_FTOKEN_GENERATE_EXCEPTION = "Z1087";
    /**
     * Three codes forbid face scanning: a general one, one when offline and one for security
     * reasons.
     */
    public static final String ZCODE_SMILE_FORBIDDEN_SMILE = "Z1088";
    public static final String ZCODE_SMILE_FORBIDDEN_SMILE_OFFLINE = "Z1089";
    public static final String ZCODE_SMILE_FORBIDDEN_SMILE_Soft_SECURITY = "Z1090";
    public static final String ZCODE_ROCKET_SCAN_FACE_UNAVAILABLE = "Z1091";
    /**
     * Account-side codes, from the payment amount limit (Z1092) to a missing verification factor
     * (Z1097).
     */
    public static final String ZCODE_OVER_PAYMENT_AMOUNT_MAX = "Z1092";
    public static final String ZCODE_USER_NOT_FOUND = "Z1093";
    public static final String ZCODE_USER_ACCOUNT_NOT_FOUND = "Z1094";
    public static final String ZCODE_NOT_REAL_NAME = "Z1095";
    public static final String ZCODE_MAINLAND_USER = "Z1096";
    public static final String ZCODE_NO_FACTOR = "Z1097";

    /** Reasons of a default result screen. */
    public static final String MSG_POLLING_EXIT = "polling exit";
    /**
     * These reasons are not keys in MESSAGES, so passing one to getMessage gives "null(polling
     * timeout)".
     */
    public static final String MSG_POLLING_TIMEOUT = "polling timeout";
    public static final String MSG_TR_NETWORK_ERROR = "network error";

    /**
     * Private and written only by the static block below; getMessage is its only reader.
     */
    private static final Map<String, String> MESSAGES = new HashMap<>();

    /** The sub code last shown to the user. */
    public static String subcodeSeries;

    static {
        // The puts follow the order of the constants above, one per code, so a new constant needs
        // a matching put here or its message comes out as null.
        MESSAGES.put(ZCODE_SYSTEM_EXC, "抱歉，系统出错了");
        MESSAGES.put(ZCODE_SYSTEM_ERROR, "系统异常");
        MESSAGES.put(ZCODE_NETWORK_ERROR, "网络异常");
        MESSAGES.put(ZCODE_NETWORK_RPC_ERROR, "网络请求失败");
        MESSAGES.put(ZCODE_NETWORK_GATEWAY_LIMITATION, "网关限流");
        MESSAGES.put(ZCODE_RESPONSE_IS_NULL, "服务端返回为空");
        MESSAGES.put(ZCODE_OUT_TIME, "刷脸超时");
        MESSAGES.put(ZCODE_OVER_TIME, "操作超时");
        MESSAGES.put(ZCODE_OVER_TIME_OUT, "等待超时");
        MESSAGES.put(ZCODE_OVER_TIME_LOADING, "加载超时");
        MESSAGES.put(ZCODE_USER_BACK, "用户返回");
        MESSAGES.put(ZCODE_USER_EXIT, "用户退出");
        MESSAGES.put(ZCODE_USER_EXIT_RETRY, "用户退出重试");
        MESSAGES.put(ZCODE_USE_EXIT_OTHER_PAY, "用户选择其他支付方式");
        MESSAGES.put(ZCODE_ACTIVE_CLOSE_BY_OTHER_APP, "其他app调用主动退出");
        MESSAGES.put(ZCODE_STANDING_ACTIVE_CLOSE_BY_OTHER_APP, "常驻模式下其他app调用主动退出");
        MESSAGES.put(ZCODE_SMILE_ON_STOP, "刷脸被中断");
        MESSAGES.put(ZCODE_NO_CAMERA_PERMISSION, "没有摄像头权限");
        MESSAGES.put(ZCODE_ERROR_CAMERA_NO_DEVICE, "没有摄像头设备");
        MESSAGES.put(ZCODE_ERROR_CAMERA_OPEN_FAILED, "摄像头打开失败");
        MESSAGES.put(ZCODE_ERROR_CAMERA_STREAM_ERROR, "摄像头数据流异常");
        MESSAGES.put(ZCODE_NOTFOUND_SENSOR, "未找到传感器");
        MESSAGES.put(ZCODE_NO_COLOR_SENSOR, "没有彩色传感器");
        MESSAGES.put(ZCODE_NO_DEPTH_SENSOR, "没有深度传感器");
        MESSAGES.put(ZCODE_NO_IR_SENSOR, "没有红外传感器");
        MESSAGES.put(ZCODE_OPEN_COLOR_SENSOR_FAILED, "彩色传感器打开失败");
        MESSAGES.put(ZCODE_OPEN_DEPTH_SENSOR_FAILED, "深度传感器打开失败");
        MESSAGES.put(ZCODE_OPEN_IR_SENSOR_FAILED, "红外传感器打开失败");
        MESSAGES.put(ZCODE_COLOR_SENSOR_NO_PERMISSION, "彩色传感器无权限");
        MESSAGES.put(ZCODE_DEPTH_SENSOR_NO_PERMISSION, "深度传感器无权限");
        MESSAGES.put(ZCODE_IR_SENSOR_NO_PERMISSION, "红外传感器无权限");
        MESSAGES.put(ZCODE_COLOR_SENSOR_DETACH, "彩色传感器断开");
        MESSAGES.put(ZCODE_DEPTH_SENSOR_DETACH, "深度传感器断开");
        MESSAGES.put(ZCODE_IR_SENSOR_DETACH, "红外传感器断开");
        MESSAGES.put(ZCODE_COLOR_STREAM_ERROR, "彩色数据流异常");
        MESSAGES.put(ZCODE_DEPTH_STREAM_ERROR, "深度数据流异常");
        MESSAGES.put(ZCODE_IR_STREAM_ERROR, "红外数据流异常");
        MESSAGES.put(ZCODE_COLOR_RENDER_ERROR, "彩色画面渲染异常");
        MESSAGES.put(ZCODE_DEPTH_RENDER_ERROR, "深度画面渲染异常");
        MESSAGES.put(ZCODE_IR_RENDER_ERROR, "红外画面渲染异常");
        MESSAGES.put(ZCODE_DEPTH_DAMAGE, "深度摄像头损坏");
        MESSAGES.put(ZCODE_INIT_PELSAFEN_ERROR, "人脸算法初始化失败");
        MESSAGES.put(ZCODE_MODEL_LOADED_NOTMATCH_TGCONFIG, "已加载模型与算法配置不匹配");
        MESSAGES.put(ZCODE_LIVENESS_ERROR, "活体检测失败");
        MESSAGES.put(ZCODE_AVATAR_NULL_EXCEPTION, "人脸图像为空");
        MESSAGES.put(ZCODE_CAPTURE_UI_EXCEPTION, "刷脸界面异常");
        MESSAGES.put(ZCODE_PRESENTATION_SHOW_EXCEPTION, "副屏显示异常");
        MESSAGES.put(ZCODE_MISS_BIZ_CONFIG, "缺少业务配置");
        MESSAGES.put(ZCODE_NO_THIS_FUNCTION, "不支持此功能");
        MESSAGES.put(ZCODE_RETRY_ALERT, "请重试");
        MESSAGES.put(ZCODE_ZIMID_NULL, "zimId为空");
        MESSAGES.put(ZCODE_ZIMID_UNAVAILABLE, "zimId不可用");
        MESSAGES.put(ZCODE_LOCAL_VERIFY_FAILED, "本地核身失败");
        MESSAGES.put(ZCODE_LOCAL_VERIFY_NOTFOUND_LIMITED, "本地核身未找到用户次数超限");
        MESSAGES.put(ZCODE_LOCAL_ASSIST_VERIFY_FAILED, "本地辅助核身失败");
        MESSAGES.put(ZCODE_LOCAL_ASSIST_VERIFY_LIMITED, "本地辅助核身次数超限");
        MESSAGES.put(ZCODE_ASSIST_STRATEGY_EXIT, "辅助核身策略退出");
        MESSAGES.put(ZCODE_SINGLE_WILLINGNESS_FAIL, "意愿确认失败");
        MESSAGES.put(ZCODE_FACEID_RISK, "人脸风险");
        MESSAGES.put(ZCODE_SMILE_EXCEPTION, "刷脸过程中出现异常");
        MESSAGES.put(ZCODE_FACEID_MAX, "人脸次数超限");
        MESSAGES.put(ZCODE_SMILE_TOO_FAST, "点击太快");
        MESSAGES.put(ZCODE_SMILE_OVERLAY_PERMISSION_INVALID, "没有授权悬浮窗权限");
        MESSAGES.put(ZCODE_SMILE_NOAUTHORIZED, "设备未授权");
        MESSAGES.put(ZCODE_SMILE_MISSINGPARA, "缺少必填参数");
        MESSAGES.put(ZCODE_SMILE_FTOKENFAILED, "获取刷脸凭证失败");
        MESSAGES.put(ZCODE_FTOKEN_ERROR, "刷脸凭证异常");
        MESSAGES.put(ZCODE_FTOKEN_IS_NULL, "刷脸凭证为空");
        MESSAGES.put(ZCODE_VERIFY_ERROR, "调用刷脸异常");
        MESSAGES.put(ZCODE_GET_METAINFO_ERROR, "获取metainfo异常");
        MESSAGES.put(ZCODE_FEATURE_ERROR, "人脸库初始化异常");
        MESSAGES.put(ZCODE_MODEL_LOADING_ERROR, "模型加载中");
        MESSAGES.put(ZCODE_AUTHTOKEN_VALIDATING_ERROR, "AuthToken校验中");
        MESSAGES.put(ZCODE_FTOKEN_INIT_EXCEPTION, "离线凭证初始化异常");
        MESSAGES.put(ZCODE_FTOKEN_GENERATE_EXCEPTION, "离线凭证生成异常");
        MESSAGES.put(ZCODE_SMILE_FORBIDDEN_SMILE, "暂不能刷脸");
        MESSAGES.put(ZCODE_SMILE_FORBIDDEN_SMILE_OFFLINE, "离线状态下暂不能刷脸");
        MESSAGES.put(ZCODE_SMILE_FORBIDDEN_SMILE_Soft_SECURITY, "安全原因暂不能刷脸");
        MESSAGES.put(ZCODE_ROCKET_SCAN_FACE_UNAVAILABLE, "刷脸服务暂不可用");
        MESSAGES.put(ZCODE_OVER_PAYMENT_AMOUNT_MAX, "超过支付金额上限");
        MESSAGES.put(ZCODE_USER_NOT_FOUND, "未找到用户");
        MESSAGES.put(ZCODE_USER_ACCOUNT_NOT_FOUND, "未找到用户账户");
        MESSAGES.put(ZCODE_NOT_REAL_NAME, "用户未实名");
        MESSAGES.put(ZCODE_MAINLAND_USER, "大陆用户");
        // This is the last put, and it holds the 85th code; the map ends up with as many entries
        // as there are ZCODE_ constants.
        MESSAGES.put(ZCODE_NO_FACTOR, "缺少核身因子");
    }

    /**
     * The message of a code, as "message(code)".
     */
    public static String getMessage(String code) {
        // Looks up the code and formats it as "message(code)". For example, ZCODE_USER_BACK gives
        // "用户返回(Z6002)". For an unknown or null code the lookup returns null, and String.format
        // prints it as the text "null".
        return String.format("%s(%s)", MESSAGES.get(code), code);
    }

    /**
     * Overwrites the shared value whatever it held. A null argument clears it, and it stays null
     * until the first call.
     */
    public static void setSubcodeSeries(String subCode) {
        subcodeSeries = subCode;
    }
}

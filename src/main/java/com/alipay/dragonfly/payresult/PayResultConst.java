/*
 * Holds the shared constants of the pay result component: parameter and config key names, fallback
 * values placed beside many of those keys, page status and tracking event names, integer type
 * codes, timing numbers, and bounds for amounts and code lengths. It has no methods or state of
 * its own, and other code reads the fields directly. Most fields are static final, and those ints
 * and Strings are compile-time constants, so their values are copied into the classes that use
 * them and a change here takes effect only once those classes are rebuilt too.
 */
package com.alipay.dragonfly.payresult;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultConst {
    public static final String ACTION =  "com.alipay.android.phone.inside.ads.action";

    /**
     * 商户传参：交易金额上下限
     */
    public static final double PAY_AMOUNT_MIN = 0.01;
    /**
     * Both bounds are doubles and 0.01 has no exact binary form, so a check against PAY_AMOUNT_MIN
     * matches an amount parsed from the text "0.01" but can miss one produced by double
     * arithmetic.
     */
    public static final double PAY_AMOUNT_MAX = 50000;
    /**
     * 微信支付结果码长度为18
     */
    public static final int WECHAT_CODE_LENGTH_18 = 18;

    /**
     * 阿里支付结果码长度为18或19
     */
    public static final int ALIPAY_CODE_LENGTH_18 = 18;
    /**
     * An 18-character code fits both WECHAT_CODE_LENGTH_18 and ALIPAY_CODE_LENGTH_18, so length
     * alone separates the two kinds only when it is 19.
     */
    public static final int ALIPAY_CODE_LENGTH_19 = 19;
    /**
     * debug tag
     */
    public final static String TAG = "PayResultConst";
    /**
     * 支付结果页样式类型
     **/
    public static String STATUS_SHOW_RESULT_LOADING = "SHOW_RESULT_LOADING";
    /**
     * These status names, and the tracking keys and the retry, close and searching values below,
     * are static but not final. They are therefore not compile-time constants, cannot serve as
     * switch case labels, and can be reassigned by any code for every reader.
     */
    public static String STATUS_SHOW_RESULT_ERROR = "SHOW_RESULT_ERROR";
    public static String STATUS_SHOW_RESULT_DEFAULT = "SHOW_RESULT_DEFAULT";
    public static String STATUS_SHOW_RESULT_SUCCESS = "SHOW_RESULT_SUCCESS";
    /**
     * 埋点key
     **/
    public static String BIZ_TYPE = "BIZ_TYPE";
    public static String BIZ_VALUE = "BIZ_VALUE";
    public static String STATUS_RETRY = "RETRY";
    /**
     * Same text as EVENT_VALUE_CLOSE, so String.equals treats the two as one value.
     */
    public static String STATUS_CLOSE = "CLOSE";
    /**
     * 轮询状态
     **/
    public static String STATUS_SHOW_RESULT_SEARCHING = "RESULT_SEARCHING";
    /**
     * 商户传参：原始SID
     */
    public static final String SID = "sid";
    public static final String ORI_APPID = "oriAppId";
    /**
     * 商户传参：支付结果微页面地址
     */
    public static final String URL = "url";
    /**
     * 商户传参：支付结果页version
     */
    public static final String VERSION_ = "version";
    /**
     * 商户传参：支付结果页数据版本
     */
    public static final String VERSION_DATA = "2.0";
    /**
     * 商户传参：支付结果页版本
     */
    public static final String VERSION = "3.0";
    /**
     * scheme链接整合时的mark
     */
    public static final String MARK_SLASH = "/";
    /**
     * scheme链接整合时的mark
     */
    public static final String MARK_COLON = ":";
    /**
     * scheme链接整合时的mark
     */
    public static final String MARK_QUESTION = "?";
    public static final String SOLDETEC_SCHEMA = "soldeTecSchema";
    public static final String APPID = "appId";
    public static final String ENGINE_SCHEMA = "engineSchema";
    public static final String LAUNCH_OK_DELAY = "launchOkDelay";
    public static final String CLOSE_BUSINESS_INFO = "closeBusinessInfo";
    public static final String EVENT_TRACKING = "eventTracking";
    /**
     * 设备信息
     */
    public final static String HW_ADDR = "HWaddr";
    public static final String DISPLAY_MODE = "displayMode";
    public static final String ENABLE_ALIPAY_SCANCODE_EASTER = "enableAlipayScanCodeEaster";
    public static final String ENABLE_ALIPAY_USER_SCANCODE_EASTER = "enableAlipayUserScanCodeEaster";
    public static final String ENABLE_VX_SCANCODE_EASTER = "enableVXScanCodeEaster";
    public static final String ENABLE_VX_USER_SCANCODE_EASTER = "enableVXUserScanCodeEaster";
    /**
     * A String, not a boolean. Comparing with equals is case-sensitive, so "True" does not match,
     * while Boolean.parseBoolean would accept it.
     */
    public static final String TRUE = "true";
    /**
     * 配置id，兜底
     */
    public static final String DEFAULT = "Default";
    public static final String TEST = "TEST";
    public static final String INSIDE_PARAMS_CALL_FROM_SMILE_ROCKET_APP = "RocketSmileApp";
    /**
     * t1端上事件追踪key
     */
    public static final String EVENT_KEY = "EVENT";
    public static final String EVENT_STATUS = "status";
    public static final String EVENT_VALUE_CLOSE = "CLOSE";
    public static final String EVENT_CLOSE_REASON_KEY = "CLOSE_REASON";
    public static final String EVENT_VAULE_REASON_CANCELLED = "CANCELLED";
    public static final String EVENT_VAULE_REASON_COUNT_DOWN_FINISH = "COUNT_DOWN_FINISH";
    public static final int SECOND_1000 = 1000;
    /**
     * 3 * 60 folds to 180 at compile time, and scaled by SECOND_1000 that is 180000.
     */
    public static final int PAGE_COUNT_DOWN_TIME = 3 * 60;
    public static final int PAYRESULT_ROCKET_RELEASE_TIME = 100;
    public static final String PAYRESULT_CUSTOMER_EVENT_CLICK = "PAYRESULT_CUSTOMER_EVENT_CLICK";
    public static final String PAYRESULT_EXPOSURE_DEFAULT = "PAYRESULT_EXPOSURE_DEFAULT";
    public static final String PAYRESULT_EXPOSURE_LOADING = "PAYRESULT_EXPOSURE_LOADING";
    public static final String PAYRESULT_EXPOSURE_SUCCESS = "PAYRESULT_EXPOSURE_SUCCESS";
    public static final String PAYRESULT_EXPOSURE_FAIL = "PAYRESULT_EXPOSURE_FAIL";
    public static final String PAYRESULT_EXPOSURE_AVAILABLE_PRIZE = "PAYRESULT_EXPOSURE_AVAILABLE_PRIZE";
    public static final String PAYRESULT_BOOTH_CREATE = "PAYRESULT_BOOTH_CREATE";
    /**
     * Kept as text, and Double.parseDouble of it gives the same double as PAY_AMOUNT_MIN.
     */
    public static final String PAYRESULT_DECALS_MEAN_VALUE = "0.01";
    /**
     * cube下发key值
     **/
    public static final String CUBE_RES_NATIVE_LAUCHER_OK = "NativeLaunchOK";
    public static final String CUBE_RES_EXIT = "exit";
    public static final String CUBE_RES_CLOSE = "close";
    public static final String CUBE_RES_POSTNOTIFICATION = "postNotification";
    public static final String CLOSE_MERGEPAYRESULT = "closeMergePayresult";
    public static final String CLOSE_PAYRESULTONLINEV2 = "closePayResultOnLineV2";
    public static final String CLOSE_FORCE_CLEAR_RESULT_TASK = "closeForceClearResultTask";
    public static final String CLOSE_PAY_RESULT_MARKETING_VOICE = "closePayResultMarketingVoice";
    public static final String CLOSE_VOICE_TAIL_PRIORITY_SORT = "closeVoiceTailPrioritySort";
    public static final String SHOW_DEFAULT_ADS = "defaultAdsHUrl";
    /**
     * From here on, most key strings are followed by a constant with the same prefix plus _VALUE
     * or _DEFAULT that holds a boolean, int or String for that key. The decalsMean key pairs with
     * PAYRESULT_DECALS_MEAN_VALUE above, and closeFlashDetail and enableOnEvent have no partner.
     */
    public static final String PAYRESULT_CLOSE_DECALS = "closeDecals";
    public static final boolean PAYRESULT_CLOSE_DECALS_VALUE = false;
    public static final String PAYRESULT_DECALS_MEAN = "decalsMean";
    public static final String PAYRESULT_CLOSE_ROCKET_PAGE = "closeRocketPage";
    /**
     * Unlike most flags here, this one is true, as are the defaults for
     * closeStageOneUpdateContent, closePreHotWebview and closePreHotPayResult.
     */
    public static final boolean PAYRESULT_CLOSE_ROCKET_PAGE_VALUE = true;
    public static final String PAYRESULT_CLOSE_ROCKET_ANIM = "closeRocketAnim";
    public static final boolean PAYRESULT_CLOSE_ROCKET_ANIM_VALUE = false;
    public static final String PAYRESULT_CLOSE_STAGE_ONE_UPDATE_CONTENT = "closeStageOneUpdateContent";
    public static final boolean PAYRESULT_CLOSE_STAGE_ONE_UPDATE_CONTENT_VALUE = true;
    public static final String PAYRESULT_CLOSE_BOOTH_LOOP = "closeBoothLoop";
    public static final boolean PAYRESULT_CLOSE_BOOTH_LOOP_VALUE = false;
    public static final String PAYRESULT_ROCKET_APPID = "rocketAppId";
    public static final String PAYRESULT_ROCKET_APPID_VALUE = "YOUR_ROCKET_APP_ID";
    public static final String PAYRESULT_VALUE_CLOSELDC = "closeLdc";
    public static final boolean PAYRESULT_VALUE_CLOSELDC_DEFAULT = false;
    public static final String PAYRESULT_VALUE_CLOSECUBE = "closeCube";
    public static final boolean PAYRESULT_VALUE_CLOSECUBE_DEFAULT = false;
    public static final String PAYRESULT_VALUE_CLOSECUBE_BIZTIME = "closeCubeBiztime";
    public static final boolean PAYRESULT_VALUE_CLOSECUBE_BIZTIME_DEFAULT = false;
    public static final String PAYRESULT_VALUE_CLOSANIM = "closeAnim";
    public static final boolean PAYRESULT_VALUE_CLOSANIM_DEFAULT = false;
    public static final String PAYRESULT_VALUE_CLOSEMQTT = "closeMqtt";
    public static final boolean PAYRESULT_VALUE_CLOSEMQTT_DEFAULT = false;

    public static final String PAYRESULT_VALUE_CLOSEPREWEBVIEW = "closePreWebview";
    public static final boolean PAYRESULT_VALUE_CLOSEPREWEBVIEW_DEFAULT = false;

    public static final String PAYRESULT_VALUE_CLOSEPREHOTWEBVIEW = "closePreHotWebview";
    public static final boolean PAYRESULT_VALUE_CLOSEPREHOTWEBVIEW_DEFAULT = true;

    public static final String PAYRESULT_VALUE_CLOSEPREHOTPAYRESULT = "closePreHotPayResult";
    public static final boolean PAYRESULT_VALUE_CLOSEPREHOTPAYRESULT_DEFAULT = true;

    public static final String PAYRESULT_VALUE_CLOSESINGLEWEBVIEW = "closeSingleWebview";
    public static final boolean PAYRESULT_VALUE_CLOSESINGLEWEBVIEW_DEFAULT = false;

    public static final String PAYRESULT_VALUE_CLOSEWXPAYRESULT = "closeWxPayResult";
    public static final boolean PAYRESULT_VALUE_CLOSEWXPAYRESULT_DEFAULT = false;
    public static final String PAYRESULT_VALUE_CLOSE_DISPATCH_KEYEVENT = "closeDispatchKeyEvent";
    public static final boolean PAYRESULT_VALUE_CLOSE_DISPATCH_KEYEVENT_DEFAULT = false;
    public static final String PAYRESULT_VALUE_CLOSE_FLASHDETAIL = "closeFlashDetail";
    /**
     * Holds "enableOnEvent", and a lookup matches that string, not the field name.
     */
    public static final String PAYRESULT_VALUE_CLOSE_ENABLTONEVENT = "enableOnEvent";
    public static final String PAYRESULT_SHOWADSLIMIT = "showAdsLimit";
    public static final int PAYRESULT_SHOWADSLIMIT_VALUE = 0;
    public static final String PAYRESULT_VALUE_SHOWTIMEOUT = "showTimeout";
    public static final int PAYRESULT_VALUE_SHOWTIMEOUT_DEFAULT = 3;
    public static final String PAYRESULT_VALUE_ADSTIMEOUT = "adsTimeout";
    public static final int PAYRESULT_VALUE_ADSTIMEOUT_DEFAULT = 5;
    /**
     * Same text as SOLDETEC_SCHEMA, so both names address one key.
     */
    public static final String PAYRESULT_VALUE_BPAASSCHEMA = "soldeTecSchema";
    /**
     * The link has the scheme, colon, slashes, path, question mark and query shape named by
     * MARK_COLON, MARK_SLASH and MARK_QUESTION above.
     */
    public static final String PAYRESULT_VALUE_BPAASSCHEMA_DEFAULT = "soldetec://platformapi/startapp?appId=YOUR_SOLDETEC_APP_ID&subUrl=www/coupon_package.html";
    /**
     * The type codes here and TYPE_NORMAL and TYPE_DEFAULT below are distinct final ints (2000 to
     * 2005 and 2007), so they can be switch case labels.
     */
    public static final int TYPE_ERROR = 2002;
    public static final int TYPE_CLOSE = 2003;
    public static final int TYPE_ADD_SESSION = 2004;
    public static final int TYPE_SCAN = 2005;
    public static final int TYPE_POS_SCAN = 2007;
    public static final String TYPE_PAYRESULT = "PayResult";
    /**
     * 毫秒单位
     */
    public static final int UNIT_MILLISECOND = 1000;
    /**
     * Multiplied by UNIT_MILLISECOND, 15 gives 15000, and RESULT_TIME_DEFAULT's 5 gives 5000.
     */
    public static final int SERCHING_TIME_DEFAULT = 15;
    public static final int RESULT_TIME_DEFAULT = 5;
    public static final int TYPE_NORMAL = 2000;
    public static final int TYPE_DEFAULT = 2001;
    public static final String OFFSCREEN = "offscreen";
    public static final String THUNDER = "thunder";
    public static final String H5 = "h5";
    public static final String T1_LITE_L = "T1-Lite-L";

    /*Status*/
    public static final String ERROR = "Error";
    /**
     * Case differs across these status strings ("Error", "timeout", "MEMBER", "Success"), so
     * equals must match it exactly.
     */
    public static final String TIMEOUT = "timeout";
    public static final String MEMBER = "MEMBER";
    public static final String SUCCESS = "Success";
    /* style */
    public static final String STYLE_TYPE_VALUE_2 = "2";
    /**
     * 容器的初始容量
     */
    public final static int INITIAL_CAPACITY_30 = 30;
}

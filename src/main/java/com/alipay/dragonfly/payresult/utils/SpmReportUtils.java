/*
 * Builds analytics events for a payment-result and booth display flow and sends them. Each
 * business moment (payment done, result query, booth query, token creation, page timeout,
 * exception, timing) becomes a string map tagged with a fixed event id and, for the map-building
 * methods, the biz code "smile". Every reporting path ends in report, which stamps a biztime when
 * one is missing, logs the call at once and hands the map to the event logger on a named
 * background thread. Static fields hold per-payment state that many methods copy into their maps.
 * payActionAfter sets componentType, payType and payBizType and clears eventTracking, so it should
 * run before the other reports of the same payment. Barcode helpers classify a code by its length
 * and prefix, and a few methods adjust the logger's shared context or force an upload.
 */
package com.alipay.dragonfly.payresult.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.EventLoggerContext;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * spm上报工具类。
 * 使用前，先调用queryPayResultInfoStart()方法，然后去查询支付结果。查询结束后调用queryPayResultInfoEnd()
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SpmReportUtils {

    /**
     * 组件类型
     */
    public static final String COMPONENT_TYPE_EGG_BOX = "eggbox";
    /**
     * Component type that exitByKeyBoard always reports, whatever the shared componentType holds.
     */
    public static final String COMPONENT_TYPE_PAYRESULT_BOX = "payresultbox";
    public static final String COMPONENT_TYPE_BOOTH_BOX = "boothbox";
    public static final String IOT_SPM = "iotSpm";
    public static final String PERF = "perf";
    public static final String IOT = "iot";
    public static final String BEHAVIOR = "behavior";
    public static final String EXCEPTION = "exception";
    /**
     * Key that report and reportByCube check before filling in a timestamp, so a biztime already
     * in the map is kept rather than overwritten.
     */
    public static final String BIZTIME = "biztime";
    public static final String PARAMS_KEY_BIZ_TYPE = "bizType";
    private static final String PARAMS_KEY_EVENT_ID = "eventId";
    public static final String PARAMS_KEY_ITEM_TYPE = "item_type";
    /**
     * Evaluates to "SpmReportUtils" and is used as the tag for every BioLog line written here.
     */
    public static final String TAG = SpmReportUtils.class.getSimpleName();
    /**
     * Passed as the bizType of every event that this class builds from its own map, and as the
     * upload target in forceUpload; reportByCube instead passes the seed id taken from its JSON.
     */
    public static final String SPM_BIZ_CODE_SMILE = "smile";
    /**
     * 支付后上报
     */
    private static final String SPM_EVENT_ID_1011110 = "1011110";
    private static final String SPM_EVENT_ID_1011111 = "1011111";
    /**
     * 异常上报
     */
    private static final String SPM_EVENT_ID_1011112 = "1011112";
    /**
     * 返回值上报
     */
    private static final String SPM_EVENT_ID_1011113 = "1011113";
    /**
     * 耗时上报
     */
    private static final String SPM_EVENT_ID_1011118 = "1011118";
    /**
     * 顶层首页创建
     */
    private static final String SPM_EVENT_ID_1011145 = "1011145";
    /**
     * boothToken创建
     */
    private static final String SPM_EVENT_ID_1011146 = "1011146";
    /**
     * boothVerify RPC CALL时上报的数据
     */
    private static final String SPM_EVENT_ID_1011147 = "1011147";
    /**
     * 查询默认展位开始
     */
    private static final String SPM_EVENT_ID_1011148 = "1011148";
    /**
     * 查询默认展位结束
     */
    private static final String SPM_EVENT_ID_1011149 = "1011149";
    /**
     * 二维码摇奖rpc The event of QR prize rpc.
     */
    private static final String SPM_EVENT_ID_1011150 = "1011150";
    /**
     * 二维码摇奖rpc The event of QR prize rpc.
     */
    private static final String SPM_EVENT_ID_1011151 = "1011151";
    /**
     * querybooth 不展示的事件
     */
    private static final String SPM_EVENT_ID_1011160 = "1011160";

    private static final String SPM_EVENT_ID_1011211 = "1011211";

    private static final String SPM_EVENT_ID_1011239 = "1011239";
    private static final String SPM_EVENT_ID_1011240 = "1011240";
    private static final String SPM_EVENT_ID_1011246 = "1011246";
    private static final String SPM_EVENT_ID_1011284 = "1011284";
    private static final String SPM_EVENT_ID_1011290 = "1011290";
    private static final String SPM_EVENT_ID_1011291 = "1011291";
    //接收到展位动作
    private static final String SPM_EVENT_ID_1011309 = "1011309";
    //发送onEvent
    private static final String SPM_EVENT_ID_1011310 = "1011310";
    public static final String SPM_EVENT_ID_1011857 = "1011857";

    private static final String SPM_EVENT_ID_1011998 = "1011998";

    private static final String SPM_EVENT_ID_1011719 = "1011719";

    private static final String SPM_EVENT_ID_101179 = "101179";
    private static final String SPM_EVENT_ID_101182 = "101182";
    private static final String SPM_EVENT_ID_101183 = "101183";
    private static final String SPM_EVENT_ID_101184 = "101184";
    private static final String SPM_EVENT_ID_101185 = "101185";
    private static final String SPM_EVENT_ID_101186 = "101186";
    private static final String SPM_EVENT_ID_101189 = "101189";
    private static final String SPM_EVENT_ID_101191 = "101191";
    private static final String SPM_EVENT_ID_101192 = "101192";
    private static final String SPM_EVENT_ID_101193 = "101193";
    private static final String SPM_EVENT_ID_101195 = "101195";

    public static final String SPM_KEY_COMPONENT_TYPE = "component_type";
    private static final String SPM_KEY_RESULT = "result";

    private static final String SPM_KEY_APPID = "appId";
    private static final String SPM_KEY_BIZID = "bizid";
    /**
     * The "bizType" key is distinct from the "biz_type" key on the next line. reportByCube reads
     * the seed id from "bizType" in the incoming JSON, and reportCostTime(String, long, Map)
     * writes its bizType argument under it. Most other methods write the shared payBizType under
     * "biz_type".
     */
    private static final String SPM_KEY_BIZTYPE = "bizType";
    /**
     * Receives the shared payBizType in most reports; queryEggStart and queryEggEnd put
     * PAY_TYPE_OTHER_BAR here instead.
     */
    private static final String SPM_KEY_BIZ_TYPE = "biz_type";

    private static final String SPM_KEY_BOOTHCONTENT = "boothContent";
    private static final String SPM_KEY_DYNAMIC_ID_TYPE = "dynamicIdType";
    private static final String SPM_KEY_CALL_FROM = "callFrom";

    private static final String SPM_KEY_ONLINE = "online";

    private static final String SPM_KEY_CAMP_ID = "camp_id";

    private static final String SPM_KEY_ACTIVITY_ID = "activity_id";
    private static final String SPM_KEY_AUDIO_URL = "audio_url";
    private static final String SPM_KEY_IS_FROM_PUSH = "isFromPush";
    private static final String SPM_KEY_RESULT_VERSION = "resultVersion";
    private static final String SPM_KEY_BOOTH_VERSION = "boothVersion";
    private static final String SPM_KEY_PUSH_VERSION = "pushVersion";
    private static final String SPM_KEY_SHOW_PAYRESULT_BOX = "showPayResultBox";
    private static final String SPM_KEY_AUDIO_START_TIME = "audioStartTime";
    private static final String SPM_KEY_AUDIO_END_TIME = "audioEndTime";
    private static final String SPM_KEY_SUCCESS = "success";
    private static final String SPM_KEY_IS_SUCCESS = "is_success";
    //下面是公共参数
    private static final String SPM_KEY_TRADE_NO = "tradeNo";
    private static final String SPM_KEY_TRADENO = "tradeNo";
    //boothToken
    private static final String SPM_KEY_BOOTH_TOKEN = "boothToken";
    private static final String SPM_KEY_RPC_TRACE_ID = "rpcTraceId";
    private static final String SPM_PAY_TRACE_ID = "payTraceId";
    private static final String SPM_KEY_RESULT_CODE = "result_code";
    private static final String SPM_KEY_SUBCODE = "subCode";
    private static final String SPM_KEY_SUBMSG = "subMsg";
    private static final String SPM_KEY_COST_TIME = "cost_time";
    private static final String SPM_KEY_COST_TIME_ADS = "cost_time_ads";
    private static final String SPM_KEY_COST_TIME_ADS_CREATE = "cost_time_ads_create";
    private static final String SPM_KEY_COST_TIME_PRIZE = "cost_time_prize";
    private static final String SPM_KEY_COST_TIME_CREATE = "cost_time_create";
    private static final String SPM_KEY_COSTTIME = "costTime";
    private static final String SPM_KEY_PAGE_TAG = "pageTag";
    private static final String SPM_KEY_PAGE_TYPE = "pageType";
    private static final String SPM_KEY_OFF_SCREEN = "offscreen";
    private static final String SPM_KEY_ITEM_TYPE = "item_type";
    private static final String SPM_KEY_SUB_ITEM_TYPE = "sub_item_type";
    private static final String SPM_KEY_BARCODE = "barcode";
    private static final String SPM_KEY_STATUS = "status";
    private static final String SPM_KEY_STAGE = "stage";
    /**
     * Value that separates sub-kinds sharing one event id: reportException writes
     * "componentException", reportRespose "componentResponse" and every reportCostTime overload
     * "costTime".
     */
    public static final String SPM_KEY_SEED = "seed";
    private static final String SPM_KEY_ENGINE_TYPE = "engine_type";
    private static final String SPM_KEY_REASON = "reason";
    private static final String SPM_KEY_SPACE_CODE = "space_code";
    private static final String SPM_KEY_PAYRESULT_CONTENT = "payresult_content";
    //query type
    private static final String SPM_KEY_QUERY_TYPE = "queryType";
    public static final String SPM_KEY_FTOKEN = "ftoken";
    private static final String PARAMS_KEY_EXT_PARAMS = "extParams";
    // 事件追踪
    private static final String SPM_KEY_EVENT_TRACKING = "eventTracking";
    public static final String SPM_KEY_BIZ_TID = "bizTid";
    public static final String SPM_KEY_REMOTE_LOG_ID = "remoteLogID";
    public static final String SPM_KEY_SOURCE = "source";
    /**
     * Thread name and group passed with every executeSerially call here (report, forceUpload,
     * resetEventCommonExt, setEventCommonExt), so these tasks share one executor key.
     * reportByCube(String) uses ThreadUtils.execute for its parsing step and only joins this queue
     * when it calls report.
     */
    public final static String THREAD_NAME_PAY_RESULT_SPM_REPORT = "PayResult-SpmReport";
    public final static String THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS = "PayResult-SpmReportUtils";
    /**
     * Shared per-payment component type, overwritten by payActionAfter and read by many later
     * reports. It starts as "", so reports sent before any payActionAfter carry an empty value.
     */
    public static String componentType = "";
    /**
     * Shared payment type set by payActionAfter from its payType argument; copied into the payType
     * key of most events.
     */
    public static String payType = "";
    /**
     * Shared payment biz type set by payActionAfter; copied into the "biz_type" key of most
     * events.
     */
    public static String payBizType = "";
    /**
     * Set by boothCreate(), boothCreate(BoothInfo) and boothCreate(BoothInfo, String), then read
     * by boothCreate(String) and reported as "true" or "false". Calling boothCreate(String)
     * directly reuses whatever value the last of those calls left.
     */
    public static boolean offscreen = false;
    /**
     * Shared tracking string that setEventTracking keeps non-null and payActionAfter clears to "",
     * so each payment starts without the previous one's value.
     */
    public static String eventTracking = "";
    /**
     * Added by reportByCube under resultVersion only when it is non-empty; its default ""
     * therefore adds nothing.
     */
    public static String resultVersion = "";
    /**
     * Monotonic timestamp in milliseconds since boot from SystemClock.elapsedRealtime. It is taken
     * at class load and refreshed by payActionAfter, boothCreate(String) and boothCreateFail.
     */
    private static long payActionAfterTime = SystemClock.elapsedRealtime();
    /**
     * 未知的
     */
    private static final String UNKNOWN = "unknown";
    /**
     * 一般支付渠道
     */
    public static final String PAY_TYPE_ALIPAY_BAR = "alipay_bar";
    /**
     * Result of getBizType for an 18-character barcode starting with "13" that isAlipayQrCode
     * rejected.
     */
    public static final String PAY_TYPE_WECHAR_BAR = "wechat_bar";
    /**
     * Default result of getBizType when neither barcode rule matches, including null or empty
     * input.
     */
    public static final String PAY_TYPE_OTHER_BAR = "other_bar";

    public static final String PAY_TYPE_FACE = "face";
    public static final String PAY_TYPE_DVC_SCAN = "dvcScan";
    public static final String PAY_TYPE_USER_SCAN = "userScan";
    private static final String SPM_KEY_PAY_TYPE = "payType";
    private static final String SPM_KEY_CALLER_URL = "caller_url";
    private static final String SPM_KEY_PRIZE_ID = "prize_id";
    private static final String SPM_KEY_PRIZE_TYPE = "prize_type";
    /**
     * 上报参数Map的初始容量
     */
    private static final int INITIAL_CAPACITY = 30;

    public static void reportByH5(JSONObject h5JsonObj) {

    }

    public static void reportByH5(JSONObject h5JsonObj, String biztime) {

    }

    /**
     * Parses a JSON string and reports it as a cube event, with parsing and mapping done on a
     * background thread so the caller returns at once.
     */
    public static void reportByCube(final String jsonString) {
        // The timestamp is taken on the caller thread before the hand-off, so biztime reflects
        // when the event was raised rather than when the background task runs.
        final String biztime = BoothUtils.getTimestamp();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception thrown while parsing or mapping, such as malformed JSON, is
                    // logged and swallowed, so a bad payload only loses this one event.
                    reportByCube(JSON.parseObject(jsonString), biztime);
                } catch (Exception exception) {
                    // Logs the whole exception under TAG; nothing is rethrown to the caller.
                    BioLog.e(TAG, exception);
                }
            }
        });
    }

    /**
     * 云立方场景的SPM上报，联合处理
     */
    @SuppressWarnings("unchecked")
    public static void reportByCube(JSONObject h5JsonObj, String biztime) {
        // The JSON's "bizType" value becomes the bizType argument of report (the seed id for cube
        // events), not the payment biz type.
        String seedId = H5Utils.getString(h5JsonObj, SPM_KEY_BIZTYPE);
        String spmEventId = H5Utils.getString(h5JsonObj, "eventId");
        // extParams arrives as a nested JSON string; when it is present it is parsed into the map
        // that is sent, otherwise an empty map of INITIAL_CAPACITY is used.
        String extParams = h5JsonObj.getString(PARAMS_KEY_EXT_PARAMS);
        Map<String, String> params;
        if (!TextUtils.isEmpty(extParams)) {
            // The cast is unchecked, so the map holds whatever value types the JSON parser
            // produced for each key.
            params = (Map<String, String>) JSON.parse(extParams);
        } else {
            params = new HashMap<String, String>(INITIAL_CAPACITY);
        }
        // Only this event id also drives exposure bookkeeping: BoothUtils is told the item_type
        // from extParams, and the PayResultComponent, when registered, records the exposure time.
        if (TextUtils.equals(SPM_EVENT_ID_101183, spmEventId)) {
            String item_type = params.get(SPM_KEY_ITEM_TYPE);
            BoothUtils.getInstance().touchExposureBoothEvent(item_type);
            // The component lookup can return null when no PayResultComponent is registered, in
            // which case the exposure time is not recorded.
            PayResultComponent component = ServiceManager.getInstance().getComponent(PayResultComponent.class);
            //记录adcExposure的时间点。
            if (null != component) {
                component.setAdsExposureTime(SystemClock.elapsedRealtime());
            }
        }
        /* cube实时流无法获取到engineType，所以这里兼容使用engine_type */
        params.remove("engineType");
        // engine_type is always forced to "cube", overwriting any engine_type already present in
        // extParams.
        params.put(SPM_KEY_ENGINE_TYPE, "cube");
        // A biztime carried in extParams wins; otherwise the timestamp captured by the caller is
        // used, so report never needs to add its own.
        if (!params.containsKey(BIZTIME)) {
            params.put(BIZTIME, biztime);
        }
        // Keeps a tracking value already present in the payload and falls back to the shared
        // eventTracking only when the key is absent.
        if (!params.containsKey(SPM_KEY_EVENT_TRACKING)) {
            params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        }
        // These three keys are overwritten from shared state without checking. For example,
        // extParams {"payType":"x"} is sent with the current shared payType instead of "x".
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        // resultVersion is added only when non-empty, so an existing resultVersion in extParams
        // survives when the shared field is "".
        if (!TextUtils.isEmpty(resultVersion)) {
            params.put(SPM_KEY_RESULT_VERSION, resultVersion);
        }
        // Lowercase "appid" is a different key from SPM_KEY_APPID ("appId") and is copied even
        // when the JSON has no such field, giving a null value.
        params.put("appid", (String) h5JsonObj.get("appid"));
        // Sends under the JSON-supplied event id and seed id rather than the fixed "smile" code
        // used elsewhere.
        report(spmEventId, seedId, params);
    }

    /**
     * bizType在不同的业务场景下指向不同的含义，如cube的场景是seedId
     *
     * @param eventId  eventId
     * @param bizType  bizType
     * @param extParam 扩展参数
     */
    public static void report(final String eventId, final String bizType, final Map<String, String> extParam) {
        // Adds biztime to the caller's own map, so the caller sees the key afterwards; a null map
        // gets no biztime and is passed on as null.
        if (extParam != null && !extParam.containsKey(BIZTIME)) {
            extParam.put(BIZTIME, BoothUtils.getTimestamp());
        }
        // Logged synchronously on the calling thread, so the log shows events in call order even
        // though the write happens later.
        BioLog.i(TAG, "[report] eventId=" + eventId + ",bizCode=" + bizType + ",extParams=" + extParam);
        // The runnable captures the map reference, so any change the caller makes to the map after
        // this call may appear in the logged event; callers should hand over a map they no longer
        // touch.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // The actual write goes to the event logger with the event id, the bizType and the
                // map as they stand when the task runs.
                AlipayLoggerFactory.getEventLogger().event(eventId, bizType, extParam);
            }
        }, THREAD_NAME_PAY_RESULT_SPM_REPORT, THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
    }

    /**
     * 开始查询支付结果
     */
    public static void queryPayResultInfoStart() {
        // Marks the start of a payment-result query, taking a snapshot of the shared payment
        // fields at call time.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        report(SPM_EVENT_ID_101191, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 查询支付结果完毕
     *
     * @param isSuccess       是否成功
     * @param resultCode      结果
     * @param subCode         为什么
     * @param subMsg          子消息
     * @param queryType       query类型
     * @param smileRpcTraceId traceID
     */
    public static void queryPayResultInfoEnd(boolean isSuccess, String resultCode, String subCode, String subMsg, String queryType, String smileRpcTraceId) {

        // Closes the query started by queryPayResultInfoStart. result is written as "true" or
        // "false", and payresult_content is always sent empty.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_RESULT_CODE, resultCode);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_RESULT, String.valueOf(isSuccess));
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_PAYRESULT_CONTENT, "");
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_RPC_TRACE_ID, smileRpcTraceId);
        params.put(SPM_KEY_QUERY_TYPE, queryType);
        report(SPM_EVENT_ID_101192, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 记录开始查询展位
     *
     * @param source 数据来自哪一端
     */
    public static void queryAdsStart(String source) {

        // Records the start of a booth query; source names the side the data comes from, and the
        // shared payment fields are copied in.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_SOURCE, source);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_101185, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 展位填充完毕
     *
     * @param success      填充展位是否成功
     * @param subCode      subCode
     * @param subMsg       subMsg
     * @param source       从哪一端获取的数据
     * @param smileTraceId smile方给的 trace id
     * @param queryType    查询类型
     */
    public static void queryAdsEnd(boolean success, String subCode, String subMsg, String source, String smileTraceId, String queryType) {
        // Delegates with every optional field null; the full overload skips null or empty optional
        // fields, so they do not appear in the event.
        queryAdsEnd(success, subCode, subMsg, source, smileTraceId, queryType, null, null, null, null, null, null);
    }

    /**
     * Reports the end of a booth query; the required keys are put even when null, while the six
     * trailing optional arguments are added only when non-empty.
     */
    public static void queryAdsEnd(boolean success, String subCode, String subMsg, String source, String smileTraceId, String queryType, String boothContent, String dynamicIdType,
                                   String callFrom, String online, String ftoken, String boothToken) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_SOURCE, source);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_RESULT, String.valueOf(success));
        params.put(SPM_KEY_RPC_TRACE_ID, smileTraceId);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_QUERY_TYPE, queryType);
        // Each optional key is added only when its value is non-empty; for example, boothContent
        // "" and ftoken "abc" produce only ftoken.
        if (!TextUtils.isEmpty(boothContent)) {
            params.put(SPM_KEY_BOOTHCONTENT, boothContent);
        }
        if (!TextUtils.isEmpty(dynamicIdType)) {
            params.put(SPM_KEY_DYNAMIC_ID_TYPE, dynamicIdType);
        }
        if (!TextUtils.isEmpty(callFrom)) {
            params.put(SPM_KEY_CALL_FROM, callFrom);
        }
        if (!TextUtils.isEmpty(online)) {
            params.put(SPM_KEY_ONLINE, online);
        }
        if (!TextUtils.isEmpty(ftoken)) {
            params.put(SPM_KEY_FTOKEN, ftoken);
        }
        if (!TextUtils.isEmpty(boothToken)) {
            params.put(SPM_KEY_BOOTH_TOKEN, boothToken);
        }
        report(SPM_EVENT_ID_101186, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 查询默认展位启动
     *
     * @param source 来源
     */
    public static void queryDefaultAdsStart(String source) {
        // Start marker for the default booth query; paired with either queryDefaultAdsEnd
        // overload, which both use the matching end event id.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_SOURCE, source);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011148, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 总结默认展位
     *
     * @param source      来源
     * @param boothResult 本地展位管理的result表述
     */
    public static void queryDefaultAdsEnd(String source, BoothResult boothResult) {

        // Reports the end of the default booth query from a BoothResult; with a null result, only
        // source, payType, component_type and biz_type are sent.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_SOURCE, source);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        if (null != boothResult) {
            params.put(SPM_KEY_SUBCODE, boothResult.subCode);
            params.put(SPM_KEY_SUBMSG, boothResult.subMsg);
            // String concatenation turns whatever the result field holds into its text form before
            // it goes into the string map.
            params.put(SPM_KEY_RESULT, boothResult.result + "");
            params.put(SPM_KEY_RPC_TRACE_ID, boothResult.rpcTraceid);
        }
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011149, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 查询默认展位结束
     *
     * @param isSuccess    是否成功
     * @param subCode      子错误码
     * @param subMsg       子错误消息
     * @param source       来源
     * @param smileTraceId trace id
     * @param queryType    查询类型
     */
    public static void queryDefaultAdsEnd(boolean isSuccess, String subCode, String subMsg, String source, String smileTraceId, String queryType) {

        // Same event id as the BoothResult overload, but the outcome comes from plain arguments
        // and queryType is not included.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_SOURCE, source);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_RESULT, String.valueOf(isSuccess));
        params.put(SPM_KEY_RPC_TRACE_ID, smileTraceId);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011149, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 付款后的上报
     *
     * @param payBizType     bizType
     * @param ftoken         ftoken
     * @param barcode        条形码
     * @param componentType1 获取页面类型
     * @param payType        payType
     */
    public static void payActionAfter(String payBizType, String ftoken, String barcode, String componentType1, String payType) {
        // Delegates with tradeNo, channel and boothVersion null; the final overload omits those
        // keys and passes null to touchEnterBoothEvent.
        payActionAfter(payBizType, ftoken, barcode, componentType1, null, null, payType, null);
    }

    /**
     * 付款后的上报
     *
     * @param payBizType     bizType
     * @param ftoken         ftoken
     * @param barcode        条形码
     * @param componentType1 获取页面类型
     * @param payType        payType
     * @param boothVersion   boothVersion
     */
    public static void payActionAfter(String payBizType, String ftoken, String barcode, String componentType1, String payType, String boothVersion) {
        // Like the five-argument form but forwards boothVersion, which is reported and passed to
        // touchEnterBoothEvent.
        payActionAfter(payBizType, ftoken, barcode, componentType1, null, null, payType, boothVersion);
    }

    /**
     * 付款后的上报
     *
     * @param payBizType     bizType
     * @param ftoken         ftoken
     * @param barcode        条形码
     * @param componentType1 获取页面类型
     * @param tradeNo        tradeNo
     * @param channel        channel
     * @param payType        payType
     * @param boothVersion   boothVersion
     */
    public static void payActionAfter(String payBizType, String ftoken, String barcode, String componentType1, String tradeNo, String channel, String payType, String boothVersion) {
        // Adds callerUrl as null, which the final overload omits from the event.
        payActionAfter(payBizType, ftoken, barcode, componentType1, tradeNo, channel, payType, boothVersion, null);
    }

    /**
     * 付款后的上报
     *
     * @param componentType1 获取页面类型
     * @param boothVersion   boothVersion
     * @param callerUrl      callerUrl
     */
    public static void payActionAfter(String payBizType, String ftoken, String barcode, String componentType1, String tradeNo, String channel, String payType, String boothVersion, String callerUrl) {

        // Passes resultVersion1 as "", which the final overload treats as absent.
        payActionAfter(payBizType, ftoken, barcode, componentType1, tradeNo, channel, payType, boothVersion, callerUrl, "");
    }

    /**
     * 付款后的上报
     *
     * @param payBizType     bizType
     * @param ftoken         ftoken
     * @param barcode        条形码
     * @param componentType1 获取页面类型
     * @param tradeNo        tradeNo
     * @param channel        channel
     * @param payType        payType
     * @param boothVersion   boothVersion
     * @param callerUrl      callerUrl
     */
    public static void payActionAfter(String payBizType, String ftoken, String barcode, String componentType1, String tradeNo, String channel, String payType, String boothVersion, String callerUrl, String resultVersion1) {
        // Shared state is written before the map is built, so component_type in this event and in
        // every later report uses the new value.
        componentType = componentType1;
        // The parameter payType shadows the static field, which is why the class name qualifies
        // the assignment.
        SpmReportUtils.payType = payType;
        SpmReportUtils.payBizType = payBizType;
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);

        // Optional fields are added only when non-null and non-empty; ftoken and barcode, by
        // contrast, are always put, even when null.
        if (null != payType && !TextUtils.isEmpty(payType)) {
            params.put(SPM_KEY_PAY_TYPE, payType);
        }
        if (null != boothVersion && !TextUtils.isEmpty(boothVersion)) {
            params.put(SPM_KEY_BOOTH_VERSION, boothVersion);
        }
        params.put(SPM_KEY_FTOKEN, ftoken);
        params.put(SPM_KEY_BARCODE, barcode);
        if (null != tradeNo && !TextUtils.isEmpty(tradeNo)) {
            params.put(SPM_KEY_TRADE_NO, tradeNo);
        }
        if (null != channel && !TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        if (callerUrl != null && !TextUtils.isEmpty(callerUrl)) {
            params.put(SPM_KEY_CALLER_URL, callerUrl);
        }
        // Refreshes the shared timestamp for the new payment; boothCreate(String) and
        // boothCreateFail refresh it again later.
        payActionAfterTime = SystemClock.elapsedRealtime();
        // Clears tracking left from the previous payment, so setEventTracking must be called after
        // this method for its value to reach this payment's later events.
        eventTracking = "";
        // Only a non-empty resultVersion1 is reported; the shared resultVersion field is not
        // changed here.
        if (!TextUtils.isEmpty(resultVersion1)) {
            params.put(SPM_KEY_RESULT_VERSION, resultVersion1);
        }
        // The payment event is queued first, and then BoothUtils is told the top-level window
        // entered, with boothVersion possibly null.
        report(SPM_EVENT_ID_1011110, SPM_BIZ_CODE_SMILE, params);
        //顶层窗口创建
        BoothUtils.getInstance().touchEnterBoothEvent(boothVersion);
    }

    /**
     * 上层资源验证
     *
     * @param boothToken boothToken
     * @param isSuccess  是否成功
     * @param subCode    子错误码
     * @param subMsg     子错误消息
     */
    public static void boothTokenCreate(String boothToken, boolean isSuccess, String subCode, String subMsg) {
        // Delegates with an empty trace id, which is still sent as an empty rpcTraceId value.
        boothTokenCreate(boothToken, isSuccess, subCode, subMsg, "");
    }

    /**
     * 上层资源验证
     *
     * @param boothToken    boothToken
     * @param isSuccess     是否成功
     * @param subCode       子错误码
     * @param subMsg        子错误消息
     * @param smileRpcTrace smile上的traceid
     */
    public static void boothTokenCreate(String boothToken, boolean isSuccess, String subCode, String subMsg, String smileRpcTrace) {
        // Delegates with all five trailing optionals null, so source, costTime, ftoken, space_code
        // and callFrom are left out.
        boothTokenCreate(boothToken, isSuccess, subCode, subMsg, smileRpcTrace, null, null, null, null, null);
    }

    /**
     * Reports the outcome of creating a boothToken together with the shared payment fields; the
     * trailing five arguments are optional and added only when non-empty.
     */
    public static void boothTokenCreate(String boothToken, boolean isSuccess, String subCode, String subMsg, String smileRpcTrace, String source, String costTime, String ftoken,
                                        String spaceCode, String callFrom) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_BOOTH_TOKEN, boothToken);
        // The success flag is written twice, under result here and under is_success below, both as
        // "true" or "false".
        params.put(SPM_KEY_RESULT, String.valueOf(isSuccess));
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_RPC_TRACE_ID, smileRpcTrace);
        if (!TextUtils.isEmpty(source)) {
            params.put(SPM_KEY_SOURCE, source);
        }
        if (!TextUtils.isEmpty(costTime)) {
            // costTime is sent under "costTime", a different key from the "cost_time" used by the
            // reportCostTime methods.
            params.put(SPM_KEY_COSTTIME, costTime);
        }
        params.put(SPM_KEY_IS_SUCCESS, String.valueOf(isSuccess));
        if (!TextUtils.isEmpty(ftoken)) {
            params.put(SPM_KEY_FTOKEN, ftoken);
        }
        if (!TextUtils.isEmpty(spaceCode)) {
            params.put(SPM_KEY_SPACE_CODE, spaceCode);
        }
        if (!TextUtils.isEmpty(callFrom)) {
            params.put(SPM_KEY_CALL_FROM, callFrom);
        }
        report(SPM_EVENT_ID_1011146, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 收银台退场
     *
     * @param ftoken       ftoken
     * @param boothToken   boothToken
     * @param componentType 页面类型
     * @param callerUrl    callerUrl
     */
    public static void payActionClose(String ftoken, String boothToken, String componentType, String callerUrl) {
        // The componentType parameter shadows the shared field, so this event carries the caller's
        // value and leaves the shared state unchanged.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_BOOTH_TOKEN, boothToken);
        // callerUrl and boothToken are put even when null, unlike the optional handling in
        // payActionAfter.
        params.put(SPM_KEY_CALLER_URL, callerUrl);
        report(SPM_EVENT_ID_1011211, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * boothCreate
     */
    public static void boothCreate() {
        // Resets offscreen to false before reporting, so a value left by an earlier BoothInfo call
        // is not carried into this event.
        offscreen = false;
        boothCreate("");
    }

    public static void boothCreate(BoothInfo info) {
        // A null info counts as on-screen (offscreen false) rather than failing.
        offscreen = (null != info) ? info.offscreen : false;
        boothCreate("");
    }

    public static void boothCreate(BoothInfo info, String PushVersion) {
        // Same as the BoothInfo overload but forwards PushVersion, which is reported only when
        // non-empty.
        offscreen = (null != info) ? info.offscreen : false;
        boothCreate(PushVersion);
    }

    /**
     * 顶层首页创建
     */
    public static void boothCreate(String PushVersion) {
        // Reports top-level page creation using the offscreen value the caller overloads set, plus
        // the shared payment fields and eventTracking.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        if (!TextUtils.isEmpty(PushVersion)) {
            params.put(SPM_KEY_PUSH_VERSION, PushVersion);
        }
        // Re-bases the shared timestamp to the moment the page was created.
        payActionAfterTime = SystemClock.elapsedRealtime();
        // offscreen is sent as "true" or "false".
        params.put(SPM_KEY_OFF_SCREEN, offscreen + "");
        report(SPM_EVENT_ID_1011145, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * boothVerify RPC CALL时上报的数据
     *
     * @param isSuccess 是否成功
     * @param subCode   子错误码
     * @param subMsg    子错误消息
     * @param boothToken token
     */
    public static void boothValidate(boolean isSuccess, String subCode, String subMsg, String boothToken) {
        // Delegates with PushVersion null, which the next overload omits.
        boothValidate(isSuccess, subCode, subMsg, boothToken, null);
    }

    /**
     * Reports the booth verification RPC outcome; the boothToken is always put, and PushVersion
     * only when non-empty.
     */
    public static void boothValidate(boolean isSuccess, String subCode, String subMsg, String boothToken, String PushVersion) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_RESULT, String.valueOf(isSuccess));
        params.put(SPM_KEY_BOOTH_TOKEN, boothToken);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        if (!TextUtils.isEmpty(PushVersion)) {
            params.put(SPM_KEY_PUSH_VERSION, PushVersion);
        }
        report(SPM_EVENT_ID_1011147, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * boothVerify RPC CALL时上报的数据
     *
     * @param isSuccess 是否成功
     * @param subCode   子错误码
     * @param subMsg    子错误消息
     */
    public static void boothValidate(boolean isSuccess, String subCode, String subMsg) {
        // Passes an empty boothToken, which is still sent as an empty value rather than omitted.
        boothValidate(isSuccess, subCode, subMsg, "");
    }

    /**
     * 非正常case 顶层窗口不做展示
     *
     * @param subCode 子错误码
     * @param subMsg  子错误消息
     */
    public static void boothCreateFail(String subCode, String subMsg) {
        // Delegates with reason null; the key is still put with a null value.
        boothCreateFail(subCode, subMsg, null);
    }

    /**
     * Reports that the top-level window is not shown, with the shared payment fields and
     * eventTracking, and re-bases the shared timestamp as boothCreate does.
     */
    public static void boothCreateFail(String subCode, String subMsg, String reason) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_REASON, reason);
        payActionAfterTime = SystemClock.elapsedRealtime();

        report(SPM_EVENT_ID_1011160, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 用户退出
     *
     * @param pageTag  页面标签
     * @param itemType itemtype
     */
    public static void pageUserExit(String pageTag, String itemType) {

        // Reports a user leaving a page, tagged with the page tag, the item type and the current
        // eventTracking.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_PAGE_TAG, pageTag);
        params.put(SPM_KEY_ITEM_TYPE, itemType);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        report(SPM_EVENT_ID_101189, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * page超时
     *
     * @param pageTag  页面标签
     * @param itemType itemtype
     */
    public static void pageTimeout(String pageTag, String itemType) {
        // Defaults offscreen to false, so this timeout is reported as "false" under offscreen.
        pageTimeout(pageTag, itemType, false);
    }

    /**
     * Because boolean cannot be null, a call such as pageTimeout(tag, type, null) resolves to the
     * String overload below, not this one.
     */
    public static void pageTimeout(String pageTag, String itemType, boolean os) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_PAGE_TAG, pageTag);
        params.put(SPM_KEY_ITEM_TYPE, itemType);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        // Unlike boothCreate, this reports the os argument rather than the shared offscreen field.
        params.put(SPM_KEY_OFF_SCREEN, String.valueOf(os));
        report(SPM_EVENT_ID_101195, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * page超时
     *
     * @param pageTag       页面标签
     * @param itemType      itemtype
     * @param componentType 类型
     */
    public static void pageTimeout(String pageTag, String itemType, String componentType) {
        // Same timeout event, but with the caller's componentType instead of the shared one and no
        // offscreen key at all.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_PAGE_TAG, pageTag);
        params.put(SPM_KEY_ITEM_TYPE, itemType);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        report(SPM_EVENT_ID_101195, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 记录程序异常时候
     *
     * @param componentType 类型
     * @param subCode       子错误码
     * @param subMsg        子错误消息
     */
    public static void reportException(String componentType, String subCode, String subMsg) {
        // Delegates with no extra parameters, so only the standard exception keys are sent.
        reportException(componentType, subCode, subMsg, null);
    }

    /**
     * 状态码
     *
     * @param subCode 子错误码
     * @param subMsg  子错误消息
     */
    public static void reportException(String subCode, String subMsg) {
        // Uses the shared componentType from the last payActionAfter.
        reportException(SpmReportUtils.componentType, subCode, subMsg, null);
    }

    /**
     * Like the two-argument form but merges extra parameters; the caller's map is copied, not
     * modified.
     */
    public static void reportException(String subCode, String subMsg, Map<String, String> extParams) {
        reportException(SpmReportUtils.componentType, subCode, subMsg, extParams);
    }

    /**
     * 记录程序异常时候
     *
     * @param componentType 类型
     * @param subCode       子错误码
     * @param subMsg        子错误消息
     * @param extParams     参数拓展
     */
    public static void reportException(String componentType, String subCode, String subMsg, Map<String, String> extParams) {
        // 这里需要额外创建对象，防止污染外部extParam.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        if (extParams != null) {
            // Caller entries go in first, so the standard keys put below replace any clashing
            // ones; for example, a caller's "seed" is replaced by "componentException".
            params.putAll(extParams);
        }
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_SEED, "componentException");
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011112, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 记录组件返回结果
     *
     * @param componentType1 类型
     * @param subCode        子错误码
     * @param subMsg         子错误消息
     */
    public static void reportRespose(String componentType1, String subCode, String subMsg) {
        // Reports a component's returned result with the caller's component type and the shared
        // payType and payBizType; the seed "componentResponse" separates it from exceptions.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType1);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_SEED, "componentResponse");
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011113, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * Sends only component_type, plus the biztime that report adds; no shared payment fields are
     * included.
     */
    public static void reportYuPanAds(String componentType1) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType1);
        report(SPM_EVENT_ID_1011284, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 语音播报上报
     *
     * @param ftoken        ftoken
     * @param barcode       条形码
     * @param activity_id   活动标识
     * @param audioUrl      audioUrl
     * @param audioStartTime 开始时间
     * @param audioEndTime   结束时间
     */
    public static void eventResultVoiceTail(String ftoken, String barcode, String activity_id, String audioUrl, long audioStartTime, long audioEndTime) {
        // Reports a voice broadcast; the start and end times are written as decimal strings of the
        // given longs, with no unit conversion.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_FTOKEN, ftoken);
        params.put(SPM_KEY_BARCODE, barcode);
        params.put(SPM_KEY_ACTIVITY_ID, activity_id);
        params.put(SPM_KEY_AUDIO_URL, audioUrl);
        params.put(SPM_KEY_AUDIO_START_TIME, String.valueOf(audioStartTime));
        params.put(SPM_KEY_AUDIO_END_TIME, String.valueOf(audioEndTime));
        report(SPM_EVENT_ID_101182, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 记录耗时
     *
     * @param itemType bizType
     * @param costTime 时间消耗
     */
    public static void reportCostTime(String itemType, long costTime) {
        // Minimal timing event: cost_time as a decimal string, item_type and seed "costTime", with
        // no shared payment fields.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COST_TIME, String.valueOf(costTime));
        params.put(SPM_KEY_ITEM_TYPE, itemType);
        params.put(SPM_KEY_SEED, "costTime");
        report(SPM_EVENT_ID_1011118, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 记录耗时
     *
     * @param itemType         bizType
     * @param costTimeCreate   创建消耗事件
     * @param costTime         时间消耗
     * @param costTimePrize    摇奖消耗
     * @param costTimeAdsCreate 开始填充消耗
     * @param costTimeAds       填充完毕消耗
     * @param stage             阶段
     */
    public static void reportCostTime(String itemType, long costTimeCreate, long costTime, long costTimePrize, long costTimeAdsCreate, long costTimeAds, String stage) {
        // Passes empty boothVersion and subItemType, which the full overload omits.
        reportCostTime(itemType, costTimeCreate, costTime, costTimePrize, costTimeAdsCreate, costTimeAds, stage, "", "");

    }

    /**
     * 记录耗时
     *
     * @param itemType         bizType
     * @param costTimeCreate   创建消耗事件
     * @param costTime         时间消耗
     * @param costTimePrize    摇奖消耗
     * @param costTimeAdsCreate 开始填充消耗
     * @param costTimeAds       填充完毕消耗
     * @param stage             阶段
     * @param boothVersion     semverOfBooth
     * @param subItemType      子类型
     */
    public static void reportCostTime(String itemType, long costTimeCreate, long costTime, long costTimePrize, long costTimeAdsCreate, long costTimeAds, String stage, String boothVersion,
                                      String subItemType) {
        // Each timing is written under its own key as a decimal string; for example, costTimeAds
        // 120 becomes cost_time_ads "120".
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COST_TIME_CREATE, String.valueOf(costTimeCreate));
        params.put(SPM_KEY_COST_TIME_PRIZE, String.valueOf(costTimePrize));
        params.put(SPM_KEY_COST_TIME_ADS_CREATE, String.valueOf(costTimeAdsCreate));
        params.put(SPM_KEY_COST_TIME_ADS, String.valueOf(costTimeAds));
        params.put(SPM_KEY_COST_TIME, String.valueOf(costTime));
        params.put(SPM_KEY_ITEM_TYPE, itemType);
        params.put(SPM_KEY_STAGE, stage);
        params.put(SPM_KEY_SEED, "costTime");
        // boothVersion and sub_item_type are added only when non-empty.
        if (!TextUtils.isEmpty(boothVersion)) {
            params.put(SPM_KEY_BOOTH_VERSION, boothVersion);
        }
        if (!TextUtils.isEmpty(subItemType)) {
            params.put(SPM_KEY_SUB_ITEM_TYPE, subItemType);
        }
        report(SPM_EVENT_ID_1011118, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 记录耗时
     *
     * @param bizType  bizType
     * @param costTime 耗时
     * @param params   拓展参数
     */
    public static void reportCostTime(String bizType, long costTime, Map<String, String> params) {
        // 这里需要额外创建对象，防止污染外部extParam.
        Map<String, String> cloneExtParams = new HashMap<String, String>(INITIAL_CAPACITY);
        // The caller's map is copied, so later puts do not change it; cost_time, bizType and seed
        // then overwrite any caller values with those names.
        if (params != null) {
            cloneExtParams.putAll(params);
        }
        cloneExtParams.put(SPM_KEY_COST_TIME, String.valueOf(costTime));
        // Uses the "bizType" key, not "biz_type", so the shared payBizType is not part of this
        // event unless the caller supplied it.
        cloneExtParams.put(SPM_KEY_BIZTYPE, bizType);
        cloneExtParams.put(SPM_KEY_SEED, "costTime");
        report(SPM_EVENT_ID_1011118, SPM_BIZ_CODE_SMILE, cloneExtParams);
    }

    /**
     * @param pageType 类型
     * @param barcode  条形码
     */
    public static void scanPageExposure(String pageType, String itemType, String barcode) {
        // Reports a scan page exposure; pageType fills component_type, and ftoken, camp_id,
        // prize_id and prize_type are sent as empty strings.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_BARCODE, barcode);
        params.put(SPM_KEY_FTOKEN, "");
        params.put(SPM_KEY_COMPONENT_TYPE, pageType);
        params.put(SPM_KEY_CAMP_ID, "");
        params.put(SPM_KEY_PRIZE_ID, "");
        params.put(SPM_KEY_PRIZE_TYPE, "");
        params.put(SPM_KEY_ITEM_TYPE, itemType);
        params.put(SPM_KEY_ENGINE_TYPE, "native");
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        // bizid is taken from the registered PayResultReportService's remote log id; when no
        // service is registered, the bizid key is left out.
        PayResultReportService reportService = ServiceManager.getInstance().getService(PayResultReportService.class);
        if (reportService != null) {
            String logId = reportService.getRemoteLogID();
            params.put(SPM_KEY_BIZID, logId);
        }
        // Sends the same event id that reportByCube treats as exposure, but through report
        // directly, so the BoothUtils exposure hook and exposure time are not triggered here.
        report(SPM_EVENT_ID_101183, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * @param barcodeInfo 条形码
     */
    public static void adsClick(String barcodeInfo) {
        // Reports a click with fixed values (eggbox component, item type "ZOO", engine "Native")
        // and empty identifiers; only the barcode and the shared payment fields vary.
        Map<String, String> spmParams = new HashMap<String, String>(INITIAL_CAPACITY);
        spmParams.put(SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_EGG_BOX);
        spmParams.put(SPM_KEY_BARCODE, barcodeInfo);
        spmParams.put(SPM_KEY_FTOKEN, "");
        spmParams.put(SPM_KEY_CAMP_ID, "");
        spmParams.put(SPM_KEY_PRIZE_ID, "");
        spmParams.put(SPM_KEY_ITEM_TYPE, "ZOO");
        spmParams.put(SPM_KEY_ENGINE_TYPE, "Native");
        spmParams.put(SPM_KEY_PRIZE_TYPE, "");
        spmParams.put(SPM_KEY_BIZID, "");
        spmParams.put(SPM_KEY_TRADE_NO, "");
        spmParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        spmParams.put(SPM_KEY_PAY_TYPE, payType);
        report(SPM_EVENT_ID_101184, SPM_BIZ_CODE_SMILE, spmParams);
    }

    /**
     * 生成remote日志ID
     */
    public static String genRemoteLogId() {
        // Builds an id from a random UUID followed by a random int offset by 100, then strips
        // hyphens and lowercases the result.
        String tid = "";
        Random random = new Random();
        int randInt = random.nextInt();
        // Int addition wraps on overflow; for example, Integer.MAX_VALUE plus 100 becomes a
        // negative number whose text starts with "-".
        tid = UUID.randomUUID().toString() + (randInt + 100);
        // Removes both the UUID's four hyphens and any minus sign of the number; for example,
        // randInt -500 gives -400, which ends up as "400".
        tid = tid.replace("-", "");
        // UUID hex digits are already lowercase in Java's toString, so this pass changes nothing
        // for them.
        tid = tid.toLowerCase();
        BioLog.i(TAG, "new remoteLogId:" + tid);
        return tid;
    }

    /**
     * Classifies a barcode into one of the three bar pay types; the isAlipayQrCode rule is checked
     * first, and anything matching neither rule stays PAY_TYPE_OTHER_BAR.
     */
    public static String getBizType(String barcode) {
        String bizType = PAY_TYPE_OTHER_BAR;
        //判断是否是支付宝的二维码
        if (SpmReportUtils.isAlipayQrCode(barcode)) {
            bizType = PAY_TYPE_ALIPAY_BAR;
        } else if (SpmReportUtils.isWeChatCode(barcode)) {
            bizType = PAY_TYPE_WECHAR_BAR;
        }
        return bizType;
    }

    public static boolean isWeChatCode(String barcode) {
        // Null, empty or any length other than exactly 18 is rejected; a 19-character code
        // starting with "13" is therefore not matched.
        if (TextUtils.isEmpty(barcode) || barcode.length()!=18) {
            return false;
        } else {
            // Only the leading two characters are checked; the remaining characters are not
            // validated.
            return barcode.startsWith("13");
        }
    }

    /**
     * 判断是否是支付宝的二维码规则
     *
     * @param barcode 条形码
     * @return 是否是支付宝的二维码
     */
    public static boolean isAlipayQrCode(String barcode) {
        // Accepts lengths 18 or 19 only; null or empty returns false before the length is read.
        if (TextUtils.isEmpty(barcode) || barcode.length() < 18 || barcode.length() > 19) {
            return false;
        } else {
            // A length-valid code is accepted on its "28" prefix alone.
            return barcode.startsWith("28");
        }
    }

    /**
     *  鹊桥走二维码广告查询
     *
     * @param source 来源
     */
    public static void queryEggStart(String source) {
        // Egg queries always report PAY_TYPE_OTHER_BAR and the eggbox component, ignoring the
        // shared payment fields.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_BIZ_TYPE, PAY_TYPE_OTHER_BAR);
        params.put(SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_EGG_BOX);
        params.put(SPM_KEY_SOURCE, source);

        report(SPM_EVENT_ID_1011150, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 鹊桥查询二维码结束
     *
     * @param source       来源
     * @param isSuccess    是否成功
     * @param subCode      子错误码
     * @param subMsg       子错误消息
     * @param smileRpcTrace traceID
     */
    public static void queryEggEnd(String source, boolean isSuccess, String subCode, String subMsg, String smileRpcTrace) {
        // Closes queryEggStart with the outcome, error codes and trace id, keeping the same fixed
        // biz type and component.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_BIZ_TYPE, PAY_TYPE_OTHER_BAR);
        params.put(SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_EGG_BOX);
        params.put(SPM_KEY_SOURCE, source);
        params.put(SPM_KEY_RESULT, String.valueOf(isSuccess));
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        params.put(SPM_KEY_RPC_TRACE_ID, smileRpcTrace);
        report(SPM_EVENT_ID_1011151, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 强制上传日志的,请谨慎使用。
     */
    public static void forceUpload() {
        // Queued with the same executeSerially thread name and group as report, rather than run on
        // the caller thread.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                LogManager.getInstance().forceUpload(SPM_BIZ_CODE_SMILE);
            }
        }, THREAD_NAME_PAY_RESULT_SPM_REPORT, THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
    }

    /**
     * 设置eventTracking
     *
     * @param eventTracking 事件追踪
     */
    public static void setEventTracking(String eventTracking) {
        BioLog.i(TAG, "[setEventTracking] eventTracking=" + eventTracking);
        // A null argument is stored as "", so reports always put a non-null eventTracking.
        SpmReportUtils.eventTracking = (eventTracking != null ? eventTracking : "");
    }

    /**
     * Reports a booth loop cache step; the elapsed time is sent under "diff", and success under
     * "success" rather than "result".
     */
    public static void boothloopCache(long costTime, boolean isSuccess) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        // costTime is written as a decimal string, for example 35 becomes "35"; the constant is
        // declared further down, which Java allows inside a method body.
        params.put(SPM_KEY_DIFF, String.valueOf(costTime));
        params.put(SPM_KEY_SUCCESS, String.valueOf(isSuccess));
        report(SPM_EVENT_ID_1011290, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * Same shape as boothloopCache but for the booth render RPC, with no success flag.
     */
    public static void boothRenderRpc(long costTime) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, componentType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        params.put(SPM_KEY_DIFF, String.valueOf(costTime));
        report(SPM_EVENT_ID_1011291, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 蚂蚁粒子双屏互动方案
     * 接收到手机发给pos机的消息后上报
     *
     * @param action  操作名称
     * @param subCode 前后端约定code
     * @param subMsg  子错误消息
     */
    public static void receiveBoothAction(String action, String subCode, String subMsg) {
        // action is reported under the "status" key, along with the subCode and subMsg agreed
        // between the two screens.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_STATUS, action);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        report(SPM_EVENT_ID_1011309, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 蚂蚁粒子双屏互动方案
     * 主屏幕发送onEvent操作之后进行上报
     *
     * @param action  操作名称
     * @param subCode 前后端约定code
     * @param subMsg  子错误消息
     */
    public static void sendOnEvent(String action, String subCode, String subMsg) {
        // Same payload shape as receiveBoothAction under a different event id, for the outgoing
        // direction.
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_STATUS, action);
        params.put(SPM_KEY_SUBCODE, subCode);
        params.put(SPM_KEY_SUBMSG, subMsg);
        report(SPM_EVENT_ID_1011310, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * 重置公共参数
     */
    public static void resetEventCommonExt() {
        BioLog.i(TAG, "resetEventCommonExt");
        // Runs on the same executor key as report, and does nothing when the logger has no event
        // context.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                EventLoggerContext eventLoggerContext = AlipayLoggerFactory.getEventLoggerContext();
                if (eventLoggerContext != null) {
                    eventLoggerContext.reset();
                }
            }
        }, THREAD_NAME_PAY_RESULT_SPM_REPORT, THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
    }

    /**
     * 设置公共参数
     */
    public static void setEventCommonExt(final EventCommonExt ext) {
        // Applies caller-supplied common parameters to the logger context on the report executor
        // key; a null ext is logged and then ignored.
        BioLog.i(TAG, "setEventCommonExt ext:" + ext);
        if (ext != null) {
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    EventLoggerContext eventLoggerContext = AlipayLoggerFactory.getEventLoggerContext();
                    // Empty values are skipped, so they leave the earlier context values in place;
                    // to clear a value, use resetEventCommonExt.
                    String param1 = ext.getParam1();
                    if (!TextUtils.isEmpty(param1)) {
                        eventLoggerContext.setParam1(param1);
                    }
                    String param2 = ext.getParam2();
                    if (!TextUtils.isEmpty(param2)) {
                        eventLoggerContext.setParam2(param2);
                    }
                    String param3 = ext.getParam3();
                    if (!TextUtils.isEmpty(param3)) {
                        eventLoggerContext.setParam3(param3);
                    }
                }
            }, THREAD_NAME_PAY_RESULT_SPM_REPORT, THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
        }

    }

    /**
     * Reports a keyboard exit for the payresultbox component; item_type and source are sent as
     * empty strings.
     */
    public static void exitByKeyBoard(String pageTag) {
        Map<String, String> params = new HashMap<String, String>(INITIAL_CAPACITY);
        params.put(SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_PAYRESULT_BOX);
        params.put(SPM_KEY_PAGE_TAG, pageTag);
        params.put(SPM_KEY_ITEM_TYPE, "");
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put(SPM_KEY_SOURCE, "");
        report(SPM_EVENT_ID_1011719, SPM_BIZ_CODE_SMILE, params);
    }

    /**
     * Key under which reportPayVoiceType stores the voice type.
     */
    private static final String SPM_KEY_PAYVOICETYPE = "payVoiceType";

    /**
     * Key that boothloopCache and boothRenderRpc use for their elapsed time.
     */
    private static final String SPM_KEY_DIFF = "diff";

    /**
     * Reports a pay voice type under a fixed event id; the caller's eventId goes only into the
     * parameters under "eventId" and does not select the logged event.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void reportPayVoiceType(int payVoiceType, String eventId) {
        // payVoiceType以Integer放入参数表
        Map params = new HashMap();
        params.put(SPM_KEY_PAYVOICETYPE, payVoiceType);
        params.put(PARAMS_KEY_EVENT_ID, eventId);
        // report adds a String biztime into this raw map before the logger receives it.
        report(SPM_EVENT_ID_1011998, SPM_BIZ_CODE_SMILE, params);
    }
}

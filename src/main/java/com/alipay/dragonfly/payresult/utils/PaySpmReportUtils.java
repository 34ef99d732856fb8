/*
 * Builds and sends analytics events for the payment-result flow: each public method fills a string
 * map of event fields and passes it, with a fixed event ID and the "smile" biz code, to report().
 * report() adds a biztime stamp when one is missing and queues the logger call through
 * ThreadUtils.executeSerially. A set of static fields holds the current payment context (component
 * type, pay type, biz type, event tracking, result version, offscreen flag and an InsideParams
 * instance), and most events copy these into their maps. payActionAfter and setEventTracking set
 * that context and also push it into BizOperationService's ReportParam, so they need to run before
 * the events that should carry those values. The H5 and Cube bridges take event ID, biz type and
 * extParams from a JSON payload and add the same shared context.
 */
package com.alipay.dragonfly.payresult.utils;

import app.text.LogHelper2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.inside.api.ReportParam;
import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.EventLoggerContext;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Every member is static, so callers use the class without creating instances, and its mutable
 * fields hold one shared context for the whole process.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PaySpmReportUtils {
    /**
     * BEHAVIOR, EXCEPTION, IOT, IOT_SPM and PERF are public for callers; none of the methods here
     * read them.
     */
    public static final String BEHAVIOR = "behavior";
    public static final String BIZTIME = "biztime";
    public static final String COMPONENT_TYPE_BOOTH_BOX = "boothbox";
    public static final String COMPONENT_TYPE_EGG_BOX = "eggbox";
    public static final String COMPONENT_TYPE_PAYRESULT_BOX = "payresultbox";
    public static final String EXCEPTION = "exception";
    /**
     * Sizing hint for every HashMap built here; 30 leaves room for the shared context keys plus
     * any event-specific ones.
     */
    private static final int INITIAL_CAPACITY = 30;
    public static final String IOT = "iot";
    public static final String IOT_SPM = "iotSpm";
    public static final String LOCAL_PAYRESULT = "localPayResult";
    /**
     * PARAMS_KEY_* name fields read from the incoming H5 or Cube JSON payload, while SPM_KEY_*
     * name fields written into the outgoing extParams map.
     */
    private static final String PARAMS_KEY_BIZ_TYPE = "bizType";
    private static final String PARAMS_KEY_EVENT_ID = "eventId";
    private static final String PARAMS_KEY_EXT_PARAMS = "extParams";
    private static final String PARAMS_KEY_ITEM_TYPE = "item_type";
    public static final String PAY_TYPE_ALIPAY_BAR = "alipay_bar";
    public static final String PAY_TYPE_DVC_SCAN = "dvcScan";
    public static final String PAY_TYPE_FACE = "face";
    public static final String PAY_TYPE_OTHER_BAR = "other_bar";
    public static final String PAY_TYPE_USER_SCAN = "userScan";
    public static final String PAY_TYPE_WECHAR_BAR = "wechat_bar";
    public static final String PERF = "perf";
    private static final String SPM_BIZ_CODE_SMILE = "smile";
    /**
     * Event IDs passed to report(); each reporting method below sends one fixed ID, and 101183
     * also triggers ad-exposure timing when it comes through reportByCube or reportByH5.
     */
    private static final String SPM_EVENT_ID_1011110 = "1011110";
    private static final String SPM_EVENT_ID_1011111 = "1011111";
    private static final String SPM_EVENT_ID_1011112 = "1011112";
    private static final String SPM_EVENT_ID_1011113 = "1011113";
    private static final String SPM_EVENT_ID_1011118 = "1011118";
    private static final String SPM_EVENT_ID_1011145 = "1011145";
    private static final String SPM_EVENT_ID_1011146 = "1011146";
    private static final String SPM_EVENT_ID_1011147 = "1011147";
    private static final String SPM_EVENT_ID_1011148 = "1011148";
    private static final String SPM_EVENT_ID_1011149 = "1011149";
    private static final String SPM_EVENT_ID_1011150 = "1011150";
    private static final String SPM_EVENT_ID_1011151 = "1011151";
    private static final String SPM_EVENT_ID_1011160 = "1011160";
    private static final String SPM_EVENT_ID_1011211 = "1011211";
    private static final String SPM_EVENT_ID_1011239 = "1011239";
    private static final String SPM_EVENT_ID_1011240 = "1011240";
    private static final String SPM_EVENT_ID_1011246 = "1011246";
    private static final String SPM_EVENT_ID_1011284 = "1011284";
    private static final String SPM_EVENT_ID_1011290 = "1011290";
    private static final String SPM_EVENT_ID_1011291 = "1011291";
    private static final String SPM_EVENT_ID_1011309 = "1011309";
    private static final String SPM_EVENT_ID_1011310 = "1011310";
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
    private static final String SPM_KEY_ACTIVITY_ID = "activity_id";
    private static final String SPM_KEY_APPID = "appId";
    private static final String SPM_KEY_AUDIO_END_TIME = "audioEndTime";
    private static final String SPM_KEY_AUDIO_START_TIME = "audioStartTime";
    private static final String SPM_KEY_AUDIO_URL = "audio_url";
    private static final String SPM_KEY_BARCODE = "barcode";
    private static final String SPM_KEY_BIZID = "bizid";
    /**
     * "bizType" is a different key from SPM_KEY_BIZ_TYPE's "biz_type"; only the map variant of
     * reportCostTime writes "bizType", and most other events write "biz_type".
     */
    private static final String SPM_KEY_BIZTYPE = "bizType";
    public static final String SPM_KEY_BIZ_TID = "bizTid";
    private static final String SPM_KEY_BIZ_TYPE = "biz_type";
    private static final String SPM_KEY_BOOTH_TOKEN = "boothToken";
    private static final String SPM_KEY_BOOTH_VERSION = "boothVersion";
    private static final String SPM_KEY_CALLER_URL = "caller_url";
    private static final String SPM_KEY_CALL_FROM = "callFrom";
    private static final String SPM_KEY_CAMP_ID = "camp_id";
    public static final String SPM_KEY_CHANNEL = "channel";
    private static final String SPM_KEY_COMPONENT_TYPE = "component_type";
    private static final String SPM_KEY_COSTTIME = "costTime";
    private static final String SPM_KEY_COST_TIME = "cost_time";
    private static final String SPM_KEY_COST_TIME_ADS = "cost_time_ads";
    private static final String SPM_KEY_COST_TIME_ADS_CREATE = "cost_time_ads_create";
    private static final String SPM_KEY_COST_TIME_CREATE = "cost_time_create";
    private static final String SPM_KEY_COST_TIME_PRIZE = "cost_time_prize";
    public static final String SPM_KEY_DATA = "data";
    private static final String SPM_KEY_DIFF = "diff";
    private static final String SPM_KEY_DISPLAY_TIME = "displayTime";
    private static final String SPM_KEY_DYNAMIC_ID_TYPE = "dynamicIdType";
    private static final String SPM_KEY_ENGINE_TYPE = "engine_type";
    public static final String SPM_KEY_EVENT_TRACKING = "eventTracking";
    public static final String SPM_KEY_FTOKEN = "ftoken";
    private static final String SPM_KEY_IS_FROM_PUSH = "isFromPush";
    private static final String SPM_KEY_ITEM_TYPE = "item_type";
    private static final String SPM_KEY_OFF_SCREEN = "offscreen";
    private static final String SPM_KEY_ONLINE = "online";
    private static final String SPM_KEY_PAGE_TAG = "pageTag";
    private static final String SPM_KEY_PAGE_TYPE = "pageType";
    private static final String SPM_KEY_PAYRESULT_CONTENT = "payresult_content";
    private static final String SPM_KEY_PAY_TYPE = "payType";
    private static final String SPM_KEY_PRIZE_ID = "prize_id";
    private static final String SPM_KEY_PRIZE_TYPE = "prize_type";
    private static final String SPM_KEY_PUSH_VERSION = "pushVersion";
    private static final String SPM_KEY_QUERY_TYPE = "queryType";
    private static final String SPM_KEY_REASON = "reason";
    public static final String SPM_KEY_REMOTE_LOG_ID = "remoteLogID";
    private static final String SPM_KEY_RESULT = "result";
    private static final String SPM_KEY_RESULT_CODE = "result_code";
    private static final String SPM_KEY_RESULT_TIME_OUT = "resultTimeOut";
    private static final String SPM_KEY_RESULT_VERSION = "resultVersion";
    private static final String SPM_KEY_RPC_TRACE_ID = "rpcTraceId";
    public static final String SPM_KEY_SEED = "seed";
    private static final String SPM_KEY_SHOW_PAYRESULT_BOX = "showPayResultBox";
    private static final String SPM_KEY_SOURCE = "source";
    private static final String SPM_KEY_STAGE = "stage";
    private static final String SPM_KEY_STATUS = "status";
    public static final String SPM_KEY_SUBCODE = "subCode";
    public static final String SPM_KEY_SUBMSG = "subMsg";
    private static final String SPM_KEY_SUB_ITEM_TYPE = "sub_item_type";
    private static final String SPM_KEY_SUCCESS = "success";
    /**
     * SPM_KEY_TRADENO and SPM_KEY_TRADE_NO hold the same string, so either constant addresses the
     * same map entry.
     */
    private static final String SPM_KEY_TRADENO = "tradeNo";
    private static final String SPM_KEY_TRADE_NO = "tradeNo";
    private static final String SPM_PAY_TRACE_ID = "payTraceId";
    public static final String TAG = PaySpmReportUtils.class.getSimpleName();
    /**
     * Thread group passed to every executeSerially call, together with a thread name literal that
     * matches THREAD_NAME_PAY_RESULT_SPM_REPORT.
     */
    public static final String THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS = "PayResult-SpmReportUtils";
    public static final String THREAD_NAME_PAY_RESULT_SPM_REPORT = "PayResult-SpmReport";
    private static final String UNKNOWN = "unknown";
    /**
     * Shared component type copied into most events; payActionAfter sets it from
     * currentComponentType.
     */
    public static String componentType = "";
    /**
     * Current event-tracking value; setEventTracking sets it (null becomes ""), and payActionAfter
     * clears it to "".
     */
    public static String eventTracking = "";
    /**
     * Shared payment context read by many events. It is public and reassignable, which is why
     * readers guard against null. The InsideParams overload of payActionAfter copies fields into
     * this instance rather than replacing it.
     */
    public static InsideParams insideParams = new InsideParams();
    /**
     * Offscreen flag set by the boothCreate overloads from BoothInfo, reported as "true" or
     * "false" by boothCreate and reportByCube.
     */
    public static boolean offscreen = false;
    /**
     * Elapsed-realtime stamp taken at class load, then refreshed by boothCreate, boothCreateFail
     * and payActionAfter.
     */
    private static long payActionAfterTime = SystemClock.elapsedRealtime();
    public static String payBizType = "";
    /**
     * Single ReportParam instance that is mutated and handed back to BizOperationService each time
     * the shared context changes.
     */
    public static ReportParam reportParam = new ReportParam();
    /**
     * Result version recorded by payActionAfter; reportByCube adds it only when it is non-empty.
     */
    private static String resultVersion = "";
    public static String payType = "";

    /**
     * Asks LogManager to upload pending logs for the "smile" biz code, the same code most events
     * are sent under, through the same serial executor name and group as the reports.
     */
    public static void forceUpload() {
        ThreadUtils.executeSerially(new Runnable() {
            public void run() {
                LogManager.getInstance().forceUpload("smile");
            }
        }, "PayResult-SpmReport", THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
    }

    /**
     * Central sink for every event here. The biztime is added only when the map is non-null and
     * has no biztime yet, so a caller-supplied or Cube-supplied stamp is kept. The map object
     * itself goes into the runnable, not a copy, so the caller's map also gains the biztime entry.
     */
    public static void report(String eventId, String bizCode, Map<String, String> extParams) {
        if (!(extParams == null || extParams.containsKey("biztime"))) {
            extParams.put("biztime", IotReportUtils.getTimestamp());
        }
        // Logged on the calling thread, before the logger call is queued, so the log line shows
        // the map as it was handed over.
        FLog.i(TAG, "[report] eventId=" + eventId + ",bizCode=" + bizCode + ",extParams=" + extParams);
        ThreadUtils.executeSerially(new Runnable() {
            public void run() {
                AlipayLoggerFactory.getEventLogger().event(eventId, bizCode, extParams);
            }
        }, "PayResult-SpmReport", THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
    }

    /**
     * Clears the event logger context on the same executor name and group used by
     * setEventCommonExt; a null context is skipped.
     */
    public static void resetEventCommonExt() {
        FLog.i(TAG, "resetEventCommonExt");
        ThreadUtils.executeSerially(new Runnable() {
            public void run() {
                EventLoggerContext eventLoggerContext = AlipayLoggerFactory.getEventLoggerContext();
                if (eventLoggerContext != null) {
                    eventLoggerContext.reset();
                }
            }
        }, "PayResult-SpmReport", THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
    }

    /**
     * Copies param1..param3 from ext into the event logger context. Only non-empty values
     * overwrite, so an empty param leaves the earlier value in place. A null ext is logged and
     * then ignored before anything is queued.
     */
    public static void setEventCommonExt(final EventCommonExt ext) {
        FLog.i(TAG, "setEventCommonExt ext:" + ext);
        if (ext == null) {
            return;
        }
        ThreadUtils.executeSerially(new Runnable() {
            public void run() {
                EventLoggerContext eventLoggerContext = AlipayLoggerFactory.getEventLoggerContext();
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
        }, "PayResult-SpmReport", THREAD_GROUP_PAY_RESULT_SPM_REPORT_UTILS);
    }

    /**
     * Builds the page-exposure event from a MainResult. For barcode and ftoken, a non-empty value
     * on mainResult wins and otherwise falls back to mainResult.insideParams. subCode and subMsg
     * prefer insideParams and fall back to res. biz_type is "face" or "alipay_bar" depending on
     * insideParams.isFace, or "" when there is no insideParams.
     */
    public static final void reportPageExpose(String engineType, String pageType, MainResult mainResult, long payMethodTime, long resultTime) {
        String bizType = "";
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        if (mainResult != null) {
            if (!TextUtils.isEmpty(mainResult.barCode)) {
                extParams.put("barcode", mainResult.barCode);
            } else if (mainResult.insideParams != null) {
                extParams.put(SPM_KEY_BARCODE, mainResult.insideParams.barToken);
            }
            if (!TextUtils.isEmpty(mainResult.ftoken)) {
                extParams.put(SPM_KEY_FTOKEN, mainResult.ftoken);
            } else if (mainResult.insideParams != null) {
                extParams.put(SPM_KEY_FTOKEN, mainResult.insideParams.ftoken);
            }
            // Example: when insideParams.subCode is empty and res is set, subCode comes from
            // res.getRetCode(). When both are absent, the key is not written at all.
            if (mainResult.insideParams == null || TextUtils.isEmpty(mainResult.insideParams.subCode)) {
                if (mainResult.res != null) {
                    extParams.put("subCode", mainResult.res.getRetCode());
                }
            } else {
                extParams.put("subCode", mainResult.insideParams.subCode);
            }
            if (mainResult.insideParams == null || TextUtils.isEmpty(mainResult.insideParams.subMsg)) {
                if (mainResult.res != null) {
                    extParams.put("subMsg", mainResult.res.getRetMessageSub());
                }
            } else {
                extParams.put("subMsg", mainResult.insideParams.subMsg);
            }
            if (mainResult.res != null) {
                extParams.put(SPM_KEY_PAYRESULT_CONTENT, mainResult.res.toString());
            }
            if (mainResult.insideParams != null) {
                extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, mainResult.insideParams.dynamicIdType);
                // These literals equal PAY_TYPE_FACE and PAY_TYPE_ALIPAY_BAR.
                bizType = mainResult.insideParams.isFace ? "face" : "alipay_bar";
                extParams.put(SPM_KEY_IS_FROM_PUSH, mainResult.insideParams.isFromPush + "");
                extParams.put(SPM_KEY_PUSH_VERSION, mainResult.insideParams.pushChannel);
                extParams.put(SPM_KEY_RESULT_TIME_OUT, mainResult.insideParams.resultTimeOut + "");
            }
        }
        extParams.put(SPM_KEY_PAGE_TYPE, pageType);
        extParams.put(SPM_KEY_ENGINE_TYPE, engineType);
        extParams.put(SPM_KEY_BIZ_TYPE, bizType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_PAYRESULT_BOX);
        // This reads the class-level insideParams, not mainResult.insideParams, so callFrom,
        // tradeNo and appId come from the shared context.
        if (insideParams != null) {
            if (!TextUtils.isEmpty(insideParams.callFrom)) {
                extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
            }
            if (!TextUtils.isEmpty(insideParams.tradeNo)) {
                extParams.put("tradeNo", insideParams.tradeNo);
            }
            if (!TextUtils.isEmpty(insideParams.appId)) {
                extParams.put("appId", insideParams.appId);
            }
            // The online flag is turned into its string form with LogHelper2 before it goes into
            // the map.
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(SPM_EVENT_ID_101193, "smile", extParams);
    }

    /**
     * Leaner exposure event. barcode and ftoken are taken straight from mainResult, even if null,
     * and biz_type comes from the shared payBizType instead of insideParams.
     */
    public static final void reportPageExposeV2(String engineType, String pageType, MainResult mainResult, long scanTime, long payResultTime) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        if (mainResult != null) {
            extParams.put(SPM_KEY_BARCODE, mainResult.barCode);
            extParams.put(SPM_KEY_FTOKEN, mainResult.ftoken);
            if (mainResult.res != null) {
                extParams.put(SPM_KEY_PAYRESULT_CONTENT, mainResult.res.toString());
            }
        }
        extParams.put(SPM_KEY_PAGE_TYPE, pageType);
        extParams.put(SPM_KEY_ENGINE_TYPE, engineType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011111, "smile", extParams);
    }

    /**
     * Resets offscreen to false before reporting. The literal "" resolves to the String overload,
     * not the BoothInfo one.
     */
    public static void boothCreate() {
        offscreen = false;
        boothCreate("");
    }

    /**
     * A null BoothInfo counts as not offscreen.
     */
    public static void boothCreate(BoothInfo info) {
        offscreen = info != null ? info.offscreen : false;
        boothCreate("");
    }

    public static void boothCreate(BoothInfo info, String pushVersion) {
        offscreen = info != null ? info.offscreen : false;
        boothCreate(pushVersion);
    }

    /**
     * Entry point for Cube reports carrying a JSON string. Parsing and building the map happen
     * inside a ThreadUtils.execute task, and any exception there, including a parse failure, is
     * caught and logged so it never reaches the caller.
     */
    public static void reportByCube(String params) {
        // the timestamp is taken before the report is handed to a worker thread
        final String biztime = IotReportUtils.getTimestamp();
        ThreadUtils.execute(new Runnable() {
            public void run() {
                try {
                    PaySpmReportUtils.reportByCube(JSON.parseObject(params), biztime);
                } catch (Exception e) {
                    FLog.e(PaySpmReportUtils.TAG, e);
                }
            }
        });
    }

    /**
     * Builds a Cube event from the parsed payload. The extParams JSON becomes the outgoing map, so
     * any keys it carries pass through unless they are overwritten below. eventId and biz code are
     * taken from the payload, and the shared context fields are then added on top.
     */
    public static void reportByCube(JSONObject params, String biztime) {
        Map<String, String> extParams;
        String bizType = H5Utils.getString(params, "bizType");
        String eventId = H5Utils.getString(params, PARAMS_KEY_EVENT_ID);
        String json = params.getString(PARAMS_KEY_EXT_PARAMS);
        if (!TextUtils.isEmpty(json)) {
            extParams = (Map) JSON.parse(json);
        } else {
            extParams = new HashMap<>(INITIAL_CAPACITY);
        }
        // For event 101183 the ad exposure time is recorded in PayResultConfig before the booth
        // exposure event is touched with the payload's item_type.
        if (TextUtils.equals(SPM_EVENT_ID_101183, eventId)) {
            String itemType = extParams.get("item_type");
            PayResultConfig.getInstance().setAdsExposureTime(SystemClock.elapsedRealtime());
            BoothUtils.getInstance().touchExposureBoothEvent(itemType);
        }
        // The payload's "engineType" is dropped so that only "engine_type" = "cube" is reported.
        extParams.remove("engineType");
        extParams.put(SPM_KEY_ENGINE_TYPE, "cube");
        // When closeCubeBiztime() is true, the stamp taken on the caller thread always replaces a
        // payload biztime. Otherwise a payload biztime is kept. In both cases biztime is present,
        // so report() never adds its own.
        if (PayResultConfig.getInstance().closeCubeBiztime()) {
            extParams.put(BIZTIME, biztime);
        } else if (!extParams.containsKey(BIZTIME)) {
            extParams.put(BIZTIME, biztime);
        }
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_OFF_SCREEN, offscreen + "");
        if (!TextUtils.isEmpty(resultVersion)) {
            extParams.put(SPM_KEY_RESULT_VERSION, resultVersion);
        }
        // The appid value is taken from the top-level payload, not from extParams, and is written
        // even when it is null.
        extParams.put("appid", (String) params.get("appid"));
        if (insideParams != null) {
            if (!TextUtils.isEmpty(insideParams.dynamicIdType)) {
                extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
            }
            if (!TextUtils.isEmpty(insideParams.callFrom)) {
                extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
            }
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(eventId, bizType, extParams);
    }

    /**
     * Sends the failure event with a null reason, which HashMap stores as a null value.
     */
    public static void boothCreateFail(String subCode, String subMsg) {
        boothCreateFail(subCode, subMsg, null);
    }

    public static void boothCreate(String pushVersion) {
        boothCreate(pushVersion, null, null);
    }

    /**
     * Booth-creation event. It also stamps payActionAfterTime and PayResultConfig's pay-result
     * time; these are two separate elapsedRealtime reads. pushVersion, ftoken and queryType are
     * added only when non-empty.
     */
    public static void boothCreate(final String pushVersion, final String ftoken, final String queryType) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        if (!TextUtils.isEmpty(pushVersion)) {
            extParams.put(SPM_KEY_PUSH_VERSION, pushVersion);
        }
        payActionAfterTime = SystemClock.elapsedRealtime();
        PayResultConfig.getInstance().setPayResultTime(SystemClock.elapsedRealtime());
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        extParams.put(SPM_KEY_OFF_SCREEN, LogHelper2.newBuilder("").append(offscreen).toString());
        if (!TextUtils.isEmpty(ftoken)) {
            extParams.put(SPM_KEY_FTOKEN, ftoken);
        }
        if (!TextUtils.isEmpty(queryType)) {
            extParams.put(SPM_KEY_QUERY_TYPE, queryType);
        }
        report(SPM_EVENT_ID_1011145, "smile", extParams);
    }

    /**
     * Failure counterpart of boothCreate. It stamps the same two times, but it always writes
     * subCode, subMsg and reason, even when they are null.
     */
    public static void boothCreateFail(String subCode, String subMsg, String reason) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        extParams.put("subCode", subCode);
        extParams.put("subMsg", subMsg);
        extParams.put("reason", reason);
        payActionAfterTime = SystemClock.elapsedRealtime();
        PayResultConfig.getInstance().setPayResultTime(SystemClock.elapsedRealtime());
        report(SPM_EVENT_ID_1011160, "smile", extParams);
    }

    /**
     * Delegates with an empty rpcTraceId, so the key is still present but blank.
     */
    public static void boothTokenCreate(String boothToken, boolean result, String subCode, String subMsg) {
        boothTokenCreate(boothToken, result, subCode, subMsg, "");
    }

    /**
     * Reports the booth-token outcome. result becomes "true" or "false" through string
     * concatenation.
     */
    public static void boothTokenCreate(String boothToken, boolean result, String subCode, String subMsg, String rpcTraceId) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_BOOTH_TOKEN, boothToken);
        extParams.put("result", result + "");
        extParams.put("subCode", subCode);
        extParams.put("subMsg", subMsg);
        extParams.put(SPM_KEY_RPC_TRACE_ID, rpcTraceId);
        report(SPM_EVENT_ID_1011146, "smile", extParams);
    }

    public static void boothValidate(boolean result, String subCode, String subMsg) {
        boothValidate(result, subCode, subMsg, "");
    }

    /**
     * Delegates with a null pushVersion, which the full overload then leaves out.
     */
    public static void boothValidate(boolean result, String subCode, String subMsg, String bithToken) {
        boothValidate(result, subCode, subMsg, bithToken, null);
    }

    /**
     * Validation event. The bithToken argument is reported under the boothToken key, and
     * pushVersion only when non-empty.
     */
    public static void boothValidate(boolean result, String subCode, String subMsg, String bithToken, String pushVersion) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put("subCode", subCode);
        extParams.put("subMsg", subMsg);
        extParams.put("result", result + "");
        extParams.put(SPM_KEY_BOOTH_TOKEN, bithToken);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        if (!TextUtils.isEmpty(pushVersion)) {
            extParams.put(SPM_KEY_PUSH_VERSION, pushVersion);
        }
        report(SPM_EVENT_ID_1011147, "smile", extParams);
    }

    /**
     * Start of the default-ads query, tagged with the caller's source and the shared context.
     */
    public static void queryDefaultAdsStart(String source) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_SOURCE, source);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011148, "smile", extParams);
    }

    /**
     * End of the default-ads query. When result is null, subCode, subMsg, result and rpcTraceId
     * are left out entirely rather than written as null.
     */
    public static void queryDefaultAdsEnd(String source, BoothResult result) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_SOURCE, source);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        if (result != null) {
            extParams.put("subCode", result.subCode);
            extParams.put("subMsg", result.subMsg);
            extParams.put("result", result.result + "");
            extParams.put(SPM_KEY_RPC_TRACE_ID, result.rpcTraceid);
        }
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011149, "smile", extParams);
    }

    /**
     * Same event ID as the BoothResult variant, with the outcome fields passed in one by one.
     */
    public static void queryDefaultAdsEnd(boolean result, String subCode, String subMsg, String source, String rpcTraceId, String queryType) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_SOURCE, source);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put("subCode", subCode);
        extParams.put("subMsg", subMsg);
        extParams.put("result", result + "");
        extParams.put(SPM_KEY_RPC_TRACE_ID, rpcTraceId);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011149, "smile", extParams);
    }

    /**
     * H5 bridge that uses the shared componentType. Unlike reportByCube, it adds no eventTracking,
     * offscreen or insideParams fields, and any biztime comes from the payload or from report().
     */
    public static void reportByH5(JSONObject params) {
        Map<String, String> extParams;
        String bizType = H5Utils.getString(params, "bizType");
        String eventId = H5Utils.getString(params, PARAMS_KEY_EVENT_ID);
        String json = params.getString(PARAMS_KEY_EXT_PARAMS);
        if (!TextUtils.isEmpty(json)) {
            extParams = (Map) JSON.parse(json);
        } else {
            extParams = new HashMap<>(INITIAL_CAPACITY);
        }
        // For event 101183, the exposure time is recorded first so that getAdsExposureDiff
        // measures up to this moment. That diff is then sent as a cost-time event, with item_type
        // "unknown" when it is missing.
        if (TextUtils.equals(SPM_EVENT_ID_101183, eventId)) {
            String itemType = extParams.get("item_type");
            PayResultConfig.getInstance().setAdsExposureTime(SystemClock.elapsedRealtime());
            reportCostTime(TextUtils.isEmpty(itemType) ? "unknown" : itemType, PayResultConfig.getInstance().getAdsExposureDiff());
        }
        extParams.remove("engineType");
        extParams.put(SPM_KEY_ENGINE_TYPE, "h5");
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        report(eventId, bizType, extParams);
    }

    /**
     * H5 bridge for a named component. It writes component_type from the argument instead of the
     * shared field, and it also adds eventTracking and the insideParams fields.
     */
    public static void reportByH5(JSONObject params, String component) {
        Map<String, String> extParams;
        String bizType = H5Utils.getString(params, "bizType");
        String eventId = H5Utils.getString(params, PARAMS_KEY_EVENT_ID);
        String json = params.getString(PARAMS_KEY_EXT_PARAMS);
        if (!TextUtils.isEmpty(json)) {
            extParams = (Map) JSON.parse(json);
        } else {
            extParams = new HashMap<>(INITIAL_CAPACITY);
        }
        if (TextUtils.equals(SPM_EVENT_ID_101183, eventId)) {
            String itemType = extParams.get("item_type");
            PayResultConfig.getInstance().setAdsExposureTime(SystemClock.elapsedRealtime());
            reportCostTime(TextUtils.isEmpty(itemType) ? "unknown" : itemType, PayResultConfig.getInstance().getAdsExposureDiff());
        }
        extParams.remove("engineType");
        extParams.put(SPM_KEY_ENGINE_TYPE, "h5");
        extParams.put(SPM_KEY_COMPONENT_TYPE, component);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        if (insideParams != null) {
            if (!TextUtils.isEmpty(insideParams.dynamicIdType)) {
                extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
            }
            if (!TextUtils.isEmpty(insideParams.callFrom)) {
                extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
            }
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(eventId, bizType, extParams);
    }

    /**
     * Minimal cost-time event; the seed is set to the literal "costTime" to tag it.
     */
    public static void reportCostTime(String itemType, long costTime) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COST_TIME, costTime + "");
        extParams.put("item_type", itemType);
        extParams.put(SPM_KEY_SEED, SPM_KEY_COSTTIME);
        report(SPM_EVENT_ID_1011118, "smile", extParams);
    }

    /**
     * Delegates with empty bootVersion and subItemType, which the full overload then leaves out.
     */
    public static void reportCostTime(String itemType, long costTimeCreate, long costTime, long costTimePrize, long costTimeAdsCreate, long costTimeAds, String stage) {
        reportCostTime(itemType, costTimeCreate, costTime, costTimePrize, costTimeAdsCreate, costTimeAds, stage, "", "");
    }

    /**
     * Multi-stage timing event. Every cost value is sent as a decimal string, for example
     * costTimeAds 120 becomes "120". boothVersion and sub_item_type are added only when non-empty.
     */
    public static void reportCostTime(String itemType, long costTimeCreate, long costTime, long costTimePrize, long costTimeAdsCreate, long costTimeAds, String stage, String bootVersion, String subItemType) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COST_TIME_CREATE, costTimeCreate + "");
        extParams.put(SPM_KEY_COST_TIME_PRIZE, costTimePrize + "");
        extParams.put(SPM_KEY_COST_TIME_ADS_CREATE, costTimeAdsCreate + "");
        extParams.put(SPM_KEY_COST_TIME_ADS, costTimeAds + "");
        extParams.put(SPM_KEY_COST_TIME, costTime + "");
        extParams.put("item_type", itemType);
        extParams.put("stage", stage);
        extParams.put(SPM_KEY_SEED, SPM_KEY_COSTTIME);
        if (!TextUtils.isEmpty(bootVersion)) {
            extParams.put(SPM_KEY_BOOTH_VERSION, bootVersion);
        }
        if (!TextUtils.isEmpty(subItemType)) {
            extParams.put("sub_item_type", subItemType);
        }
        report(SPM_EVENT_ID_1011118, "smile", extParams);
    }

    /**
     * The caller's entries are copied first, so cost_time, bizType and seed overwrite any
     * same-named caller keys. This variant writes "bizType", not "biz_type".
     */
    public static void reportCostTime(String bizType, long costTime, Map<String, String> extParams) {
        Map<String, String> allParams = new HashMap<>(INITIAL_CAPACITY);
        if (extParams != null) {
            allParams.putAll(extParams);
        }
        allParams.put(SPM_KEY_COST_TIME, costTime + "");
        allParams.put("bizType", bizType);
        allParams.put(SPM_KEY_SEED, SPM_KEY_COSTTIME);
        report(SPM_EVENT_ID_1011118, "smile", allParams);
    }

    public static void reportException(String component, String subCode, String subMsg) {
        reportException(component, subCode, subMsg, null);
    }

    /**
     * The caller's map is copied first and the fixed keys are written afterwards, so
     * component_type, payType, subCode, subMsg, seed and biz_type always take the values set here.
     */
    public static void reportException(String component, String subCode, String subMsg, Map<String, String> extParams) {
        Map<String, String> params = new HashMap<>(INITIAL_CAPACITY);
        if (extParams != null) {
            params.putAll(extParams);
        }
        params.put(SPM_KEY_COMPONENT_TYPE, component);
        params.put(SPM_KEY_PAY_TYPE, payType);
        params.put("subCode", subCode);
        params.put("subMsg", subMsg);
        params.put(SPM_KEY_SEED, "componentException");
        params.put(SPM_KEY_BIZ_TYPE, payBizType);
        if (insideParams != null) {
            if (!TextUtils.isEmpty(insideParams.dynamicIdType)) {
                params.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
            }
            if (!TextUtils.isEmpty(insideParams.callFrom)) {
                params.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
            }
            params.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(SPM_EVENT_ID_1011112, "smile", params);
    }

    /**
     * Uses the shared componentType as the component.
     */
    public static void reportException(String subCode, String subMsg) {
        reportException(componentType, subCode, subMsg, null);
    }

    public static void reportException(String subCode, String subMsg, Map<String, String> extParams) {
        reportException(componentType, subCode, subMsg, extParams);
    }

    /**
     * Response event for a component, tagged with seed "componentResponse"; it adds no
     * insideParams fields.
     */
    public static void reportRespose(String component, String subCode, String subMsg) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, component);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put("subCode", subCode);
        extParams.put("subMsg", subMsg);
        extParams.put(SPM_KEY_SEED, "componentResponse");
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        report(SPM_EVENT_ID_1011113, "smile", extParams);
    }

    /**
     * Page timeout event for the shared componentType.
     */
    public static void pageTimeout(String pageTag, String itemType) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAGE_TAG, pageTag);
        extParams.put("item_type", itemType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        report(SPM_EVENT_ID_101195, "smile", extParams);
    }

    /**
     * Same event as the two-argument overload, but with an explicit component.
     */
    public static void pageTimeout(String pageTag, String itemType, String component) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, component);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAGE_TAG, pageTag);
        extParams.put("item_type", itemType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        report(SPM_EVENT_ID_101195, "smile", extParams);
    }

    /**
     * User-exit event; ftoken is added only when non-empty.
     */
    public static void pageUserExit(String pageTag, String itemType, String ftoken) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAGE_TAG, pageTag);
        extParams.put("item_type", itemType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        if (!TextUtils.isEmpty(ftoken)) {
            extParams.put(SPM_KEY_FTOKEN, ftoken);
        }
        report(SPM_EVENT_ID_101189, "smile", extParams);
    }

    public static void pageUserExit(String pageTag, String itemType) {
        pageUserExit(pageTag, itemType, null);
    }

    /**
     * Native scan-page exposure. ftoken, camp_id, prize_id and prize_type are sent as empty
     * strings, and bizid is the current remote log ID. It reuses event 101183 but calls report()
     * directly, so the ad-exposure timing done by the H5 and Cube bridges does not run.
     */
    public static void scanPageExposure(String component, String itemType, String barCode) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, "barcode", barCode, SPM_KEY_FTOKEN, "");
        extParams.put(SPM_KEY_COMPONENT_TYPE, component);
        extParams.put(SPM_KEY_CAMP_ID, "");
        extParams.put(SPM_KEY_PRIZE_ID, "");
        extParams.put(SPM_KEY_PRIZE_TYPE, "");
        extParams.put("item_type", itemType);
        extParams.put(SPM_KEY_ENGINE_TYPE, "native");
        extParams.put(SPM_KEY_BIZID, IotReportUtils.getInstance().getRemoteLogID());
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(SPM_EVENT_ID_101183, "smile", extParams);
    }

    /**
     * Ad click for the eggbox component. Most identifiers are blank, and item_type is always
     * "ZOO".
     */
    public static void adsClick(String barCode) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_EGG_BOX, "barcode", barCode);
        extParams.put(SPM_KEY_FTOKEN, "");
        extParams.put(SPM_KEY_CAMP_ID, "");
        extParams.put(SPM_KEY_PRIZE_ID, "");
        extParams.put("item_type", "ZOO");
        extParams.put(SPM_KEY_ENGINE_TYPE, "Native");
        extParams.put(SPM_KEY_PRIZE_TYPE, "");
        extParams.put(SPM_KEY_BIZID, "");
        extParams.put("tradeNo", "");
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(SPM_EVENT_ID_101184, "smile", extParams);
    }

    /**
     * Start of the ads query, carrying the shared context and the insideParams fields.
     */
    public static void queryAdsStart(String source) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_SOURCE, source);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(SPM_EVENT_ID_101185, "smile", extParams);
    }

    /**
     * End of the ads query; the fields are written as given, so null arguments become null values.
     */
    public static void queryAdsEnd(boolean result, String subCode, String subMsg, String source, String rpcTraceId, String queryType) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_SOURCE, source);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put("subCode", subCode);
        extParams.put("subMsg", subMsg);
        extParams.put("result", result + "");
        extParams.put(SPM_KEY_RPC_TRACE_ID, rpcTraceId);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_QUERY_TYPE, queryType);
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        report(SPM_EVENT_ID_101186, "smile", extParams);
    }

    /**
     * appId and tradeNo are concatenated with "", so a null field is sent as the text "null".
     */
    public static void queryPayResultInfoStart() {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
            extParams.put(SPM_KEY_APPID, insideParams.appId + "");
            extParams.put(SPM_KEY_TRADE_NO, insideParams.tradeNo + "");
        }
        report(SPM_EVENT_ID_101191, "smile", extParams);
    }

    /**
     * End of the result query. payresult_content is sent empty, and appId and tradeNo are sent
     * like in the start event.
     */
    public static void queryPayResultInfoEnd(boolean result, String resultCode, String subCode, String subMsg, String queryType, String rpcTraceId) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_RESULT_CODE, resultCode, "subCode", subCode);
        extParams.put("result", result + "");
        extParams.put("subMsg", subMsg);
        extParams.put(SPM_KEY_PAYRESULT_CONTENT, "");
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_RPC_TRACE_ID, rpcTraceId);
        extParams.put(SPM_KEY_QUERY_TYPE, queryType);
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
            extParams.put(SPM_KEY_APPID, insideParams.appId + "");
            extParams.put(SPM_KEY_TRADE_NO, insideParams.tradeNo + "");
        }
        report(SPM_EVENT_ID_101192, "smile", extParams);
    }

    /**
     * Booth loop cache event; costTime goes under "diff" and the boolean under "success".
     */
    public static void boothloopCache(long costTime, boolean result) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        extParams.put("diff", costTime + "");
        extParams.put("success", result + "");
        report(SPM_EVENT_ID_1011290, "smile", extParams);
    }

    /**
     * Booth render RPC timing; costTime is reported under "diff".
     */
    public static void boothRenderRpc(long costTime) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        extParams.put("diff", costTime + "");
        report(SPM_EVENT_ID_1011291, "smile", extParams);
    }

    /**
     * The three decals events send the same shared-context fields and differ only in event ID.
     */
    public static void decalsCreate() {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        report(SPM_EVENT_ID_1011239, "smile", extParams);
    }

    public static void decalsRenderStart() {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        report(SPM_EVENT_ID_1011240, "smile", extParams);
    }

    public static void decalsExposure() {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_EVENT_TRACKING, eventTracking);
        report(SPM_EVENT_ID_1011246, "smile", extParams);
    }

    /**
     * Close event. component_type comes from type and caller_url from scene.
     */
    public static void payActionClose(String bizType, String boothToken, String type, String scene) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_COMPONENT_TYPE, type);
        extParams.put(SPM_KEY_BOOTH_TOKEN, boothToken);
        extParams.put(SPM_KEY_CALLER_URL, scene);
        report(SPM_EVENT_ID_1011211, "smile", extParams);
    }

    /**
     * Voice-tail event with no outcome fields; the nulls mean success, subCode and subMsg are all
     * left out.
     */
    public static void eventResultVoiceTail(String ftoken, String barCode, String activityId, String audioUrl, long startTime, long endTime) {
        eventResultVoiceTail(ftoken, barCode, activityId, audioUrl, startTime, endTime, null, null, null);
    }

    /**
     * The cost time is end minus start with a leading space. For example, start 1000 and end 1500
     * give " 500". The outcome fields are added only when non-empty.
     */
    public static void eventResultVoiceTail(String ftoken, String barCode, String activityId, String audioUrl, long startTime, long endTime, String result, String subCode, String subMsg) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_FTOKEN, ftoken, "barcode", barCode);
        extParams.put(SPM_KEY_ACTIVITY_ID, activityId);
        extParams.put(SPM_KEY_AUDIO_URL, audioUrl);
        extParams.put(SPM_KEY_AUDIO_START_TIME, String.valueOf(startTime));
        extParams.put(SPM_KEY_AUDIO_END_TIME, String.valueOf(endTime));
        extParams.put(SPM_KEY_COSTTIME, " " + (endTime - startTime));
        if (!TextUtils.isEmpty(result)) {
            extParams.put("success", result);
        }
        if (!TextUtils.isEmpty(subCode)) {
            extParams.put("subCode", subCode);
        }
        if (!TextUtils.isEmpty(subMsg)) {
            extParams.put("subMsg", subMsg);
        }
        report(SPM_EVENT_ID_101182, "smile", extParams);
    }

    /**
     * Delegates with result false and an empty bizTid. That means bizid is blank, showPayResultBox
     * is "false" and no remote log ID is registered.
     */
    public static void payActionStart(String bizType, String ftoken, String barCode) {
        payActionStart(bizType, ftoken, barCode, false, "");
    }

    /**
     * When bizTid is non-empty, it is registered through IotReportUtils as the common
     * "remoteLogID" parameter before this event is reported.
     */
    public static void payActionStart(String bizType, String ftoken, String barCode, boolean result, String bizTid) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_BIZ_TYPE, bizType, SPM_KEY_FTOKEN, ftoken);
        extParams.put(SPM_KEY_BARCODE, barCode);
        extParams.put(SPM_KEY_BIZID, bizTid);
        extParams.put(SPM_KEY_SHOW_PAYRESULT_BOX, result + "");
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
        }
        if (!TextUtils.isEmpty(bizTid)) {
            IotReportUtils.getInstance().addExtCommonParam("remoteLogID", bizTid);
        }
        report(SPM_EVENT_ID_101179, "smile", extParams);
    }

    public static void payActionAfter(String bizType, String ftoken, String barCode, String type, String payType) {
        payActionAfter(bizType, ftoken, barCode, type, null, null, payType, null);
    }

    /**
     * The InsideParams fields are copied into the shared insideParams before delegating, so this
     * event and later ones see them. ftoken and barToken are also passed on as the event's ftoken
     * and barcode.
     */
    public static void payActionAfter(String bizType, InsideParams params, String type, String payType) {
        insideParams.dynamicIdType = params.dynamicIdType;
        insideParams.callFrom = params.callFrom;
        insideParams.online = params.online;
        insideParams.ftoken = params.ftoken;
        insideParams.barToken = params.barToken;
        insideParams.tradeNo = params.tradeNo;
        insideParams.appId = params.appId;
        insideParams.data = params.data;
        insideParams.resultTimeOut = params.resultTimeOut;
        payActionAfter(bizType, params.ftoken, params.barToken, type, null, null, payType, null);
    }

    /**
     * Delegates with null tradeNo and channel, which the full overload leaves out.
     */
    public static void payActionAfter(String payBizType, String ftoken, String barCode, String componentType, String payType, String bootVersion) {
        payActionAfter(payBizType, ftoken, barCode, componentType, null, null, payType, bootVersion);
    }

    public static void payActionAfter(String payBizType, String ftoken, String barCode, String componentType, String tradeNo, String channel, String payType, String bootVersion) {
        payActionAfter(payBizType, ftoken, barCode, componentType, tradeNo, channel, payType, bootVersion, null);
    }

    public static void payActionAfter(String payBizType, String ftoken, String barCode, String componentType, String tradeNo, String channel, String payType, String bootVersion, String scene) {
        payActionAfter(payBizType, ftoken, barCode, componentType, tradeNo, channel, payType, bootVersion, scene, "");
    }

    /**
     * Main pay-result entry. It first replaces the shared componentType, payType and payBizType,
     * and pushes them into BizOperationService's ReportParam with eventTracking cleared. It then
     * builds the event, clears eventTracking, records resultVersion, reports, and finally touches
     * the enter-booth event with bootVersion.
     */
    public static void payActionAfter(String currentPayBizType, String ftoken, String barCode, String currentComponentType, String tradeNo, String channel, String currentPayType, String bootVersion, String scene, String currentResultVersion) {
        componentType = currentComponentType;
        payType = currentPayType;
        payBizType = currentPayBizType;
        BizOperationService service = ServiceManager.getInstance().getService(BizOperationService.class);
        // The ReportParam update is skipped when the service is not registered or reportParam is
        // null, but the local fields above are still updated.
        if (!(service == null || reportParam == null)) {
            reportParam.componentType = currentComponentType;
            reportParam.payType = currentPayType;
            reportParam.payBizType = currentPayBizType;
            reportParam.eventTracking = "";
            reportParam.resultVersion = currentResultVersion;
            service.setReportParam(reportParam);
        }
        // biz_type and component_type are always present. payType, boothVersion, tradeNo, channel
        // and caller_url are added only when non-empty.
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_BIZ_TYPE, currentPayBizType, SPM_KEY_COMPONENT_TYPE, currentComponentType);
        if (!TextUtils.isEmpty(currentPayType)) {
            extParams.put(SPM_KEY_PAY_TYPE, currentPayType);
        }
        if (!TextUtils.isEmpty(bootVersion)) {
            extParams.put(SPM_KEY_BOOTH_VERSION, bootVersion);
        }
        extParams.put(SPM_KEY_BIZID, IotReportUtils.getInstance().getRemoteLogID());
        extParams.put(SPM_KEY_FTOKEN, ftoken);
        extParams.put(SPM_KEY_BARCODE, barCode);
        if (!TextUtils.isEmpty(tradeNo)) {
            extParams.put("tradeNo", tradeNo);
        }
        if (!TextUtils.isEmpty(channel)) {
            extParams.put(SPM_KEY_CHANNEL, channel);
        }
        if (!TextUtils.isEmpty(scene)) {
            extParams.put(SPM_KEY_CALLER_URL, scene);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.dynamicIdType)) {
            extParams.put(SPM_KEY_DYNAMIC_ID_TYPE, insideParams.dynamicIdType);
        }
        if (insideParams != null && !TextUtils.isEmpty(insideParams.callFrom)) {
            extParams.put(SPM_KEY_CALL_FROM, insideParams.callFrom);
            // A "canteen" callFrom also tags the event with source = localPayResult.
            if ("canteen".equals(insideParams.callFrom)) {
                extParams.put("source", LOCAL_PAYRESULT);
            }
        }
        if (insideParams != null) {
            extParams.put("online", LogHelper2.newBuilder("").append(insideParams.online).toString());
            // displayTime is the insideParams resultTimeOut converted to a string.
            extParams.put("displayTime", insideParams.resultTimeOut + "");
        }
        payActionAfterTime = SystemClock.elapsedRealtime();
        // Cleared after the ReportParam push, so events sent after this carry an empty
        // eventTracking until setEventTracking is called.
        eventTracking = "";
        resultVersion = currentResultVersion;
        if (!TextUtils.isEmpty(currentResultVersion)) {
            extParams.put(SPM_KEY_RESULT_VERSION, currentResultVersion);
        }
        if (!(insideParams == null || TextUtils.isEmpty(insideParams.data))) {
            extParams.put("data", insideParams.data);
        }
        report(SPM_EVENT_ID_1011110, "smile", extParams);
        BoothUtils.getInstance().touchEnterBoothEvent(bootVersion);
    }

    /**
     * Keyboard exit from the pay-result box; the type argument is reported as pageTag.
     */
    public static void exitByKeyBoard(String type) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_PAYRESULT_BOX, SPM_KEY_PAGE_TAG, type);
        extParams.put("item_type", "");
        extParams.put(SPM_KEY_BIZ_TYPE, payBizType);
        extParams.put(SPM_KEY_PAY_TYPE, payType);
        extParams.put("source", "");
        report(SPM_EVENT_ID_1011719, "smile", extParams);
    }

    /**
     * Egg query start. biz_type is always the other_bar value and component_type always eggbox,
     * whatever the shared context holds. The ftoken is sent under "source".
     */
    public static void queryEggStart(String ftoken) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_BIZ_TYPE, PAY_TYPE_OTHER_BAR, SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_EGG_BOX);
        extParams.put("source", ftoken);
        report(SPM_EVENT_ID_1011150, "smile", extParams);
    }

    /**
     * Egg query end, with the same fixed biz_type and component as queryEggStart plus the outcome
     * fields.
     */
    public static void queryEggEnd(String ftoken, boolean result, String subCode, String subMsg, String rpcTraceId) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_BIZ_TYPE, PAY_TYPE_OTHER_BAR, SPM_KEY_COMPONENT_TYPE, COMPONENT_TYPE_EGG_BOX);
        extParams.put("source", ftoken);
        extParams.put("result", result + "");
        extParams.put("subCode", subCode);
        extParams.put("subMsg", subMsg);
        extParams.put(SPM_KEY_RPC_TRACE_ID, rpcTraceId);
        report(SPM_EVENT_ID_1011151, "smile", extParams);
    }

    /**
     * Sends only component_type, plus the biztime that report() adds.
     */
    public static void reportYuPanAds(String componentId) {
        Map<String, String> extParams = new HashMap<>(INITIAL_CAPACITY);
        extParams.put(SPM_KEY_COMPONENT_TYPE, componentId);
        report(SPM_EVENT_ID_1011284, "smile", extParams);
    }

    /**
     * The status goes under "status", and type and msg go under subCode and subMsg.
     */
    public static void sendOnEvent(String status, String type, String msg) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_STATUS, status, "subCode", type);
        extParams.put("subMsg", msg);
        report(SPM_EVENT_ID_1011310, "smile", extParams);
    }

    /**
     * Same layout as sendOnEvent, under a different event ID.
     */
    public static void receiveBoothAction(String status, String type, String msg) {
        Map<String, String> extParams = LogHelper2.buildMap(INITIAL_CAPACITY, SPM_KEY_STATUS, status, "subCode", type);
        extParams.put("subMsg", msg);
        report(SPM_EVENT_ID_1011309, "smile", extParams);
    }

    /**
     * A null tracking is stored locally as "", but reportParam.eventTracking receives the raw
     * argument, which may be null.
     */
    public static void setEventTracking(String tracking) {
        FLog.i(TAG, "[setEventTracking] eventTracking=" + tracking);
        eventTracking = tracking != null ? tracking : "";
        BizOperationService service = ServiceManager.getInstance().getService(BizOperationService.class);
        if (service != null && reportParam != null) {
            reportParam.eventTracking = tracking;
            service.setReportParam(reportParam);
        }
    }

    /**
     * True only for non-empty strings of 18 or 19 characters that start with "28". For example, an
     * 18-character "28..." string passes, while a 17-character one does not.
     */
    public static boolean isAlipayQrCode(String message) {
        if (!TextUtils.isEmpty(message) && message.length() >= 18 && message.length() <= 19) {
            return message.startsWith("28");
        }
        return false;
    }

    /**
     * True only for strings of exactly 18 characters that start with "13".
     */
    public static boolean isWeChatCode(String barCode) {
        if (TextUtils.isEmpty(barCode) || barCode.length() != 18) {
            return false;
        }
        return barCode.startsWith("13");
    }

    /**
     * Appends the random int plus 100 to a random UUID, then removes every "-", including the sign
     * of a negative number, and lower-cases the result. A UUID gives 32 hex characters followed by
     * the digits of that number.
     */
    public static String genRemoteLogId() {
        String remoteLogID = (UUID.randomUUID().toString() + (new Random().nextInt() + 100)).replace("-", "").toLowerCase();
        FLog.i(TAG, "new remoteLogId:" + remoteLogID);
        return remoteLogID;
    }

    /**
     * Does nothing when there is no LogContext. Otherwise it stores the caller's payTraceId, or a
     * freshly generated ID when params is null or its payTraceId is empty.
     */
    public static void addPayTraceId(InsideParams params) {
        LogContext logContext = LoggerFactory.getLogContext();
        FLog.i(TAG, "addPayTraceId params=" + params + ",logContext=" + logContext);
        if (logContext != null) {
            if (params == null || TextUtils.isEmpty(params.payTraceId)) {
                logContext.putBizExternParams(SPM_PAY_TRACE_ID, genRemoteLogId());
                return;
            }
            logContext.putBizExternParams(SPM_PAY_TRACE_ID, params.payTraceId);
        }
    }

    /**
     * Checks the 18/19-character "28" prefix first, then the 18-character "13" prefix. Anything
     * else, including null or empty input, maps to other_bar.
     */
    public static String getBizType(String barCode) {
        if (isAlipayQrCode(barCode)) {
            return PAY_TYPE_ALIPAY_BAR;
        }
        if (isWeChatCode(barCode)) {
            return PAY_TYPE_WECHAR_BAR;
        }
        return PAY_TYPE_OTHER_BAR;
    }
}

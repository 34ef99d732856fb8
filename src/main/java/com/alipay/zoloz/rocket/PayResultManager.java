/*
 * Turns face-pay callbacks into "PayResultEvent" JSON events fired on a pay-result page's CLView.
 * The shared instance builds one IGeneralCallback and wraps it for the service side. The page is
 * reached through pageRef, which callers set, and each handler does nothing when the page is gone.
 * A CLOSE event, gated by a throttle, finishes the page, fires a status event, clears trace IDs on
 * a serial thread and refreshes the pay-result component config. NATIVELAUNCHOK and onResponse
 * fire response events. sendPayResult is separate and turns a success token or a failure code into
 * JSON for a JS API callback.
 */
package com.alipay.zoloz.rocket;

import app.quavorio.jsapi.QuavoRioView;
import app.quavorio.util.ThrottleTimer;
import app.belnovio.ApiParam;
import app.belnovio.TokenHolder;

import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.iotiny.cl.CLView;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.zface.orange.beans.GeneralCallbackWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import tiny.jsapi.PayResultApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", ExportJarName = "unknown", Level = "product")
public class PayResultManager {
    private static final String TAG = "PayResultManager";
    /**
     * Created eagerly when the class loads; its constructor builds the callback, so callback and
     * callbackWrapper are ready before any caller uses the instance.
     */
    public static PayResultManager instance = new PayResultManager();
    /**
     * Held weakly so this manager does not keep the page alive; each handler checks both the
     * reference and its target before use.
     */
    public WeakReference<QuavoRioView> pageRef;
    public IGeneralCallback callback;
    public GeneralCallbackWrapper callbackWrapper;

    public PayResultManager() {
        IGeneralCallback callback = new IGeneralCallback() {
            // One throttle per callback object, so for the shared instance every CLOSE event goes
            // through the same gate.
            public final ThrottleTimer throttle = new ThrottleTimer();

            @Override
            public void onEvent(final Map map) {
                BioLog.i(PayResultManager.TAG, "[activateShowPage] onEvent=" + map);
                HashMap data = new HashMap();
                data.put("method", "normal");
                if (map != null) {
                    data.putAll(map);
                }
                PayResultReportService reportService = ServiceManager.getInstance().getService(PayResultReportService.class);
                // The cast throws ClassCastException if "EVENT" holds a non-String value; a null
                // map or a missing key gives null, which matches neither branch.
                String event = map != null ? (String) map.get("EVENT") : null;
                if (TextUtils.equals(event, "CLOSE")) {
                    // Only a CLOSE that tryAcquire(2000) lets through does any work; one that is
                    // refused is dropped without any log.
                    if (this.throttle.tryAcquire(2000)) {
                        if (reportService != null) {
                            // Clears the common remoteLogID report parameter to an empty string
                            // before the page is handled.
                            reportService.addExtCommonParam("remoteLogID", "");
                        }
                        if (PayResultManager.this.pageRef != null && PayResultManager.this.pageRef.get() != null) {
                            QuavoRioView pageView = (QuavoRioView) PayResultManager.this.pageRef.get();
                            CLView rocketView = pageView.getRocketView();
                            // Returning here leaves the page open and skips the event, the trace
                            // clean-up and the config refresh.
                            if (rocketView == null) {
                                BioLog.e(PayResultManager.TAG, "onResponse() CLView is null");
                                return;
                            }
                            pageView.immediateFinish(null, "payResult");
                            PayResultApi.PayResultEventType.of(0);
                            // The whole incoming map is serialized with fastjson and nested as a
                            // string, giving {"eventType":<status
                            // value>,"statusEvent":{"statusInfoJson":"{\"EVENT\":\"CLOSE\",...}"}}.
                            String payResultJson = JSONObject.toJSONString(map);
                            try {
                                org.json.JSONObject eventJson = new org.json.JSONObject();
                                eventJson.put("eventType", PayResultApi.PayResultEventType.PAY_RESULT_STATUS_EVENT.value);
                                org.json.JSONObject data2 = new org.json.JSONObject();
                                data2.put("statusInfoJson", payResultJson);
                                eventJson.put("statusEvent", data2);
                                rocketView.fireEvent("PayResultEvent", eventJson.toString());
                            } catch (JSONException e) {
                                // The event is skipped when it cannot be built
                            }
                            // Runs later on a serial executor, so the four trace keys may still be
                            // present when onEvent returns.
                            ThreadUtils.executeSerially(new Runnable() {
                                @Override
                                public void run() {
                                    LogContext logContext = LoggerFactory.getLogContext();
                                    logContext.getBizExternParams().remove("soldeTecNoInitVerifyTraceId");
                                    logContext.getBizExternParams().remove("soldeTecVerifyTraceId");
                                    logContext.getBizExternParams().remove("soldeTecInitAndVerifyTraceId");
                                    logContext.getBizExternParams().remove("payTraceId");
                                }
                            }, "PayResult-SpmReport", "PayResult-SpmReportUtils");
                            // The config refresh happens only after a close that reached this
                            // point with a live page and view.
                            PayResultComponent resultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
                            if (resultComponent != null) {
                                resultComponent.updateConfig();
                            }
                        }
                    }
                } else if (TextUtils.equals(event, "NATIVELAUNCHOK") && PayResultManager.this.pageRef != null && PayResultManager.this.pageRef.get() != null) {
                    CLView rocketView2 = ((QuavoRioView) PayResultManager.this.pageRef.get()).getRocketView();
                    if (rocketView2 == null) {
                        BioLog.e(PayResultManager.TAG, "onEvent() CLView is null");
                        return;
                    }
                    // The response fields come from a newly constructed GeneralResponse, not from
                    // map, so this event carries whatever that type holds by default.
                    GeneralResponse generalResponse = new GeneralResponse();
                    Map context = generalResponse.getExtInfo();
                    PayResultApi.PayResultEventType.of(0);
                    PayResultApi.PayResultEventType payResultEventType = PayResultApi.PayResultEventType.PAY_RESULT_RESPONSE_EVENT;
                    boolean share = generalResponse.isSuccess();
                    String subCode = generalResponse.getSubCode();
                    String subMsg = generalResponse.getSubMsg();
                    // With no ext info, extInfo is sent as an empty string rather than left out.
                    String contextEventJson = context != null ? JSONObject.toJSONString(context) : "";
                    try {
                        org.json.JSONObject eventJson2 = new org.json.JSONObject();
                        eventJson2.put("eventType", payResultEventType.value);
                        org.json.JSONObject data3 = new org.json.JSONObject();
                        data3.put("isSuccess", share);
                        data3.put("subCode", subCode);
                        data3.put("subMsg", subMsg);
                        if (contextEventJson != null) {
                            data3.put("extInfo", contextEventJson);
                        }
                        eventJson2.put("responseEvent", data3);
                        rocketView2.fireEvent("PayResultEvent", eventJson2.toString());
                    } catch (JSONException e2) {
                        // The event is skipped when it cannot be built
                    }
                }
            }

            @Override
            public void onResponse(GeneralResponse generalResponse) {
                PayResultReportService reportService = ServiceManager.getInstance().getService(PayResultReportService.class);
                if (generalResponse != null) {
                    BioLog.i(PayResultManager.TAG, "onResponse() " + generalResponse.toString());
                } else {
                    BioLog.i(PayResultManager.TAG, "onResponse() generalResponse=null");
                    return;
                }
                // Fires the same response event shape as the NATIVELAUNCHOK branch, filled from
                // this response, e.g. {"eventType":<response
                // value>,"responseEvent":{"isSuccess":true,"subCode":"...","subMsg":"...","extInfo":"{...}"}}.
                if (PayResultManager.this.pageRef != null && PayResultManager.this.pageRef.get() != null) {
                    CLView rocketView = ((QuavoRioView) PayResultManager.this.pageRef.get()).getRocketView();
                    if (rocketView == null) {
                        BioLog.e(PayResultManager.TAG, "onResponse() CLView is null");
                        return;
                    }
                    // extInfo is serialized to a JSON string with fastjson and becomes an empty
                    // string when absent.
                    Map context = generalResponse.getExtInfo();
                    PayResultApi.PayResultEventType.of(0);
                    PayResultApi.PayResultEventType payResultEventType = PayResultApi.PayResultEventType.PAY_RESULT_RESPONSE_EVENT;
                    boolean share = generalResponse.isSuccess();
                    String subCode = generalResponse.getSubCode();
                    String subMsg = generalResponse.getSubMsg();
                    String contextEventJson = context != null ? JSONObject.toJSONString(context) : "";
                    try {
                        org.json.JSONObject eventJson = new org.json.JSONObject();
                        eventJson.put("eventType", payResultEventType.value);
                        org.json.JSONObject data = new org.json.JSONObject();
                        data.put("isSuccess", share);
                        data.put("subCode", subCode);
                        data.put("subMsg", subMsg);
                        if (contextEventJson != null) {
                            data.put("extInfo", contextEventJson);
                        }
                        eventJson.put("responseEvent", data);
                        rocketView.fireEvent("PayResultEvent", eventJson.toString());
                    } catch (JSONException e) {
                        // The event is skipped when it cannot be built
                    }
                }
            }

            @Override
            public IBinder asBinder() {
                // No binder is supplied; the object itself goes into GeneralCallbackWrapper below.
                return null;
            }
        };
        this.callback = callback;
        // Both fields refer to the same callback, so the throttle and page lookup are shared
        // whichever one is handed out.
        this.callbackWrapper = new GeneralCallbackWrapper(callback);
    }

    /**
     * Replies to a JS API call with JSON built from the outcome: success gives
     * {"isSuccess":true,"successRes":{"authFToken":authToken}}, failure gives
     * {"isSuccess":false,"failedRes":{"code":code,"message":message}}. The flags make sure exactly
     * one of successRes and failedRes is added, and tokenHolder or apiParam is set only on its own
     * branch.
     */
    public static void sendPayResult(PayResultManager payResultManager, boolean isSuccess, String authToken, String code, String message, BaseCubeJsApi.AsyncCallback asyncCallback) {
        boolean hasFailedRes = false;
        boolean hasSuccessRes = true;
        TokenHolder tokenHolder = null;
        ApiParam apiParam = null;
        if (isSuccess) {
            tokenHolder = new TokenHolder();
            tokenHolder.token = authToken;
        } else {
            apiParam = new ApiParam();
            apiParam.name = code;
            apiParam.value = message;
            hasSuccessRes = false;
            hasFailedRes = true;
        }
        try {
            org.json.JSONObject resJson = new org.json.JSONObject();
            resJson.put("isSuccess", isSuccess);
            if (hasSuccessRes) {
                org.json.JSONObject data = new org.json.JSONObject();
                // org.json drops a key whose value is null, so a null authToken gives an empty
                // successRes object.
                data.put("authFToken", tokenHolder.token);
                resJson.put("successRes", data);
            }
            if (hasFailedRes) {
                org.json.JSONObject data2 = new org.json.JSONObject();
                data2.put("code", apiParam.name);
                data2.put("message", apiParam.value);
                resJson.put("failedRes", data2);
            }
            asyncCallback.successCallback(resJson.toString());
        } catch (Exception e) {
            BioLog.e(TAG, e);
            asyncCallback.errorCallback(-1);
        }
    }
}

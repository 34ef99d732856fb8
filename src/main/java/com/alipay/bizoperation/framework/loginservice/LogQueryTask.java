/*
 * Builds a query request for the IoTFaceExtension SoldeTec service and turns the reply into a
 * result. realExecute, reached through TaskUnit.execute, parses serviceParams and enriches it
 * before sending. It fills sessionParams with the app id, the login session id, ftoken and
 * alipayUid, taking sessionParams values first and the last face info of BizOperationService
 * otherwise. It may also fill smilePluginParams and adds an instructions list, then reports
 * through LocalService. innerExecute, used by LoginServiceImpl, sends its Bundle's serviceParams
 * with only instructions added and relays to a plain callback. Both paths meet in invokeService,
 * which unwraps a code-1000 reply into a Bundle and reads the mutable sceneCode field at send
 * time.
 */
package com.alipay.bizoperation.framework.loginservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.impl.api.ExtraUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.Set;

@MpaasClassInfo(
        ExportJarName = "api",
        Product = "业务组件",
        BundleName = "iot-component-bizoperation",
        Level = "product"
)
public class LogQueryTask extends TaskUnit {

    /**
     * Set by the constructor; realExecute copies it into sessionParams only when it is non-empty.
     */
    public String iotLoginSessionId;
    /**
     * Read by invokeService on every send and added to the option only when non-empty.
     * innerExecute may replace it from its Bundle, so a reused instance keeps the last value.
     */
    public String sceneCode;

    /**
     * serviceParams and invokeId go to TaskUnit. createQueryTask passes null for all four;
     * innerExecute copes because it reads serviceParams and sceneCode from its own Bundle.
     */
    public LogQueryTask(String serviceParams, String sceneCode, String invokeId, String iotLoginSessionId) {
        super(serviceParams, invokeId);
        this.iotLoginSessionId = iotLoginSessionId;
        this.sceneCode = sceneCode;
    }

    /**
     * Every enrichment below must finish before invokeService serializes object, because that call
     * sends whatever object holds at that moment.
     */
    @Override
    public void realExecute(final LocalService localService, final String componentId, final Bundle executeParams,
                            final String eventTopic, final Runnable runnable) {
        try {
            JSONObject object = JSONObject.parseObject(serviceParams);
            JSONObject sessionParams;
            // A missing sessionParams starts as an empty object, so the puts below always have a
            // target.
            if (object.containsKey("sessionParams")) {
                sessionParams = object.getJSONObject("sessionParams");
            } else {
                sessionParams = new JSONObject();
            }
            // Always overwrites any soldetecAppId the caller put in sessionParams.
            sessionParams.put("soldetecAppId", ExtraUtils.getAppId(executeParams));

            // An empty or null iotLoginSessionId leaves any caller-supplied value in sessionParams
            // untouched.
            if (!TextUtils.isEmpty(iotLoginSessionId)) {
                sessionParams.put("iotLoginSessionId", iotLoginSessionId);
            }

            // Empty-string defaults mean ftoken and alipayUid are always written as strings, even
            // when no source has them.
            String ftoken = "";
            String alipayUid = "";

            //如果是灵眸唤脸插件，需要补充灵眸的参数
            supplySmilePluginParams(object);
            BizOperationService bizOperationService =
                    ServiceManager.getInstance().getService(BizOperationService.class);
            if (bizOperationService != null) {
                // Fallback source is the last face info held by the H5 flow interface. Values are
                // converted with toString, so a non-string entry is stored as its text form.
                if (bizOperationService.getH5FlowInterface() != null
                        && bizOperationService.getH5FlowInterface().getLastFaceInfo() != null) {
                    if (bizOperationService.getH5FlowInterface()
                            .getLastFaceInfo().containsKey("ftoken")) {
                        ftoken = bizOperationService.getH5FlowInterface()
                                .getLastFaceInfo().get("ftoken").toString();
                    }

                    if (bizOperationService.getH5FlowInterface()
                            .getLastFaceInfo().containsKey("alipayUid")) {
                        alipayUid = bizOperationService.getH5FlowInterface()
                                .getLastFaceInfo().get("alipayUid").toString();
                    }
                } else {
                    BioLog.e(TAG, "no h5flow interface found");
                }
            } else {
                BioLog.e(TAG, "no bizOperationService found");
            }

            //优先使用唤脸的返回值
            if (sessionParams.containsKey("ftoken") && !TextUtils.isEmpty(sessionParams.getString("ftoken"))) {
                ftoken = sessionParams.getString("ftoken");
            }

            //优先使用唤脸的返回值
            if (sessionParams.containsKey("alipayUid") && !TextUtils.isEmpty(sessionParams.getString("alipayUid"))) {
                alipayUid = sessionParams.getString("alipayUid");
            }
            sessionParams.put("ftoken", ftoken);
            sessionParams.put("alipayUid", alipayUid);
            // sessionParams is written back as a JSON string, not a nested object, so the service
            // receives it as text.
            object.put("sessionParams", sessionParams.toJSONString());

            addInstructions(object);
            // Final copies let the callback add the same ftoken and alipayUid that were sent into
            // the returned data.
            final String serverFtoken = ftoken;
            final String serverAlipayUid = alipayUid;
            invokeService(object, new SoldeTecCallback() {
                @Override
                public void onResponse(SoldeTecResponse soldetecResponse) {
                    // The completion runnable runs first, before the response is checked, and also
                    // for a null response.
                    if (runnable != null) {
                        runnable.run();
                    }

                    // invokeService forwards a null response unchanged; here it is reported to
                    // LocalService as the E69003 parameter failure.
                    if (soldetecResponse == null) {
                        BioLog.i(TAG, "response is null");
                        paramsError(localService, componentId, invokeId, "response is null");
                    } else {
                        Bundle result = soldetecResponse.getResult();
                        // Example: data '{"x":"y"}' with ftoken "A" and alipayUid "u" gains both
                        // keys next to x. A result without data passes on unchanged.
                        if (result != null && result.containsKey("data")) {
                            JSONObject dataObject = JSONObject.parseObject(result.getString("data"));
                            dataObject.put("ftoken", serverFtoken);
                            dataObject.put("alipayUid", serverAlipayUid);
                            result.putString("data", dataObject.toJSONString());
                        }

                        // The flag is true for every non-null response, unlike paramsError, which
                        // passes false.
                        Bundle resultBundle = LocalService.buildResult(true, soldetecResponse.getSubCode(),
                                soldetecResponse.getSubCode(), result);
                        localService.onResult(componentId, resultBundle, invokeId);
                    }
                }

                @Override
                public void onEvent(String type, String data, Bundle extraInfo) {
                    // Events go to LocalService tagged with this task's invokeId, with data
                    // wrapped by EventMessage.build.
                    localService.onEvent(type, EventMessage.build(null, data), extraInfo, invokeId);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request end here and are logged.
            BioLog.e(TAG, e);
        }
    }

    /**
     * 补充灵眸的插件参数
     */
    private void supplySmilePluginParams(JSONObject object) {
        // Continues only when needSupplySmilePluginParams reports that the nested card fields are
        // not all filled.
        if (needSupplySmilePluginParams(object)) {
            BioLog.i(TAG, "supply smilePluginParams");
        } else {
            return;
        }

        // The outer object must carry all three card keys; only presence is checked, so empty
        // values pass.
        if (object.containsKey("cardProviderId") &&
                object.containsKey("cardAppId") &&
                object.containsKey("templateId")) {

            JSONObject smilePluginParams;
            // An existing smilePluginParams string is parsed, so its other fields survive the
            // rewrite below.
            if (object.containsKey("smilePluginParams") && !TextUtils
                    .isEmpty(object.getString("smilePluginParams"))) {
                smilePluginParams = JSONObject.parseObject(object.getString("smilePluginParams"));
            } else {
                smilePluginParams = new JSONObject();
            }

            JSONObject innerServiceParams;
            if (smilePluginParams.containsKey("serviceParams") && !TextUtils
                    .isEmpty(smilePluginParams.getString("serviceParams"))) {
                innerServiceParams = JSONObject.parseObject(smilePluginParams.getString("serviceParams"));
                // Nested values win: an outer key is copied in only where nested serviceParams
                // lacks it. Example: nested {templateId:"n"} with outer templateId "o" and
                // cardAppId "a" yields templateId "n" and cardAppId "a".
                Set<Map.Entry<String, Object>> entrySet = object.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    if (!innerServiceParams.containsKey(entry.getKey())) {
                        innerServiceParams.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // With no nested serviceParams, a full copy of the outer object is made by
                // serializing and reparsing it.
                innerServiceParams = JSONObject.parseObject(object.toJSONString());
            }

            //如果没有设置serviceId，则使用外层值
            if (!smilePluginParams.containsKey("serviceId") || TextUtils.isEmpty(smilePluginParams.getString("serviceId"))) {
                // An empty outer serviceId leaves serviceId unset.
                if (object.containsKey("serviceId") && !TextUtils.isEmpty(object.getString("serviceId"))) {
                    smilePluginParams.put("serviceId", object.getString("serviceId"));
                }
            }
            // innerServiceParams goes in as an object, but smilePluginParams is written to object
            // as a string, matching how needSupplySmilePluginParams reads it back with getString.
            smilePluginParams.put("serviceParams", innerServiceParams);
            object.put("smilePluginParams", smilePluginParams.toString());
        }
    }

    /**
     * 是否需要补充灵眸的插件参数
     */
    private boolean needSupplySmilePluginParams(JSONObject object) {
        // Returns false only when smilePluginParams holds a serviceParams whose cardProviderId,
        // cardAppId and templateId are all non-empty. Any missing layer or empty value returns
        // true, including when smilePluginParams is absent.
        if (object.containsKey("smilePluginParams") && !TextUtils.isEmpty(object.getString("smilePluginParams"))) {
            JSONObject smilePluginParams = JSONObject.parseObject(object.getString("smilePluginParams"));
            if (smilePluginParams.containsKey("serviceParams") && !TextUtils.isEmpty(smilePluginParams.getString("serviceParams"))) {
                JSONObject innerServiceParams = JSONObject.parseObject(smilePluginParams.getString("serviceParams"));
                if (innerServiceParams.containsKey("cardProviderId") &&
                        innerServiceParams.containsKey("cardAppId") &&
                        innerServiceParams.containsKey("templateId") &&
                        !TextUtils.isEmpty(innerServiceParams.getString("cardProviderId")) &&
                        !TextUtils.isEmpty(innerServiceParams.getString("cardAppId")) &&
                        !TextUtils.isEmpty(innerServiceParams.getString("templateId"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 添加新的操作指令，当前是唤起人证产品和灵眸插件两种
     */
    private void addInstructions(final JSONObject object) {
        JSONArray instructionsArray = new JSONArray();
        // Only key presence counts. Example: both keys give '["LIVE_TO_PAY","SMILE_PLUGIN"]';
        // neither gives '[]', which is still written.
        if (object.containsKey("liveToPayParams")) {
            instructionsArray.add("LIVE_TO_PAY");
        }

        if (object.containsKey("smilePluginParams")) {
            instructionsArray.add("SMILE_PLUGIN");
        }

        // Stored as a JSON string, replacing any instructions value the caller supplied.
        object.put("instructions", instructionsArray.toJSONString());
    }

    private void invokeService(final JSONObject object, final SoldeTecCallback callback) {
        Bundle option = new Bundle();
        // The whole object is serialized once here, with every enrichment made so far; later
        // changes to object are not sent.
        option.putString("serviceParams", object.toJSONString());
        if (!TextUtils.isEmpty(sceneCode)) {
            option.putString("sceneCode", sceneCode);
        }
        // getAppId returns null when the framework service is not registered, and that value is
        // passed on as is.
        SoldeTecApi.getInstance().startSoldeTecService(getAppId(), QUERY_SERVER_SERVICE_CODE, option,
                new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        BioLog.i(TAG, "onResponse:" + soldeTecResponse);
                        // A null response is forwarded, so each caller decides how to report it.
                        if (soldeTecResponse == null) {
                            if (callback != null) {
                                callback.onResponse(soldeTecResponse);
                            } else {
                                BioLog.e(TAG, "query task,no callback set");
                            }
                            return;
                        }

                        SoldeTecResponse resultResponse = soldeTecResponse;
                        // Only code 1000 is unwrapped; a response with any other code goes to
                        // callback as received.
                        if (soldeTecResponse.getCode() == 1000) {
                            Bundle result = soldeTecResponse.getResult();
                            if (result == null) {
                                return;
                            }
                            // The reply under "result" is a JSON string carrying code, message and
                            // contentList.
                            String data = result.getString("result");
                            Bundle resultBundle = new Bundle();
                            JSONObject resultData = new JSONObject();
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(data);
                                    String code = jsonObject.getString("code");
                                    String message = jsonObject.getString("message");
                                    // E00000 maps to Bundle code 1000; any other code, including
                                    // null, maps to 1001.
                                    if (TextUtils.equals(code, "E00000")) {
                                        resultBundle.putInt("code", 1000);
                                        JSONArray jsonArray = jsonObject.getJSONArray("contentList");
                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.size(); i++) {
                                                // Each element is parsed in its own try, so a
                                                // malformed entry is logged and skipped while the
                                                // rest are kept.
                                                try {
                                                    JSONObject dataJSONObject = jsonArray.getJSONObject(i);
                                                    if (dataJSONObject != null && dataJSONObject.containsKey("dataId")) {
                                                        String dataId = dataJSONObject.getString("dataId");
                                                        String realData = dataJSONObject.getString("data");
                                                        // Example: contentList
                                                        // [{dataId:"iotLoginSessionId",data:"s1"},{dataId:"x",data:"y"}]
                                                        // puts "s1" under iotLoginSessionId in the Bundle,
                                                        // and data becomes '{"x":"y"}'. Entries without
                                                        // dataId are ignored, and a repeated dataId keeps
                                                        // the later value.
                                                        if (TextUtils.equals(dataId, "iotLoginSessionId")) {
                                                            resultBundle.putString(dataId, realData);
                                                        } else {
                                                            resultData.put(dataId, realData);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    BioLog.e(TAG, e);
                                                }
                                            }
                                        }
                                    } else {
                                        resultBundle.putInt("code", 1001);
                                    }

                                    resultBundle.putString("subCode", code);
                                    resultBundle.putString("subMsg", message);
                                    // The same message is stored under both subMsg and subMessage.
                                    resultBundle.putString("subMessage", message);
                                    resultBundle.putString("data", resultData.toJSONString());
                                } catch (Exception e) {
                                    // After a parse failure the Bundle keeps whatever was filled
                                    // before it and is still sent below.
                                    BioLog.e(TAG, e);
                                }
                            }

                            // On this path the wrapper response is always 1000/E00000; the query's
                            // real outcome lies in the Bundle's code, subCode and subMsg. An empty
                            // result string yields an empty Bundle.
                            resultResponse = new SoldeTecResponse(1000, "E00000", "调用成功", resultBundle, null);
                            if (callback != null) {
                                callback.onResponse(resultResponse);
                            } else {
                                BioLog.e(TAG, "query task,no callback set");
                            }
                        } else {
                            callback.onResponse(soldeTecResponse);
                        }
                    }

                    @Override
                    public void onEvent(String type, String data, Bundle extraInfo) {
                        if (callback != null) {
                            callback.onEvent(type, data, extraInfo);
                        }
                    }
                });
    }

    /**
     * serviceParams and sceneCode come from executeParams rather than the fields. Unlike
     * realExecute, no sessionParams or smilePluginParams enrichment happens; only instructions are
     * added. Responses, including null ones, and events pass straight to callback.
     */
    public void innerExecute(final Bundle executeParams, final SoldeTecCallback callback) {
        if (executeParams != null) {
            try {
                String serviceParams = executeParams.getString("serviceParams");
                // Empty or missing serviceParams answers callback with 1001/E69003 without
                // contacting the service.
                if (TextUtils.isEmpty(serviceParams)) {
                    BioLog.w(TAG, "innerExecute serviceParams is null");
                    paramsError(callback, "serviceParams is null");
                } else {
                    // Overwrites the sceneCode field that invokeService reads. Only the key has to
                    // be present; its value may be null.
                    if (executeParams.containsKey("sceneCode")) {
                        sceneCode = executeParams.getString("sceneCode");
                    }

                    JSONObject object = JSONObject.parseObject(serviceParams);
                    addInstructions(object);
                    invokeService(object, new SoldeTecCallback() {
                        @Override
                        public void onResponse(SoldeTecResponse soldeTecResponse) {
                            if (callback != null) {
                                callback.onResponse(soldeTecResponse);
                            }
                        }

                        @Override
                        public void onEvent(String type, String data, Bundle extraInfo) {
                            if (callback != null) {
                                callback.onEvent(type, data, extraInfo);
                            }
                        }
                    });

                }
            } catch (Exception e) {
                // Parse or send exceptions end here and are logged.
                BioLog.e(TAG, e);
            }
        } else {
            BioLog.w(TAG, "innerExecute params is null");
            // A null Bundle gets the same 1001/E69003 answer as empty serviceParams.
            paramsError(callback, "input is null");
        }
    }

    private void paramsError(SoldeTecCallback callback, String message) {
        // A response with code 1001, sub code E69003 and no result; a null callback means nothing
        // is reported.
        SoldeTecResponse response = new SoldeTecResponse(1001, "E69003", null, null);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}

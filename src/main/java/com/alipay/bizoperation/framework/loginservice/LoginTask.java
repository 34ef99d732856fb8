/*
 * Sends a login request to the SoldeTec service and turns its asynchronous answer into a result
 * for the calling LocalService. realExecute merges the caller's serviceParams with the app id,
 * tags the request with scene code login, and returns at once. The anonymous callback later runs
 * the supplied runnable, then reports back through service.onResult or paramsError, keyed by
 * componentId and invokeId. A successful server answer adds the session id found in contentList.
 */
package com.alipay.bizoperation.framework.loginservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.component.bizoperation.impl.api.ExtraUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        ExportJarName = "api",
        Product = "业务组件",
        BundleName = "iot-component-bizoperation",
        Level = "product"
)
public class LoginTask extends TaskUnit {

    /**
     * Both values are kept by TaskUnit. invokeId is read again inside the callback to tag the
     * result.
     */
    public LoginTask(String serviceParams, String invokeId) {
        super(serviceParams, invokeId);
    }

    /**
     * Sends serviceParams plus soldetecAppId to the session service under scene login. If
     * serviceParams do not parse, the error is logged and only soldetecAppId is sent.
     */
    @Override
    public void realExecute(final LocalService service,
                            final String componentId,
                            final Bundle executeParams,
                            String eventTopic,
                            final Runnable runnable) {
        // The request starts empty, so a missing or broken serviceParams still yields a valid JSON
        // object to send.
        JSONObject jsonObject = new JSONObject();
        try {
            // The null check covers a parse that yields no object. Keys from serviceParams are
            // copied as they stand.
            JSONObject object = JSON.parseObject(serviceParams);
            if (object != null) {
                jsonObject.putAll(object);
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        // Overrides any soldetecAppId that was in serviceParams.
        jsonObject.put("soldetecAppId", ExtraUtils.getAppId(executeParams));
        // The service reads the request JSON and scene code from this bundle under the keys
        // serviceParams and sceneCode.
        Bundle option = new Bundle();
        option.putString("serviceParams", jsonObject.toJSONString());
        option.putString("sceneCode", "login");
        // getAppId() and SERVER_SERVICE_CODE are inherited. The call only starts the request, and
        // all reporting happens later in onResponse, after realExecute has returned.
        SoldeTecApi.getInstance().startSoldeTecService(getAppId(), SERVER_SERVICE_CODE, option,
                new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        // runnable must be non-null. It runs before any result is reported.
                        runnable.run();
                        // paramsError is handed invokeId, so the caller can still match this
                        // failure to its request.
                        if (soldeTecResponse == null) {
                            BioLog.i(TAG, "response is null");
                            paramsError(service, componentId, invokeId, "response is null");
                        } else {
                            // Code 1000 here is the transport-level success. The server's own
                            // verdict is read from the JSON in the result bundle below.
                            if (soldeTecResponse.getCode() == 1000) {
                                Bundle result = soldeTecResponse.getResult();
                                // A 1000 response without a result bundle reports nothing to
                                // service.
                                if (result != null) {
                                    // The server's reply is JSON text stored under the key result.
                                    String data = result.getString("result");
                                    Bundle resultBundle = new Bundle();
                                    if (!TextUtils.isEmpty(data)) {
                                        try {
                                            // This local jsonObject hides the request object of
                                            // the same name. For example,
                                            // {"code":"E00000","message":"ok","contentList":[{"dataId":"iotLoginSessionId","data":"abc"}]}
                                            // gives code 1000, iotLoginSessionId abc, subCode
                                            // E00000 and subMessage ok.
                                            JSONObject jsonObject = JSONObject.parseObject(data);
                                            String code = jsonObject.getString("code");
                                            String message = jsonObject.getString("message");

                                            if (TextUtils.equals(code, "E00000")) {
                                                resultBundle.putInt("code", 1000);

                                                JSONArray jsonArray = jsonObject.getJSONArray("contentList");
                                                if (jsonArray != null) {
                                                    // Only iotLoginSessionId is taken from contentList.
                                                    // The loop stops at the first match, so later
                                                    // duplicates are ignored.
                                                    for (int i = 0; i < jsonArray.size(); i++) {
                                                        // Each element has its own try, so one malformed
                                                        // entry is logged and the scan moves on to the next.
                                                        try {
                                                            JSONObject dataJSONObject = jsonArray.getJSONObject(i);
                                                            // Entries that are not objects or lack dataId are
                                                            // skipped.
                                                            if (dataJSONObject != null && dataJSONObject.containsKey("dataId")) {
                                                                String dataId = dataJSONObject.getString("dataId");
                                                                if (TextUtils.equals(dataId, "iotLoginSessionId")) {
                                                                    resultBundle.putString("iotLoginSessionId", dataJSONObject.getString("data"));
                                                                    break;
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            BioLog.e(TAG, e);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Any code other than E00000, null included, maps to
                                                // 1001. subCode keeps the server code.
                                                resultBundle.putInt("code", 1001);
                                            }

                                            // subCode and subMessage are written on both the
                                            // success and the failure branch. They come out null
                                            // when the server JSON omits them.
                                            resultBundle.putString("subCode", code);
                                            resultBundle.putString("subMessage", message);
                                        } catch (Exception e) {
                                            BioLog.e(TAG, e);
                                        }
                                    }

                                    // The outer result is always success E00000. The login outcome
                                    // is in resultBundle code, subCode and subMessage. Empty or
                                    // unparseable data gives an empty resultBundle.
                                    Bundle resultResponse = LocalService.buildResult(true, "E00000", "调用成功", resultBundle);
                                    // componentId and invokeId travel with the result, so the
                                    // caller can route it to the request that started it.
                                    service.onResult(componentId, resultResponse, invokeId);
                                }
                            } else {
                                // Codes other than 1000 are reported with the response's own
                                // subCode and subMsg and no payload.
                                Bundle resultResponse = LocalService.buildResult(false, soldeTecResponse.getSubCode(), soldeTecResponse.getSubMsg(), null);
                                service.onResult(componentId, resultResponse, invokeId);
                            }
                        }
                    }

                    // Events from the service are dropped.
                    @Override
                    public void onEvent(String type, String data, Bundle extraInfo) {

                    }
                });
    }
}

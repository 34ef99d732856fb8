/*
 * Sends a logout request for the session id supplied at construction and turns the asynchronous
 * answer into a result for the calling LocalService. The request carries only the app id and that
 * session id under scene code logout. The callback runs the supplied runnable first, then reports
 * through service.onResult or paramsError with componentId and invokeId. The response handling
 * matches LoginTask, but no contentList is read and the message is also copied to subMsg.
 */
package com.alipay.bizoperation.framework.loginservice;

import android.os.Bundle;
import android.text.TextUtils;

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
public class LogoutTask extends TaskUnit {

    /**
     * The field is public and is read only when realExecute builds the request, so any change made
     * before execution is what gets sent.
     */
    public String iotLoginSessionId;

    /**
     * serviceParams is passed to TaskUnit but is not used by this task's request.
     */
    public LogoutTask(String serviceParams, String invokeId, String iotLoginSessionId) {
        super(serviceParams, invokeId);
        this.iotLoginSessionId = iotLoginSessionId;
    }

    /**
     * Sends only soldetecAppId and the stored iotLoginSessionId under scene logout. serviceParams is
     * not read here.
     */
    @Override
    public void realExecute(final LocalService service,
                            final String componentId,
                            final Bundle executeParams,
                            String eventTopic,
                            final Runnable runnable) {
        // A fresh object is built, so nothing from serviceParams can reach the logout request.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("soldetecAppId", ExtraUtils.getAppId(executeParams));
        jsonObject.put("iotLoginSessionId", iotLoginSessionId);
        Bundle option = new Bundle();
        option.putString("serviceParams", jsonObject.toJSONString());
        option.putString("sceneCode", "logout");
        // getAppId() and SERVER_SERVICE_CODE are inherited. The call returns at once, and the
        // outcome arrives only through onResponse.
        SoldeTecApi.getInstance().startSoldeTecService(getAppId(), SERVER_SERVICE_CODE, option,
                new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        // runnable must be non-null. It runs before any result is reported.
                        runnable.run();
                        if (soldeTecResponse == null) {
                            BioLog.i(TAG, "response is null");
                            // invokeId is passed so the caller can still pair this failure with
                            // its request.
                            paramsError(service, componentId, invokeId, "response is null");
                        } else {
                            // Code 1000 is the transport-level success. The server's verdict comes
                            // from the JSON text under result.
                            if (soldeTecResponse.getCode() == 1000) {
                                Bundle result = soldeTecResponse.getResult();
                                // A 1000 response without a result bundle reports nothing to
                                // service.
                                if (result != null) {
                                    String data = result.getString("result");
                                    Bundle resultBundle = new Bundle();
                                    if (!TextUtils.isEmpty(data)) {
                                        try {
                                            // For example, {"code":"E00000","message":"ok"} gives
                                            // code 1000, subCode E00000, and ok in both subMessage
                                            // and subMsg. {"code":"E1"} gives code 1001, subCode
                                            // E1 and null messages.
                                            JSONObject jsonObject = JSONObject.parseObject(data);
                                            String code = jsonObject.getString("code");
                                            String message = jsonObject.getString("message");

                                            // Only E00000 maps to 1000, and anything else, null
                                            // included, is 1001. The message is copied to both
                                            // subMessage and subMsg.
                                            resultBundle.putInt("code", TextUtils.equals(code, "E00000") ? 1000 : 1001);
                                            resultBundle.putString("subCode", code);
                                            resultBundle.putString("subMessage", message);
                                            resultBundle.putString("subMsg", message);
                                        } catch (Exception e) {
                                            BioLog.e(TAG, e);
                                        }
                                    }
                                    // The outer result is always success E00000. The logout
                                    // outcome lives in resultBundle, which is empty if data was
                                    // empty or unparseable.
                                    Bundle resultResponse = LocalService.buildResult(true, "E00000", "调用成功", resultBundle);
                                    // componentId and invokeId route the result back to the
                                    // request that started it.
                                    service.onResult(componentId, resultResponse, invokeId);
                                }
                            } else {
                                // Codes other than 1000 pass on the response's subCode and subMsg
                                // with no payload.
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

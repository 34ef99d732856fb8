/*
 * Turns a script-side face verification request into a SoldeTecApi service call and reports the
 * outcome back over the bridge. faceVerify only queues a "faceVerify" event. handleEvent later
 * reads the event's JSON parameters, adds fields that depend on the "option" value, packs
 * everything into a Bundle and starts the service. The asynchronous SoldeTecCallback then reduces
 * the response bundle to a JSON object and sends it through the same TinyBridgeContext, so each
 * request yields one bridge result, or one error if building the request throws.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class FaceVerifyJsApi extends BaseCubeJsApi {

    public FaceVerifyJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void faceVerify(String param, CLJsApiCallback callback) {
        dispatchEvent("faceVerify", param, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext callback) {
        super.handleEvent(event, callback);
        try {
            // "option" is both the service id put into the bundle below and the switch that
            // selects the extra fields; if it is absent, the equalsIgnoreCase call throws and the
            // catch block sends an error.
            String action = event.getJsonParams().getString("option");
            // verifyExtParams is the event's own parameter object, so every put or remove below
            // changes it in place, and all incoming keys, such as option and certPhone, are
            // forwarded too.
            JSONObject verifyExtParams = event.getJsonParams();
            if (verifyExtParams == null) {
                verifyExtParams = new JSONObject();
            }
            String certNo = event.getJsonParams().getString("certPhone");
            String outFaceId = event.getJsonParams().getString("outFaceId");
            // extMerchantId is copied under the key merchantId, and the original key also stays in
            // the object.
            verifyExtParams.put("merchantId", event.getJsonParams().getString("extMerchantId"));

            // For captureIn, a non-empty certPhone is sent as certNo with certType PHONE_NO, an
            // empty certName and an anonymous account type; outFaceId is added only when it is
            // non-empty.
            if (action.equalsIgnoreCase("captureIn")) {
                if (!TextUtils.isEmpty(certNo)) {
                    verifyExtParams.put("certNo", certNo);
                    verifyExtParams.put("certName", "");
                    verifyExtParams.put("certType", "PHONE_NO");
                    verifyExtParams.put("accountType", "anonymous");
                }

                if (!TextUtils.isEmpty(outFaceId)) {
                    verifyExtParams.put("outFaceId", outFaceId);
                }
            } else if (action.equalsIgnoreCase("enclosedAuth")) {
                // enclosedAuth drops any certType the caller supplied and sets captureUIMode to 3.
                verifyExtParams.remove("certType");
                verifyExtParams.put("captureUIMode", 3);
            }

            Bundle params = new Bundle();

            //刷脸服务
            params.putString("serviceId", action);

            JSONObject extInfo = new JSONObject();
            extInfo.put("isFloat", true);
            //刷脸支持float模式
            params.putString("extInfo", extInfo.toJSONString());

            // noZeroConfirm is passed as the string "true", not as a boolean.
            params.putString("noZeroConfirm", "true");

            params.putString("verifyExtParams", verifyExtParams.toString());

            // The call returns before verification finishes, and the bridge reply is sent only
            // from onResponse.
            SoldeTecApi.getInstance().startSoldeTecService(getAppId(), "BPaaSSmileVerifyNonInitV1", params, new SoldeTecCallback() {
                @Override
                public void onResponse(SoldeTecResponse soldeTecResponse) {
                    BioLog.d(TAG, "startSoldeTecService soldeTecResponse=" + soldeTecResponse);
                    JSONObject jsResult = null;
                    Bundle result = soldeTecResponse.getResult();
                    // A response counts as successful only when the result bundle holds a true
                    // "success" flag; a missing flag is treated as failure.
                    if (result != null && result.containsKey("success") && result.getBoolean("success")) {
                        Bundle faceVerifyResult = result.getBundle("result");
                        if (faceVerifyResult != null) {
                            jsResult = Converter.bundle2Json(faceVerifyResult);
                            BioLog.d(TAG, " startSoldeTecService  faceVerifyResult:" + jsResult.toJSONString());
                            // Only the nested "result" object goes back to the script, tagged with
                            // error 0; for example, a converted bundle {result:{a:1}} becomes
                            // {a:1, error:0}. If that nested object is missing, jsResult becomes
                            // null and the failure branch below applies.
                            JSONObject success = jsResult.getJSONObject("result");
                            if (success != null) {
                                success.put("error", 0);
                            }
                            jsResult = success;
                        }
                    }
                    // Every failure path ends here with error -4 and a fixed subMessage, so each
                    // response answers the callback exactly once.
                    if (jsResult == null) {
                        jsResult = new JSONObject();
                        jsResult.put("subMessage", "startSoldeTecService fail");
                        jsResult.put("error", -4);
                    }
                    BioLog.d(TAG, " startSoldeTecService  jsCallResult:" + jsResult.toJSONString());
                    callback.sendBridgeResult(jsResult);
                }

                @Override
                public void onEvent(String eventId, String data, Bundle extra) {
                    // Intermediate events are only logged and never reach the script.
                    BioLog.d(TAG, "onEvent eventId=" + eventId + ",data=" + data + ",extra" + extra);
                }
            });
        } catch (Exception e) {
            BioLog.e(TAG, "handle event", e);
            callback.sendError();
        }
    }

    @Override
    public String toString() {
        return "faceVerify";
    }
}

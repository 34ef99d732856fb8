/*
 * Receives the outcome of a face token request started by QuavoRioService.requestFaceToken. It
 * reads that request's context from the FaceTokenRequestCallback it wraps. On a response it stores
 * the returned face token and the response in the FaceTokenState singleton, may preordain an
 * offline barcode, and forwards the action to the listener the service holds weakly. On an error
 * code it writes a behavior log, stores the response, starts a feature fetch through the service
 * and forwards the code. The service's tradeInProgress flag, set before the request was sent,
 * decides which error branch runs.
 */
package app.quavorio.rocket;

import quavorio.reflow.FaceTokenState;
import app.quavorio.data.barcode.OfflineBarcodeManager;
import app.quavorio.ui.ActionCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenResponseHandler implements ActionCallback {

    /**
     * Carries the service together with the user id, zid, zim id, apdid token and offline flag
     * captured when the request was built.
     */
    public final FaceTokenRequestCallback callback;

    public FaceTokenResponseHandler(FaceTokenRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String action, ActionResponse response) {
        BioLog.i("QuavoRioService", "requestFaceToken onSuccess，action=" + action);
        FaceTokenState faceTokenState = FaceTokenState.getInstance();
        // Result is normally a JSON object (an empty body reads as one with no fields); only
        // successful responses are routed here.
        JSONObject object = JSON.parseObject(response.result);
        // Guards the getString calls below. With an empty object both values read as null, and a
        // null face token is still stored.
        if (object == null) {
            object = new JSONObject();
        }
        String elasticFaceToken = object.getString("ftoken");
        faceTokenState.setElasticFaceToken(elasticFaceToken);
        String offlineBarcode = object.getString("barCode");
        // Preordaining needs both the offline flag from the request and a barcode manager that
        // reports availability. Otherwise the barcode read above goes unused.
        if (callback.configOffline) {
            OfflineBarcodeManager offlineBarcodeManager = OfflineBarcodeManager.getInstance(callback.service.appContext);
            if (offlineBarcodeManager.isDtxAvailable2()) {
                offlineBarcodeManager.preordainBarcode2(callback.userId, callback.zid, elasticFaceToken, offlineBarcode, callback.zimId, callback.apdidToken);
            }
        }
        callback.service.logDecisionSource(true);
        FaceTokenState.getInstance().setFaceTokenResponse(response);
        // The listener may have been cleared since the request was sent. The state updates above
        // happen either way.
        QuavoRioListener listener = callback.service.callbackRef != null ? callback.service.callbackRef.get() : null;
        if (listener != null) {
            listener.onActionResponse(action, response);
        }
    }

    @Override
    public void onResponseCode(int code, ActionResponse response) {
        BioLog.i("QuavoRioService", "requestFaceToken onError，errorType =" + code);
        QuavoRioListener listener = callback.service.callbackRef != null ? callback.service.callbackRef.get() : null;
        // A null response is still logged, with both codes sent as empty strings.
        String retCode = response != null ? response.retcode : "";
        String retSubCode = response != null ? response.retSubCode : "";
        AlipayLoggerFactory.getBehaviorLogger().add("vd_request_ftoken_error")
                .param1(retCode)
                .param2(retSubCode)
                .param3(String.valueOf(false))
                .param4(String.valueOf(callback.service.tradeInProgress.get()))
                .submit();
        // During a trade the client error is recorded for every code. Codes 1001, 1002, 1003 and
        // 1005 then run the store, fetch and notify steps and return, so a null response with one
        // of those codes skips the null error log below.
        if (callback.service.tradeInProgress.get()) {
            FaceTokenState.getInstance().setTrClientError();
            if (code == 1001 ||
                    code == 1002 ||
                    code == 1003 ||
                    code == 1005) {
                FaceTokenState.getInstance().setFaceTokenResponse(response);
                callback.service.triggerFeatureHeartBeat();
                if (listener != null) {
                    listener.onActionResult(code, response);
                }
                return;
            }
        }
        // Both branches store the response (null in the first), start a feature fetch and forward
        // the code. Only the error log differs between them.
        if (response == null) {
            BioLog.e("QuavoRioService", "response is null");
            FaceTokenState.getInstance().setFaceTokenResponse(null);
            callback.service.triggerFeatureHeartBeat();
            if (listener != null) {
                listener.onActionResult(code, response);
            }
        } else {
            FaceTokenState.getInstance().setFaceTokenResponse(response);
            callback.service.triggerFeatureHeartBeat();
            if (listener != null) {
                listener.onActionResult(code, response);
            }
        }
    }
}

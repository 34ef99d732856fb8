/*
 * Every view-backed call first reads the weak viewRef and answers errorCallback(-1) when it is
 * unset or cleared; the sync result send instead returns without a word. An action RPC is keyed by
 * a random UUID that is returned to the caller at once. Its request object is parked in
 * pendingRequests so performCancelActionRpc can reach it, and callbackActionResult later removes
 * the entry and fires the event with the same id. Until viewRef is assigned and its view alive, no
 * RPC result is delivered.
 */
package app.quavorio.jsapi;

import android.text.TextUtils;

import app.quavorio.request.FallbackActionRequest;
import app.quavorio.request.QrPollingRequest;
import app.quavorio.request.SelectAccountRequest;
import app.quavorio.request.SelectUidRequest;
import app.belnovio.AdsPageParams;
import app.belnovio.BatchRequest;
import app.belnovio.CallResult;
import app.belnovio.CancelRpcRequest;
import app.belnovio.FaceVerifyRequest;
import app.belnovio.OfflineFieldsQuery;
import app.belnovio.PhoneVerifyRequest;
import app.belnovio.ResponseBatch;
import app.belnovio.SameFaceQrPollingRequest;
import app.belnovio.QuavoRioConfig2;
import app.belnovio.QuavoRioJsApi2;
import app.belnovio.QuavoRioResult;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.iotiny.cl.CLView;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges face-verify JS calls to the current QuavoRioView and runs action RPCs whose results come
 * back as "ActionRpcResult" events.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceVerifyJsApi extends QuavoRioJsApi2 {

    private static final String TAG = "FaceVerifyBizJsApi";

    /**
     * Weak, so holding this bridge does not keep a view alive. Each call re-reads the reference
     * and treats a cleared one like an unset one.
     */
    public WeakReference<QuavoRioView> viewRef;

    /**
     * Maps rpcId to the in-flight request. An entry is added when an RPC starts and removed when
     * its result is delivered, so a cancel with an unknown or finished id simply misses.
     */
    public ConcurrentHashMap<String, BaseRequest> pendingRequests = new ConcurrentHashMap<String, BaseRequest>(3);

    public FaceVerifyJsApi() {
        super(null);
    }

    @Override
    public void performGetStartupData(BaseCubeJsApi.AsyncCallback<QuavoRioConfig2> callback) {
        if (viewRef == null || viewRef.get() == null) {
            callback.errorCallback(-1);
            return;
        }
        QuavoRioView quavoRioView = viewRef.get();
        try {
            // The startup config is fetched synchronously from the view and serialised to a
            // string; a serialisation failure becomes errorCallback(-1).
            callback.successCallback(quavoRioView.doGetStartupDataSync().toJson().toString());
        } catch (JSONException e) {
            callback.errorCallback(-1);
        }
    }

    @Override
    public void performSendEventToIsv(CallResult result, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<?> callback) {
        if (viewRef == null || viewRef.get() == null) {
            callback.errorCallback(-1);
            return;
        }
        QuavoRioView quavoRioView = viewRef.get();
        quavoRioView.doSendEventToIsv(result, requestJson, callback);
    }

    @Override
    public void performGetRemoteConfig(BatchRequest request, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<ResponseBatch> callback) {
        if (viewRef == null || viewRef.get() == null) {
            callback.errorCallback(-1);
            return;
        }
        QuavoRioView quavoRioView = viewRef.get();
        quavoRioView.doGetRemoteConfig(request, requestJson, callback);
    }

    @Override
    public void performFinish(final BaseCubeJsApi.AsyncCallback<?> callback) {
        if (viewRef == null || viewRef.get() == null) {
            callback.errorCallback(-1);
            return;
        }
        QuavoRioView quavoRioView = viewRef.get();
        quavoRioView.doFinish(callback);
    }

    @Override
    public void performNavigateToAds(AdsPageParams params, JSONObject optionJson, BaseCubeJsApi.AsyncCallback<?> callback) {
        if (viewRef == null || viewRef.get() == null) {
            callback.errorCallback(-1);
            return;
        }
        QuavoRioView quavoRioView = viewRef.get();
        quavoRioView.doNavigateToAds(params, optionJson, callback);
    }

    @Override
    public void performSendResultToIsv(QuavoRioResult result, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<?> callback) {
        if (viewRef == null || viewRef.get() == null) {
            callback.errorCallback(-1);
            return;
        }
        QuavoRioView quavoRioView = viewRef.get();
        // The JS call is acknowledged with an empty object before the result reaches the view, and
        // the same callback is then handed on to the view.
        callback.successCallback(new JSONObject().toString());
        quavoRioView.doSendResultToIsv(result, requestJson, callback);
    }

    @Override
    public void performSendResultToIsvSync(QuavoRioResult result, JSONObject requestJson) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }

        QuavoRioView quavoRioView = viewRef.get();
        // A null callback is passed, so implementations of doSendResultToIsv must cope without
        // one.
        quavoRioView.doSendResultToIsv(result, requestJson, null);
    }

    @Override
    public void performStartActionRpc(FaceVerifyRequest request, JSONObject requestJson, final BaseCubeJsApi.AsyncCallback<?> callback) {
        // A random UUID gives each RPC from the page a distinct id, which the caller uses both to
        // cancel it and to match the ActionRpcResult event.
        final String rpcId = java.util.UUID.randomUUID().toString();
        try {//先回调callback
            JSONObject jsonObject2Callback = new JSONObject();
            jsonObject2Callback.put("rpcId", rpcId);
            // The id is returned before the RPC starts. If building this reply throws, the caller
            // gets -1, but the switch below still starts the RPC.
            callback.successCallback(jsonObject2Callback.toString());
        } catch (JSONException je) {
            callback.errorCallback(-1);
        }

        // Dispatches on the enum ordinal, so reordering the constants of actionRpcType changes
        // which branch runs. An ordinal with no case is only logged, and nothing is put in
        // pendingRequests.
        switch (request.actionRpcType.ordinal()) {
            case 1:
                final SelectUidRequest uidRequest = new SelectUidRequest();
                // Registered before the call starts, so a cancel that arrives while the RPC runs
                // can find it.
                pendingRequests.put(rpcId, uidRequest);
                String token = request.faceToken;
                // A missing authorizeRequest sends an empty string, not null, as the second
                // argument.
                String userId = request.hasAuthorizeRequest ? request.authorizeRequest.action : "";
                uidRequest.selectUid(token, userId, new BaseRequest.ResponseCallback() {
                    @Override
                    public void onResponse(ActionResponse result) {
                        callbackActionResult(FaceVerifyJsApi.this, rpcId, result);
                    }
                });
                break;
            // Account selection reads three fields of the same sub-request: account id, the
            // query-data-plugin flag and the click type.
            case 5:
                final SelectAccountRequest selectAccountRequest = new SelectAccountRequest();
                pendingRequests.put(rpcId, selectAccountRequest);
                String ftoken = request.faceToken;
                selectAccountRequest.selectAccount(request.getSelectAccountRequest().accountId,ftoken, request.getSelectAccountRequest().needQueryDataPlugin, request.getSelectAccountRequest().clickType, new BaseRequest.ResponseCallback() {
                    @Override
                    public void onResponse(ActionResponse result) {
                        callbackActionResult(FaceVerifyJsApi.this, rpcId, result);
                    }
                });
                break;
            case 0:
                QrPollingRequest qrPollingRequest = new QrPollingRequest();
                pendingRequests.put(rpcId, qrPollingRequest);

                String faceToken = request.faceToken;
                // A request without the polling section polls with no action and no interval.
                SameFaceQrPollingRequest qrPollingParams = request.hasSameFaceQrPollingRequest ? request.sameFaceQrPollingRequest : new SameFaceQrPollingRequest();
                // With hasAction false the action is sent as null even if the field holds a value;
                // the interval is passed as it stands.
                String action = qrPollingParams.hasAction ? qrPollingParams.action : null;
                qrPollingRequest.startPolling(faceToken, action, qrPollingParams.interval, new BaseRequest.ResponseCallback() {
                    @Override
                    public void onResponse(ActionResponse result) {
                        callbackActionResult(FaceVerifyJsApi.this, rpcId, result);
                    }
                });
                break;
            // These four ordinals share one path that sends a FacepayActionRequest of type
            // "verify" through requestAsync. The phone number goes in as userInput when a phone
            // sub-request is present, and null otherwise.
            case 2:
            case 3:
            case 4:
            case 6:
                BaseRequest fallbackRequest = new FallbackActionRequest();
                pendingRequests.put(rpcId, fallbackRequest);
                PhoneVerifyRequest phoneVerifyRequest = request.hasPhoneVerifyRequest ? request.phoneVerifyRequest : null;
                String phone = phoneVerifyRequest != null ? phoneVerifyRequest.phoneNumber : null;
                String _token = request.faceToken;
                BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
                    @Override
                    public void onResponse(ActionResponse result) {
                        callbackActionResult(FaceVerifyJsApi.this, rpcId, result);
                    }
                };
                FacepayActionRequest actionRequest = new FacepayActionRequest();
                actionRequest.type = "verify";
                actionRequest.userInput = phone;
                actionRequest.ftoken = _token;
                fallbackRequest.requestAsync(actionRequest, responseCallback);
                break;
            default:
                BioLog.e(TAG, "wrong rpc type");
                break;
        }
    }

    @Override
    public void performCancelActionRpc(CancelRpcRequest request, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<?> callback) {
        BaseRequest rpcRequest = null;
        String requestId = request.rpcId;
        // An empty or null rpcId skips the lookup, and an unknown id finds nothing. Either way the
        // call reports success, so the caller cannot tell whether anything was cancelled. A
        // cancelled entry stays in pendingRequests; only callbackActionResult removes entries.
        if (!TextUtils.isEmpty(requestId)) {
            rpcRequest = pendingRequests.get(requestId);
        }
        if (rpcRequest != null) {
            rpcRequest.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        callback.successCallback(jsonObject.toString());

        BioLog.d(TAG, "doCancelActionRpc()...rpcId:" + requestId);
    }

    /**
     * Static and given the owning instance explicitly, so the anonymous response callbacks call it
     * with FaceVerifyJsApi.this. The pending entry is removed before the view check, so a result
     * that arrives after the view is gone still clears it but is not delivered.
     */
    public static void callbackActionResult(FaceVerifyJsApi session, String requestId, ActionResponse response) {
        BioLog.d(TAG, "callbackActionResult");
        if (!TextUtils.isEmpty(requestId)) {
            session.pendingRequests.remove(requestId);
        }
        if (session.viewRef == null || session.viewRef.get() == null) {
            return;
        }
        QuavoRioView quavoRioView = session.viewRef.get();

        CLView windView = quavoRioView.getRocketView();
        boolean isSuccess = response.isSuccess;
        boolean isDisConnect = response.isNetworkDisconnect;
        String result = response.result;
        String retCode = response.retcode;
        String retSubCode = response.retSubCode;
        String retMessage = response.retmessage;
        // rpcSubCode is converted with String.valueOf, so the event carries its text form; the
        // other codes pass through as the response holds them.
        String rpcSubCode = String.valueOf(response.rpcSubCode);

        // With no CLView the result is dropped. A JSONException while building the payload also
        // drops it, after the pending entry is already gone.
        if (windView != null) {
            final JSONObject jsonObject = new JSONObject();
            String jsonText = null;
            try {
                jsonObject.put("rpcId", requestId);
                jsonObject.put("retCode", retCode);
                jsonObject.put("retMessage", retMessage);
                jsonObject.put("retSubCode", retSubCode);
                jsonObject.put("isNetworkDisconnect", isDisConnect);
                jsonObject.put("isSuccess", isSuccess);
                jsonObject.put("resultJson", result);
                jsonObject.put("rpcSubCode", rpcSubCode);
                jsonText = jsonObject.toString();
            } catch (JSONException e) {
                return;
            }
            windView.fireEvent("ActionRpcResult", jsonText);
        }
    }

    @Override
    public void performQueryOfflineFields(OfflineFieldsQuery offlineFields, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<?> callback) {

    }
}

/*
 * Handles the server's face token response by recording its timing and, unless bypassed, claiming
 * the shared decision in FaceTokenState. It then turns the response into a call on a
 * FaceTokenResponseHandler: either onResponse with an action name or onResponseCode with a numeric
 * code. The constructor fields keep the request's context. The handler reads them later to store
 * the token, preordain an offline barcode and reach the listener through the service.
 */
package app.quavorio.rocket;

import app.perf.logging.PerfTracker;
import app.scan.util.ScanErrorHelper;
import quavorio.ads.AdsManager;
import quavorio.ads.SmileData;
import quavorio.reflow.FaceTokenState;
import app.pelsafen.frame.FrameBlobEncoder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.Arrays;

/**
 * Receives the server face token response, claims decision 2, and maps the response to an action
 * name or a numeric error code.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenRequestCallback implements BaseRequest.ResponseCallback {

    /**
     * The handler reaches startupData, callbackRef, tradeInProgress and appContext through this
     * shared service.
     */
    public final QuavoRioService service;
    /**
     * True makes onResponse return right after recording the timing.
     */
    public final boolean bypass;
    /**
     * When true, the handler preordains a barcode from the response's ftoken and barCode fields.
     */
    public final boolean configOffline;

    /**
     * This and the three fields below are passed unchanged to preordainBarcode2.
     */
    public final String userId;

    public final String zid;
    public final String zimId;
    public final String apdidToken;

    public FaceTokenRequestCallback(QuavoRioService service, boolean bypass, boolean configOffline, String userId, String zid, String zimId, String apdidToken) {
        this.service = service;
        this.bypass = bypass;
        this.configOffline = configOffline;
        this.userId = userId;
        this.zid = zid;
        this.zimId = zimId;
        this.apdidToken = apdidToken;
    }

    @Override
    public void onResponse(ActionResponse response) {
        BioLog.i("QuavoRioService", "zolozTime --> requestFaceToken.onResponse response=" + response);
        // Runs before the bypass check, so the end time is recorded for every response, ignored
        // ones included.
        PerfLog.recordFaceTokenEnd();
        // In bypass mode only the timing is recorded.
        if (bypass) {
            return;
        }
        StartupData startupData = service.startupData;
        // When startupData.enabled (the smile ads) is set, a response without an ads result that arrives before any
        // upload is dropped. It is logged as elasticWaitRemote, leaving the decision to the upload
        // path.
        if (startupData.enabled && response != null && !FrameBlobEncoder.hasAdsResult(response.result) && !FaceTokenState.getInstance().uploadEnabled) {
            AlipayLoggerFactory.getSequenceLogger().add("decisionError").param("reason", "elasticWaitRemote").submit();
            return;
        }
        // When the claim fails, the response is dropped and neither the handler nor the listener
        // is called.
        if (!FaceTokenState.getInstance().compareAndSetDecision(2)) {
            return;
        }
        // Read only after a successful claim, so only the response that won the decision stores
        // its cost.
        PerfTracker.INSTANCE.snapshot.faceTokenCost = PerfLog.getFaceTokenCost();
        // Debug builds can overwrite the response fields from smileData.result.
        if (AppInfo.getInstance().isDebuggable() && response != null) {
            SmileData smileData = AdsManager.getInstance().smileData;
            if (smileData != null && !TextUtils.isEmpty(smileData.result)) {
                JSONObject object = JSONObject.parseObject(smileData.result);
                response.result = object.getString("result");
                response.retcode = object.getString("retcode");
                response.retmessage = object.getString("retmessage");
                response.retSubCode = object.getString("retSubCode");
            }
        }
        // A new handler is built for each response and reads the context fields of this callback.
        FaceTokenResponseHandler rpcCallback = new FaceTokenResponseHandler(this);
        // Codes: 1001 no response, 1002 network disconnected, 1003 unsuccessful, 1004 recognised
        // error, 1005 any other retcode.
        if (response == null) {
            rpcCallback.onResponseCode(1001, null);
        } else if (response.isNetworkDisconnect) {
            rpcCallback.onResponseCode(1002, response);
        } else if (!response.isSuccess) {
            rpcCallback.onResponseCode(1003, response);
        } else {
            // If the result does not parse to a JSON object, retcode alone chooses the outcome.
            JSONObject object = JSON.parseObject(response.result);
            // A non-empty nextType takes precedence over retcode.
            if (object != null) {
                String nextType = object.getString("nextType");
                if (!TextUtils.isEmpty(nextType)) {
                    rpcCallback.onResponse(nextType, response);
                    return;
                }
            }
            String retcode = response.retcode;
            // For example, retcode OK_SUCCESS with no nextType yields the action pay, and
            // REQUERY_SELECT_USER yields auth.
            if ("OK_SUCCESS".equals(retcode)) {
                rpcCallback.onResponse("pay", response);
            } else if ("REQUERY_SELECT_USER".equals(response.retcode)) {
                rpcCallback.onResponse("auth", response);
            } else if (ScanErrorHelper.isErrorRefactorEnabled() && ScanErrorHelper.parseAllowRetry(response.result)) {
                rpcCallback.onResponseCode(1004, response);
            } else if (!ScanErrorHelper.isErrorRefactorEnabled() && Arrays.asList(ScanErrorHelper.errorCodes).contains(retcode)) {
                rpcCallback.onResponseCode(1004, response);
            } else {
                rpcCallback.onResponseCode(1005, response);
            }
        }
    }

}

/*
 * Holds the shared state of one face-token round in a singleton created on first use. It tracks
 * which source decided the result, the offline, elastic and remote face tokens, the auth token,
 * the async response or its error, and some flags. Producers call the setters.
 * setFaceTokenResponse and setResponseError also wake any thread blocked in
 * syncQueryElasticFaceToken on lock. compareAndSetDecision lets the decision be claimed once until
 * reset puts every field back for the next round, and uploadDecision reports the decision and
 * token when the business config turns it on.
 */
package quavorio.reflow;

import app.text.LogHelper2;
import app.perf.logging.PerfTracker;
import app.smile.model.SmileResponse;
import app.quavorio.observer.BaseSmileObserverData;
import app.quavorio.observer.SmileObserverData;
import app.pelsafen.frame.FrameBlobEncoder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenState {
    private static final String TAG = "b";
    public static volatile FaceTokenState instance;

    /**
     * 0 means undecided, and 1, 2 and 3 are remote, elastic and offline, as decisionName maps
     * them. Only the first compareAndSetDecision after reset can change it.
     */
    public final AtomicInteger decision = new AtomicInteger(0);
    /**
     * Read by isResponded and cleared by reset.
     */
    public final AtomicBoolean responded = new AtomicBoolean(false);
    public boolean uploadEnabled = false;
    public boolean uploadDone = false;
    public ActionResponse response = null;
    public String elasticFaceToken = null;
    public String remoteFaceToken = null;
    public boolean trClientError = false;
    public AlertData errorData = null;
    public String offlineFaceToken = null;
    public String authToken = null;
    public boolean tokenSet = false;
    public String mode = "normal";
    // Guards waiting for the face token response
    public Object lock = new Object();

    public static FaceTokenState getInstance() {
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built instance, and the second check under the class lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (FaceTokenState.class) {
                if (instance == null) {
                    instance = new FaceTokenState();
                }
            }
        }
        return instance;
    }

    // Keeps token values out of the log output
    private static String mask(String value) {
        // Null and empty values pass through unchanged, so the log still shows whether a token was
        // present.
        return TextUtils.isEmpty(value) ? value : "***";
    }

    public final String decisionName(int decision) {
        // Any value other than 1, 2 or 3, including 0, gives decision_undefined.
        return decision == 1 ? "decision_remote" : decision == 2 ? "decision_elastic" : decision == 3 ? "decision_offline" : "decision_undefined";
    }

    public AlertData getFaceTokenErrorAlertData() {
        BioLog.i(TAG, "getResponseNullAlertData");
        // Logs a uidAndOutFaceIdNull sequence event and returns a new type 1 alert with the
        // face-token error sub-code and its message. The alert is only returned, not stored in
        // errorData.
        AlipayLoggerFactory.getSequenceLogger().add("asyncFaceTokenError").param("action", "uidAndOutFaceIdNull").submit();
        AlertData alertData = new AlertData();
        alertData.type = 1;
        alertData.subCode = ZcodeConstants.ZCODE_FTOKEN_ERROR;
        alertData.subMsg = ZcodeConstants.getMessage(alertData.subCode);
        return alertData;
    }

    public boolean isCallbackSkipped(ZimRequestParseResult parseResult, StartupData startupData) {
        // Returns false only when the smile ads are on (startupData.enabled) and FrameBlobEncoder finds no ads result
        // in either parseResult.result or parseResult.faceVerifyResult. Every other case returns true.
        return (startupData.enabled && !FrameBlobEncoder.hasAdsResult(parseResult.result) && !FrameBlobEncoder.hasAdsResult(parseResult.faceVerifyResult)) ? false : true;
    }

    public boolean isResponded() {
        return this.responded.get();
    }

    public AlertData getResponseNullAlertData() {
        BioLog.i(TAG, "getResponseNullAlertData");
        // Builds the same alert as getFaceTokenErrorAlertData, but logs the responseNull action.
        // This result is also only returned, not stored.
        AlipayLoggerFactory.getSequenceLogger().add("asyncFaceTokenError").param("action", "responseNull").submit();
        AlertData alertData = new AlertData();
        alertData.type = 1;
        alertData.subCode = ZcodeConstants.ZCODE_FTOKEN_ERROR;
        alertData.subMsg = ZcodeConstants.getMessage(alertData.subCode);
        return alertData;
    }

    public static String getTag() {
        return TAG;
    }

    public String getAuthToken() {
        LogHelper2.appendAndLog(LogHelper2.newStringBuilder("getAuthToken:"), mask(this.authToken), TAG);
        return this.authToken;
    }

    public String getFaceToken() {
        // Returns the first non-empty token in the order offline, elastic, remote. For example,
        // with offline empty and elastic "e", it returns "e". If all three are empty, it returns
        // remoteFaceToken as it is, which may be null or empty.
        String token = this.offlineFaceToken;
        if (TextUtils.isEmpty(token)) {
            token = this.elasticFaceToken;
        }
        if (TextUtils.isEmpty(token)) {
            return this.remoteFaceToken;
        }
        return token;
    }

    public boolean getTrClientError() {
        LogHelper2.appendBoolAndLog(LogHelper2.newStringBuilder("getTrClientError ret="), this.trClientError, TAG);
        return this.trClientError;
    }

    public boolean hasElasticFaceToken() {
        // An empty string counts as no token, the same as null.
        boolean z = !TextUtils.isEmpty(this.elasticFaceToken);
        LogHelper2.logBool("hasElasticFaceToken ret：", z, TAG);
        return z;
    }

    public boolean hasRemoteFaceToken() {
        boolean z = !TextUtils.isEmpty(this.remoteFaceToken);
        LogHelper2.logBool("hasRemoteFaceToken ret：", z, TAG);
        return z;
    }

    public void reset() {
        // Clears every round field to its starting value. This reopens the decision for
        // compareAndSetDecision, and syncQueryElasticFaceToken will wait again until a new
        // response or error arrives.
        BioLog.i(TAG, "reset");
        this.decision.set(0);
        this.responded.set(false);
        this.uploadEnabled = false;
        this.uploadDone = false;
        this.response = null;
        this.elasticFaceToken = null;
        this.remoteFaceToken = null;
        this.errorData = null;
        this.trClientError = false;
        this.offlineFaceToken = null;
        this.authToken = null;
        this.tokenSet = false;
        this.mode = "normal";
    }

    public void setAuthToken(String aTk) {
        LogHelper2.logString("setAuthToken:", mask(aTk), TAG);
        this.authToken = aTk;
    }

    public void setElasticFaceToken(String faceToken) {
        LogHelper2.logString("setElasticFaceToken:", mask(faceToken), TAG);
        this.elasticFaceToken = faceToken;
        // Setting an offline or elastic token sets tokenSet; setting a remote token does not.
        this.tokenSet = true;
    }

    public void setFaceTokenResponse(ActionResponse response) {
        BioLog.i(TAG, "setFaceTokenResponse:" + response);
        this.response = response;
        // A null response is still stored, but an error alert goes into errorData, so a waiter
        // wakes to a non-null result and stops waiting.
        if (this.response == null) {
            BioLog.i(TAG, "mockAlertData,action=response is null");
            AlipayLoggerFactory.getSequenceLogger().add("asyncFaceTokenError").param("action", "response is null").submit();
            AlertData alertData = new AlertData();
            alertData.type = 1;
            alertData.subCode = ZcodeConstants.ZCODE_FTOKEN_ERROR;
            alertData.subMsg = ZcodeConstants.getMessage(alertData.subCode);
            this.errorData = alertData;
        }
        // notifyAll runs whether or not the response was null, and it wakes every thread waiting
        // on lock.
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    public void setOfflineFaceToken(String faceToken) {
        LogHelper2.logString("setOfflineFaceToken:", mask(faceToken), TAG);
        this.offlineFaceToken = faceToken;
        this.tokenSet = true;
        PerfTracker perfTracker = PerfTracker.INSTANCE;
        // Records the offline cost in the shared performance snapshot at the moment the offline
        // token arrives.
        perfTracker.snapshot.offlineCost = PerfLog.getOfflineCost();
    }

    public void setRemoteFaceToken(String faceToken) {
        LogHelper2.logString("setRemoteFaceToken:", mask(faceToken), TAG);
        this.remoteFaceToken = faceToken;
    }

    public void setResponseError(AlertData alert) {
        BioLog.i(TAG, "setResponseError");
        // The error is stored before the notify, so a woken waiter finds errorData already set.
        this.errorData = alert;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    public boolean compareAndSetDecision(int decisionToSet) {
        // Succeeds only if no decision has been taken since the last reset. For example, with
        // decision at 0, a call with 3 sets it and returns true; a later call with 1 leaves 3 in
        // place and returns false.
        boolean compareAndSet = this.decision.compareAndSet(0, decisionToSet);
        if (compareAndSet) {
            BioLog.i(TAG, LogHelper2.newStringBuilder("current result decision is ").append(decisionName(decisionToSet)).toString());
            // Only the winning decision is written to the performance snapshot.
            PerfTracker.INSTANCE.snapshot.decision = decisionToSet;
        } else {
            BioLog.i(TAG, LogHelper2.newStringBuilder("expect decision is ").append(decisionName(decisionToSet))
                    .append(", current result decision is ").append(decisionName(this.decision.get())).toString());
        }
        return compareAndSet;
    }

    public void setTrClientError() {
        BioLog.i(TAG, "setTrClientError");
        this.trClientError = true;
    }

    public void syncQueryElasticFaceToken() {
        BioLog.i(TAG, LogHelper2.newStringBuilder("syncQueryElasticFaceToken response=").append(this.response).append(",errorData=").append(this.errorData).toString());
        // Waits only if neither a response nor an error has arrived. It waits once, for at most
        // 20000 ms, and returns whether woken or timed out, so callers must check response and
        // errorData, which may both still be null.
        // Checked under the lock, so a result set before the wait is seen and one set during it wakes it.
        synchronized (this.lock) {
            if (this.response == null && this.errorData == null) {
                try {
                    this.lock.wait(20000L);
                } catch (InterruptedException e2) {
                    BioLog.e(TAG, e2);
                }
            }
        }
        BioLog.i(TAG, LogHelper2.newStringBuilder("return response=").append(this.response).append(",errorData=").append(this.errorData).toString());
    }

    public void uploadDecision(String serviceId, BaseSmileObserverData data, SmileResponse response) {
        String zid = "";
        // Runs only when the business flag isUploadDecision is true (it counts as false when
        // absent) and the response code equals 1000. Otherwise nothing is logged or sent.
        if (((Boolean) BizConfig.getInstance().getConfig("business", "isUploadDecision", Boolean.FALSE)).booleanValue() && response.code == 1000) {
            String bizId = "";
            String source = "";
            String token = "";
            String userId = "";
            try {
                // The cast, the response.extInfo lookups and the JSON parse of result can each
                // throw. zid comes only from the parsed result, and alipayUid is read from it only
                // when extInfo gave no user id.
                SmileObserverData smileObserverData = (SmileObserverData) data;
                bizId = smileObserverData.bizId;
                source = "" + this.decision.get();
                token = response.extInfo.get("ftoken");
                userId = response.extInfo.get("alipayUid");
                JSONObject parseObject = JSONObject.parseObject(smileObserverData.result);
                zid = parseObject.getString("zid");
                if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(smileObserverData.result)) {
                    userId = parseObject.getString("alipayUid");
                }
            } catch (Exception e) {
                // values read before the failure are still reported
            }
            BioLog.e(TAG, LogHelper2.concatToBuilder("uploadDecisionRequest:", userId, ",bizId:", bizId, ", zid:").append(zid)
                    .append(",source:").append(source).append(", ftoken:").append(mask(token)).toString());
            UploadDecisionRequest uploadDecisionRequest = new UploadDecisionRequest();
            // The callback only logs a non-null reply and changes no state here.
            BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
                @Override
                public void onResponse(ActionResponse actionResponse) {
                    if (actionResponse != null) {
                        BioLog.e(FaceTokenState.getTag(), "uploadDecisionRequest:" + actionResponse);
                    }
                }
            };
            FacepayActionRequest facepayActionRequest = new FacepayActionRequest();
            facepayActionRequest.type = "faceFinish";
            facepayActionRequest.action = "backflow";
            facepayActionRequest.biztid = DeviceInfo.getInstance().getBizTid();
            facepayActionRequest.apdidToken = DeviceInfo.getInstance().getApdidToken();
            facepayActionRequest.appVersion = AppInfo.getInstance().getVersionName();
            facepayActionRequest.zid = zid;
            facepayActionRequest.userId = userId;
            facepayActionRequest.ftoken = token;
            facepayActionRequest.bizId = bizId;
            facepayActionRequest.serviceId = serviceId;
            JSONObject jSONObject = new JSONObject();
            // extInfo goes out as a JSON string; an offline decision (3) gives {"source":"3"}.
            jSONObject.put("source", source);
            facepayActionRequest.extInfo = jSONObject.toJSONString();
            // Sent asynchronously, so uploadDecision returns before any reply arrives.
            uploadDecisionRequest.requestAsync(facepayActionRequest, responseCallback);
        }
    }
}

/*
 * Converts a face-verification event into the JSONObject that represents it. The session id and
 * the numeric eventType value are always put first. Then each of eight optional payloads, gated by
 * its own has* flag, is copied into a nested object under its own key, and several can appear
 * together when more than one flag is set. Field names in the nested holders differ from the JSON
 * keys they fill, so only the put calls below define the mapping. The frame-quality payload takes
 * a few keys from its holder and fills the rest with fixed zero or false values.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.FaceVerifyCoreApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class QuavoRioEvent {
    public String quavoRioSessionId;
    public FaceVerifyCoreApi.QuavoRioEventType eventType;
    public boolean hasErrorEvent;
    public ErrorEvent errorEvent;
    public boolean hasFrameStateUpdateEvent;
    public FaceConfig frameStateUpdateEvent;
    public boolean hasZfaceEvent;
    public ZFaceEventData zfaceEvent;
    public boolean hasFrameQualityEvent;
    public ScanSettings frameQualityEvent;
    public boolean hasRemoteCompleteEvent;
    public RemoteCompleteEvent remoteCompleteEvent;
    public boolean hasLocalCompleteEvent;
    public FaceVerifyResult2 localCompleteEvent;
    public boolean hasCommandEvent;
    public QuavoRioConfig commandEvent;
    public boolean hasKeyboardEvent;
    public KeyEventParams keyboardEvent;

    /**
     * Starting from QuavoRioEventType.of(0) keeps eventType non-null, which matters because toJson
     * reads its value unconditionally.
     */
    public QuavoRioEvent() {
        this.eventType = FaceVerifyCoreApi.QuavoRioEventType.of(0);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null session id is dropped by JSONObject.put, so the key then goes missing.
        json.put("quavoRioSessionId", this.quavoRioSessionId);
        json.put("eventType", this.eventType.value);
        // errorEvent must be non-null when hasErrorEvent is set; all nine of its fields are put,
        // and any field whose value is null is left out.
        if (this.hasErrorEvent) {
            ErrorEvent errorEvent = this.errorEvent;
            JSONObject json2 = new JSONObject();
            json2.put("type", errorEvent.type);
            json2.put("title", errorEvent.title);
            json2.put("subTitle", errorEvent.subTitle);
            json2.put("errorCode", errorEvent.errorCode);
            json2.put("subCode", errorEvent.subCode);
            json2.put("subMsg", errorEvent.subMsg);
            json2.put("scene", errorEvent.scene);
            json2.put("retCode", errorEvent.retCode);
            json2.put("result", errorEvent.result);
            json.put("errorEvent", json2);
        }
        if (this.hasFrameStateUpdateEvent) {
            FaceConfig faceConfig = this.frameStateUpdateEvent;
            JSONObject json3 = new JSONObject();
            // frameStateUpdateEvent must be non-null when its flag is set, and its items list must
            // be non-null as well, since the loop below reads its size.
            json3.put("uiDesState", faceConfig.timeoutMs);
            json3.put("gender", faceConfig.ratio);
            json3.put("age", faceConfig.level);
            json3.put("isAttrOk", faceConfig.enabled);
            json3.put("hasFace", faceConfig.verbose);
            json3.put("userTip", faceConfig.name);
            json3.put("debugInfo", faceConfig.tag);
            JSONArray jSONArray = new JSONArray();
            // Each item becomes one object in faces, in list order, with frameWidth, frameHeight
            // and rotation filling distance, width and height; an empty list gives an empty faces
            // array.
            for (int i = 0; i < faceConfig.items.size(); i++) {
                FaceFrameInfo faceFrameInfo = faceConfig.items.get(i);
                JSONObject json4 = new JSONObject();
                json4.put("left", faceFrameInfo.left);
                json4.put("top", faceFrameInfo.top);
                json4.put("right", faceFrameInfo.right);
                json4.put("bottom", faceFrameInfo.bottom);
                json4.put("distance", faceFrameInfo.frameWidth);
                json4.put("width", faceFrameInfo.frameHeight);
                json4.put("height", faceFrameInfo.rotation);
                jSONArray.put(json4);
            }
            json3.put("faces", jSONArray);
            // countA, countB and countC fill gazeDetectState, gazeDetectErrorCode and distance
            // after the faces array is attached.
            json3.put("gazeDetectState", faceConfig.countA);
            json3.put("gazeDetectErrorCode", faceConfig.countB);
            json3.put("distance", faceConfig.countC);
            json.put("frameStateUpdateEvent", json3);
        }
        if (this.hasFrameQualityEvent) {
            ScanSettings scanSettings = this.frameQualityEvent;
            JSONObject json5 = new JSONObject();
            // Only mode, timeoutMs, scale, quality, enabled and title come from the holder; every
            // other key gets a fixed false, 0, 0L or 0.0, so the object always carries the full
            // key set.
            json5.put("avatarBlurred", scanSettings.mode);
            json5.put("hasFace", false);
            json5.put("faceId", 0);
            json5.put("eyeBlink", false);
            JSONObject json6 = new JSONObject();
            json6.put("left", 0.0d);
            json6.put("top", 0.0d);
            json6.put("right", 0.0d);
            json6.put("bottom", 0.0d);
            // faceRegin always holds an object whose four coordinates are 0.0.
            json5.put("faceRegin", json6);
            json5.put("quality", 0.0d);
            json5.put("yaw", 0.0d);
            json5.put("pitch", 0.0d);
            json5.put("gaussian", 0.0d);
            json5.put("motion", 0.0d);
            json5.put("brightness", 0.0d);
            json5.put("integrity", 0.0d);
            json5.put("distance", scanSettings.timeoutMs);
            json5.put("confidence", 0.0d);
            json5.put("roll", 0.0d);
            json5.put("iodRatio", 0.0d);
            json5.put("deepLiveness", 0.0d);
            json5.put("depthQuality", scanSettings.scale);
            json5.put("gender", 0.0d);
            json5.put("age", scanSettings.quality);
            json5.put("isAttrOk", false);
            json5.put("frameId", 0L);
            json5.put("detectStage", 0);
            json5.put("isMask", scanSettings.enabled);
            json5.put("maskScore", 0.0d);
            json5.put("blurredFrameImage", scanSettings.title);
            json.put("frameQualityEvent", json5);
        }
        if (this.hasRemoteCompleteEvent) {
            RemoteCompleteEvent remoteCompleteEvent = this.remoteCompleteEvent;
            JSONObject json7 = new JSONObject();
            json7.put("action", remoteCompleteEvent.action);
            json7.put("resultJson", remoteCompleteEvent.resultJson);
            json7.put("fToken", remoteCompleteEvent.fToken);
            json7.put("retSubCode", remoteCompleteEvent.retSubCode);
            json7.put("retCode", remoteCompleteEvent.retCode);
            json7.put("retMessage", remoteCompleteEvent.retMessage);
            json7.put("faceVerifyResultJson", remoteCompleteEvent.faceVerifyResultJson);
            // factorText and logInfo are the only optional keys in the remote result; the other
            // eleven are put whenever hasRemoteCompleteEvent is set.
            if (remoteCompleteEvent.hasFactorText) {
                json7.put("factorText", remoteCompleteEvent.factorText);
            }
            json7.put("factorType", remoteCompleteEvent.factorType);
            json7.put("needQueryDataPlugin", remoteCompleteEvent.needQueryDataPlugin);
            if (remoteCompleteEvent.hasLogInfo) {
                json7.put("logInfo", remoteCompleteEvent.logInfo);
            }
            json7.put("zimId", remoteCompleteEvent.zimId);
            json7.put("isMask", remoteCompleteEvent.isMask);
            json.put("remoteCompleteEvent", json7);
        }
        if (this.hasLocalCompleteEvent) {
            FaceVerifyResult2 faceVerifyResult2 = this.localCompleteEvent;
            JSONObject json8 = new JSONObject();
            // completeCase must be non-null. The case objects below are independent of one
            // another, so several of them can sit in the same localCompleteEvent.
            json8.put("localCompleteCase", faceVerifyResult2.completeCase.value);
            // The base and detail cases both fill alipayUid, certName, fToken, retCode and
            // resultJson from differently named holder fields, and the detail case adds
            // offlineBarCode.
            if (faceVerifyResult2.hasBase) {
                CardInfo cardInfo = faceVerifyResult2.baseInfo;
                JSONObject json9 = new JSONObject();
                json9.put("alipayUid", cardInfo.appId);
                json9.put("certName", cardInfo.bizId);
                json9.put("fToken", cardInfo.userId);
                json9.put("retCode", cardInfo.token);
                json9.put("resultJson", cardInfo.channel);
                json8.put("genOfflineFTokenCase", json9);
            }
            if (faceVerifyResult2.hasDetail) {
                ScanResultInfo scanResultInfo = faceVerifyResult2.detailInfo;
                JSONObject json10 = new JSONObject();
                json10.put("alipayUid", scanResultInfo.scanId);
                json10.put("certName", scanResultInfo.faceId);
                json10.put("fToken", scanResultInfo.name);
                json10.put("retCode", scanResultInfo.idNumber);
                json10.put("resultJson", scanResultInfo.phone);
                json10.put("offlineBarCode", scanResultInfo.address);
                json8.put("genOfflineBarCodeFTokenCase", json10);
            }
            if (faceVerifyResult2.hasRpc) {
                // rpcResult and, below, rpcHeader serialize themselves through their own toJson
                // methods and may throw JSONException from there.
                json8.put("requestFTokenCase", faceVerifyResult2.rpcResult.toJson());
            }
            if (faceVerifyResult2.hasExtra) {
                TextRequest textRequest = faceVerifyResult2.extraInfo;
                JSONObject json11 = new JSONObject();
                json11.put("resultJson", textRequest.text);
                json8.put("genLocalResultCase", json11);
            }
            if (faceVerifyResult2.enableA) {
                json8.put("lightVerifyResultCase", faceVerifyResult2.rpcHeader.toJson());
            }
            // isResultAlreadySent is gated by enableC but takes its value from enableB.
            if (faceVerifyResult2.enableC) {
                json8.put("isResultAlreadySent", faceVerifyResult2.enableB);
            }
            json.put("localCompleteEvent", json8);
        }
        if (this.hasKeyboardEvent) {
            KeyEventParams keyEventParams = this.keyboardEvent;
            JSONObject json12 = new JSONObject();
            json12.put("keyCode", keyEventParams.key);
            // text is put only when handled is true, while keyCode and source.value are always
            // put, so source must be non-null.
            if (keyEventParams.handled) {
                json12.put("text", keyEventParams.value);
            }
            json12.put("source", keyEventParams.source.value);
            json.put("keyboardEvent", json12);
        }
        if (this.hasCommandEvent) {
            QuavoRioConfig quavoRioConfig = this.commandEvent;
            JSONObject json13 = new JSONObject();
            json13.put("commandCode", quavoRioConfig.index);
            // commandCode always comes from index; commandInfo is added from label only when
            // enabled is true.
            if (quavoRioConfig.enabled) {
                json13.put("commandInfo", quavoRioConfig.label);
            }
            json.put("commandEvent", json13);
        }
        if (this.hasZfaceEvent) {
            ZFaceEventData zFaceEventData = this.zfaceEvent;
            JSONObject json14 = new JSONObject();
            json14.put("code", zFaceEventData.code);
            json14.put("extInfo", zFaceEventData.extInfo);
            json.put("zfaceEvent", json14);
        }
        return json;
    }
}

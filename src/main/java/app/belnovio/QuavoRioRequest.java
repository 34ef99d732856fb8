/*
 * Parses a face-verification operation request from JSON into a session id, an operation type and
 * three optional fields. fromJson fills a new instance whose operateType starts at the code-0 type
 * set by the constructor and is then replaced by the parsed one.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.FaceVerifyCoreApi;

/**
 * 描述：人脸识别请求类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class QuavoRioRequest {
    public String sessionId;
    public FaceVerifyCoreApi.OperateType operateType;
    public FaceVerifyCoreApi.ClickType clickType;
    public boolean hasClickType;
    public String commandInfo;
    public boolean hasCommandInfo;
    public FaceVerifyCoreApi.MotionDetectType motionDetectType;
    public boolean hasMotionDetectType;

    /**
     * An instance built without fromJson still has a non-null operateType; clickType and
     * motionDetectType get no default and stay null.
     */
    public QuavoRioRequest() {
        this.operateType = FaceVerifyCoreApi.OperateType.of(0);
    }

    /**
     * quavoRioSessionId and operateType are required, and getString/getInt throw JSONException
     * when either is missing. motionDetectType, commandInfo and clickType are optional. Each has*
     * flag records whether its key was present, and the matching field stays null when it was not.
     */
    public static QuavoRioRequest fromJson(JSONObject jSONObject) throws JSONException {
        QuavoRioRequest quavoRioRequest = new QuavoRioRequest();
        quavoRioRequest.sessionId = jSONObject.getString("quavoRioSessionId");
        // getInt also accepts a numeric string, so "3" becomes 3, and it throws when the value
        // cannot be read as a number.
        quavoRioRequest.operateType = FaceVerifyCoreApi.OperateType.of(jSONObject.getInt("operateType"));
        quavoRioRequest.hasMotionDetectType = jSONObject.has("motionDetectType");
        if (quavoRioRequest.hasMotionDetectType) {
            // optInt yields 0 for a present but non-numeric value, so such a motionDetectType
            // becomes MotionDetectType.of(0) instead of failing; clickType below behaves the same
            // way.
            quavoRioRequest.motionDetectType = FaceVerifyCoreApi.MotionDetectType.of(jSONObject.optInt("motionDetectType"));
        }
        quavoRioRequest.hasCommandInfo = jSONObject.has("commandInfo");
        if (quavoRioRequest.hasCommandInfo) {
            quavoRioRequest.commandInfo = jSONObject.optString("commandInfo");
        }
        quavoRioRequest.hasClickType = jSONObject.has("clickType");
        if (quavoRioRequest.hasClickType) {
            quavoRioRequest.clickType = FaceVerifyCoreApi.ClickType.of(jSONObject.optInt("clickType"));
        }
        return quavoRioRequest;
    }
}

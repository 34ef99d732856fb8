/*
 * Builds a voice playback request from JSON. Every field is optional and paired with a has* flag
 * set from JSONObject.has. Only optional getters are used, so fromJson never throws, and an absent
 * key leaves its flag false and its field at the Java default.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

import tiny.jsapi.VoiceApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class VoicePlayRequest {
    public boolean hasEventId;
    public String eventId;
    public boolean hasUrl;
    public String url;
    public boolean hasNum;
    public String num;
    public boolean hasMinVolume;
    public int minVolume;
    public boolean hasVoiceType;
    public VoiceApi.VoiceType voiceType;
    public boolean hasDelayedTime;
    public int delayedTime;

    public static VoicePlayRequest fromJson(JSONObject jSONObject) {
        VoicePlayRequest request = new VoicePlayRequest();
        request.hasEventId = jSONObject.has("eventId");
        if (request.hasEventId) {
            request.eventId = jSONObject.optString("eventId");
        }
        request.hasUrl = jSONObject.has("url");
        if (request.hasUrl) {
            request.url = jSONObject.optString("url");
        }
        request.hasNum = jSONObject.has("num");
        if (request.hasNum) {
            request.num = jSONObject.optString("num");
        }
        request.hasMinVolume = jSONObject.has("minVolume");
        if (request.hasMinVolume) {
            // optInt coerces numeric strings and doubles, so "5" gives 5 and 2.9 gives 2; a
            // non-numeric value gives 0 while hasMinVolume is still true.
            request.minVolume = jSONObject.optInt("minVolume");
        }
        // The JSON key is type, and its value is stored as voiceType after conversion through
        // VoiceType.of.
        request.hasVoiceType = jSONObject.has("type");
        if (request.hasVoiceType) {
            request.voiceType = VoiceApi.VoiceType.of(jSONObject.optInt("type"));
        }
        request.hasDelayedTime = jSONObject.has("delayedTime");
        if (request.hasDelayedTime) {
            request.delayedTime = jSONObject.optInt("delayedTime");
        }
        return request;
    }
}

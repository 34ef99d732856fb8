/*
 * Reads a call result from a JSON object into four optional string fields, recording for each
 * whether its key was present. Absent keys leave their field null, so callers should check the
 * matching has flag first.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CallResult {
    public String status;
    public boolean hasStatus;
    public String code;
    public boolean hasCode;
    public String message;
    public boolean hasMessage;
    public String extraJson;
    public boolean hasExtraJson;

    /**
     * No key is required, so this never throws a JSONException. optString converts non-string
     * values, so a numeric code such as 404 becomes the string "404".
     */
    public static CallResult fromJson(JSONObject obj) {
        CallResult request = new CallResult();
        request.hasStatus = obj.has("status");
        if (request.hasStatus) {
            request.status = obj.optString("status");
        }
        request.hasCode = obj.has("code");
        if (request.hasCode) {
            request.code = obj.optString("code");
        }
        request.hasMessage = obj.has("message");
        if (request.hasMessage) {
            request.message = obj.optString("message");
        }
        request.hasExtraJson = obj.has("extraJson");
        if (request.hasExtraJson) {
            request.extraJson = obj.optString("extraJson");
        }
        return request;
    }
}

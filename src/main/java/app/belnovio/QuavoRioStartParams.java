/*
 * Parses session start parameters from JSON. Four string keys are required. Four keys are
 * optional, and each optional key sets a has-flag recording whether it was present.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioStartParams {
    public String accountName;
    public String alipayUid;
    public String avatarBlur;
    public String barCode;
    public String blurredFrameImage;
    public String faceToken;
    public boolean hasAccountId;
    public boolean hasAccountName;
    public boolean hasAvatarBlur;
    public boolean hasBlurredFrameImage;
    public String paramsJson;

    /**
     * paramsJson, barCode, faceToken and alipayUid use getString, so a missing one makes fromJson
     * throw JSONException.
     */
    public static QuavoRioStartParams fromJson(JSONObject jSONObject) throws JSONException {
        QuavoRioStartParams quavoRioStartParams = new QuavoRioStartParams();
        quavoRioStartParams.paramsJson = jSONObject.getString("paramsJson");
        quavoRioStartParams.barCode = jSONObject.getString("barCode");
        quavoRioStartParams.faceToken = jSONObject.getString("faceToken");
        quavoRioStartParams.alipayUid = jSONObject.getString("alipayUid");
        // For each optional key, the has-flag is set first and the value is read only when the key
        // exists. For example,
        // {"paramsJson":"p","barCode":"b","faceToken":"t","alipayUid":"u","accountName":"n"} gives
        // hasAccountName=true and accountName "n", while the other has-flags are false and their
        // strings stay null.
        boolean has = jSONObject.has("avatarBlur");
        quavoRioStartParams.hasAvatarBlur = has;
        if (has) {
            quavoRioStartParams.avatarBlur = jSONObject.optString("avatarBlur");
        }
        boolean has2 = jSONObject.has("blurredFrameImage");
        quavoRioStartParams.hasBlurredFrameImage = has2;
        if (has2) {
            quavoRioStartParams.blurredFrameImage = jSONObject.optString("blurredFrameImage");
        }
        boolean has3 = jSONObject.has("accountName");
        quavoRioStartParams.hasAccountName = has3;
        if (has3) {
            quavoRioStartParams.accountName = jSONObject.optString("accountName");
        }
        boolean has4 = jSONObject.has("accountId");
        quavoRioStartParams.hasAccountId = has4;
        if (has4) {
            jSONObject.optString("accountId");
        }
        return quavoRioStartParams;
    }
}

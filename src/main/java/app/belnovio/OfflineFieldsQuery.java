/*
 * Checks an offline-fields query and keeps only whether generateFaceToken and queryBarCode were
 * present; userId and scene must exist, but none of the parsed values are stored.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.FaceVerifyBizApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class OfflineFieldsQuery {
    public boolean hasQueryBarCode;
    public boolean hasGenerateFaceToken;

    public OfflineFieldsQuery() {
        FaceVerifyBizApi.QueryOfflineFieldsScene.of(0);
    }

    /** Reads and checks the required fields; only the presence flags are kept. */
    public static OfflineFieldsQuery fromJson(JSONObject jSONObject) throws JSONException {
        OfflineFieldsQuery offlineFieldsQuery = new OfflineFieldsQuery();
        // getString throws JSONException when userId is absent, so fromJson fails before any flag
        // is set.
        jSONObject.getString("userId");
        FaceVerifyBizApi.QueryOfflineFieldsScene.of(jSONObject.getInt("scene"));
        offlineFieldsQuery.hasGenerateFaceToken = jSONObject.has("generateFaceToken");
        if (offlineFieldsQuery.hasGenerateFaceToken) {
            // The optBoolean result is discarded, so a present but non-boolean value still leaves
            // the flag true.
            jSONObject.optBoolean("generateFaceToken");
        }
        offlineFieldsQuery.hasQueryBarCode = jSONObject.has("queryBarCode");
        if (offlineFieldsQuery.hasQueryBarCode) {
            jSONObject.optBoolean("queryBarCode");
        }
        return offlineFieldsQuery;
    }
}

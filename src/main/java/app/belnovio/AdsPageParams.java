/*
 * Checks a JSON ads-page payload and keeps only whether each of its three optional sections was
 * present. fromJson requires an integer pageType. For each section that is present, it calls
 * getString, getBoolean or getJSONObject on that section's required keys, so a missing key makes
 * the call throw JSONException and parsing stops. The values read are discarded, and the caller
 * gets back only the three has* flags.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.FaceVerifyBizApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class AdsPageParams {
    public boolean hasAdsErrorPageData;
    public boolean hasAdsPageData;
    public boolean hasPreloadAdsData;

    public AdsPageParams() {
        FaceVerifyBizApi.AdsPageType.of(0);
    }

    /** Reads and checks the required fields; only the presence flags are kept. */
    public static AdsPageParams fromJson(JSONObject jSONObject) throws JSONException {
        AdsPageParams adsPageParams = new AdsPageParams();
        // pageType must be present and numeric; otherwise getInt throws JSONException before any
        // flag is set, and the converted type is not kept.
        FaceVerifyBizApi.AdsPageType.of(jSONObject.getInt("pageType"));
        adsPageParams.hasAdsPageData = jSONObject.has("adsPageData");
        if (adsPageParams.hasAdsPageData) {
            JSONObject adsPageData2 = jSONObject.optJSONObject("adsPageData");
            adsPageData2.getString("resultJson");
            // faceVerifyResultJson is the only optional key inside adsPageData, so it is probed
            // with has and optString, neither of which throws.
            if (adsPageData2.has("faceVerifyResultJson")) {
                adsPageData2.optString("faceVerifyResultJson");
            }
            adsPageData2.getString("fToken");
            adsPageData2.getString("retCode");
            adsPageData2.getString("retMessage");
        }
        adsPageParams.hasAdsErrorPageData = jSONObject.has("adsErrorPageData");
        if (adsPageParams.hasAdsErrorPageData) {
            jSONObject.optJSONObject("adsErrorPageData").getString("resultJson");
        }
        adsPageParams.hasPreloadAdsData = jSONObject.has("preloadAdsData");
        if (adsPageParams.hasPreloadAdsData) {
            JSONObject preloadAdsData2 = jSONObject.optJSONObject("preloadAdsData");
            // preloadAdsData must hold an rpcResponse object whose eight keys are all required,
            // with isNetworkDisconnect and isSuccess read as booleans; fToken and avatarBlur are
            // then required on preloadAdsData itself.
            JSONObject tmpResp = preloadAdsData2.getJSONObject("rpcResponse");
            tmpResp.getString("rpcId");
            tmpResp.getString("retCode");
            tmpResp.getString("retMessage");
            tmpResp.getString("retSubCode");
            tmpResp.getBoolean("isNetworkDisconnect");
            tmpResp.getBoolean("isSuccess");
            tmpResp.getString("resultJson");
            tmpResp.getString("rpcSubCode");
            preloadAdsData2.getString("fToken");
            preloadAdsData2.getString("avatarBlur");
        }
        return adsPageParams;
    }
}

/*
 * Serializes a face-verification configuration into a JSONObject. Each optional scalar is paired
 * with a has* flag and is written only when that flag is set, while uiMode, faceMode, verifyMode,
 * bizId and product are put unconditionally. Three nested objects follow the same pattern. The
 * outer flag decides whether the nested object appears, and flags inside each holder decide which
 * of its keys appear, so a flagged holder with no inner flags set yields an empty object.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class QuavoRioConfig2 {
    public boolean isNoZeroFail;
    public boolean hasNoZeroFail;
    public boolean hasNoZeroConfirm;
    public boolean isNoZeroConfirm;
    public boolean hasSoldeTecTraceId;
    public String soldeTecTraceId;
    public String bizId;
    public boolean hasEventDispatchConfig;
    public PermissionFlags eventDispatchConfig;
    public boolean hasAutoNumber;
    public String autoNumber;
    public boolean hasHideConfirmPage;
    public boolean hideConfirmPage;
    public boolean hasSceneProtocol;
    public String sceneProtocol;
    public boolean hasSceneText;
    public String sceneText;
    public boolean hasMerchantInfo;
    public MerchantInfo2 merchantInfo;
    public String uiMode;
    public String faceMode;
    public int verifyMode;
    public boolean hasUiConfig;
    public FaceVerifyOptions uiConfig;
    public int product;
    public boolean hasSpeedyMode;
    public String speedyMode;
    public boolean hasExtInfoJson;
    public String extInfoJson;
    public boolean hasHyperText;
    public String hyperText;
    public boolean hasProtocolUrl;
    public String protocolUrl;

    /**
     * Example: with only hasSceneText set and sceneText "x", the result holds uiMode, faceMode,
     * verifyMode, sceneText, bizId and product, and every other key is absent. JSONObject.put
     * drops a key whose value is null, so a null uiMode, faceMode or bizId is left out even though
     * it is put unconditionally.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (this.hasNoZeroFail) {
            json.put("isNoZeroFail", this.isNoZeroFail);
        }
        if (this.hasNoZeroConfirm) {
            json.put("isNoZeroConfirm", this.isNoZeroConfirm);
        }
        if (this.hasAutoNumber) {
            json.put("autoNumber", this.autoNumber);
        }
        if (this.hasHideConfirmPage) {
            json.put("hideConfirmPage", this.hideConfirmPage);
        }
        json.put("uiMode", this.uiMode);
        json.put("faceMode", this.faceMode);
        json.put("verifyMode", this.verifyMode);
        if (this.hasSceneProtocol) {
            json.put("sceneProtocol", this.sceneProtocol);
        }
        if (this.hasSceneText) {
            json.put("sceneText", this.sceneText);
        }
        if (this.hasSpeedyMode) {
            json.put("speedyMode", this.speedyMode);
        }
        if (this.hasExtInfoJson) {
            json.put("extInfoJson", this.extInfoJson);
        }
        if (this.hasHyperText) {
            json.put("hyperText", this.hyperText);
        }
        if (this.hasProtocolUrl) {
            json.put("protocolUrl", this.protocolUrl);
        }
        if (this.hasUiConfig) {
            // uiConfig must be non-null whenever hasUiConfig is set, because its fields are read
            // without a check.
            FaceVerifyOptions options = this.uiConfig;
            JSONObject json2 = new JSONObject();
            // firstOption gates confirmText, which is filled from value; secondOption gates
            // needPageRadius, which takes its value from thirdOption.
            if (options.firstOption) {
                json2.put("confirmText", options.value);
            }
            if (options.secondOption) {
                json2.put("needPageRadius", options.thirdOption);
            }
            json.put("uiConfig", json2);
        }
        if (this.hasMerchantInfo) {
            MerchantInfo2 merchantInfo2 = this.merchantInfo;
            JSONObject json3 = new JSONObject();
            if (merchantInfo2.hasOfflineFTokenEnabled) {
                json3.put("offlineFTokenEnabled", merchantInfo2.offlineFTokenEnabled);
            }
            json.put("merchantInfo", json3);
        }
        if (this.hasEventDispatchConfig) {
            PermissionFlags permissionFlags = this.eventDispatchConfig;
            JSONObject json4 = new JSONObject();
            // storageAllowed gates dispatchFaceRegion, which is written with cameraAllowed;
            // locationAllowed gates keyboardEventEnabled, which is written with microphoneAllowed.
            if (permissionFlags.storageAllowed) {
                json4.put("dispatchFaceRegion", permissionFlags.cameraAllowed);
            }
            if (permissionFlags.locationAllowed) {
                json4.put("keyboardEventEnabled", permissionFlags.microphoneAllowed);
            }
            json.put("eventDispatchConfig", json4);
        }
        json.put("bizId", this.bizId);
        if (this.hasSoldeTecTraceId) {
            json.put("soldeTecTraceId", this.soldeTecTraceId);
        }
        // product is an int, so it is always present in the output, unlike the string bizId above.
        json.put("product", this.product);
        return json;
    }
}

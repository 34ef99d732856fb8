/*
 * Parses a face-verification JSON payload into a mutable request that holds an action type, a face
 * token and up to four optional nested requests. fromJson sets each has-flag from whether its key
 * is present and builds the nested object only when it is, so an absent block leaves its field
 * null. Callers should check the flag before reading a nested field, or use
 * getSelectAccountRequest, which returns an empty account request instead of null.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.FaceVerifyBizApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceVerifyRequest {
    /**
     * Used only when the object is built directly; fromJson always overwrites it with the parsed
     * code.
     */
    public FaceVerifyBizApi.ActionRpcType actionRpcType = FaceVerifyBizApi.ActionRpcType.of(0);
    /**
     * Each has-flag pairs with the field after it: when the flag is false, fromJson leaves that
     * field null.
     */
    public boolean hasPhoneVerifyRequest;
    public PhoneVerifyRequest phoneVerifyRequest;
    public String faceToken;
    public boolean hasSelectAccountRequest;
    public AccountSelectRequest selectAccountRequest;
    public boolean hasSameFaceQrPollingRequest;
    public SameFaceQrPollingRequest sameFaceQrPollingRequest;
    public boolean hasAuthorizeRequest;
    public AuthorizeRequest authorizeRequest;

    /**
     * actionRpcType and faceToken are required. Each nested request is optional and flagged by its
     * presence. Once a nested request is present, its own keys are required: phoneNumber;
     * accountId, needQueryDataPlugin and clickType; interval; action.
     */
    public static FaceVerifyRequest fromJson(JSONObject obj) throws JSONException {
        FaceVerifyRequest request = new FaceVerifyRequest();
        // getInt throws JSONException if the key is missing or its value cannot be read as a
        // number, so parsing stops before any optional block is read.
        request.actionRpcType = FaceVerifyBizApi.ActionRpcType.of(obj.getInt("actionRpcType"));
        request.hasPhoneVerifyRequest = obj.has("phoneVerifyRequest");
        if (request.hasPhoneVerifyRequest) {
            // optJSONObject returns null when the key holds something other than an object, so the
            // getString below then fails with a NullPointerException rather than a JSONException.
            JSONObject reqObj = obj.optJSONObject("phoneVerifyRequest");
            PhoneVerifyRequest phoneVerifyRequest = new PhoneVerifyRequest();
            phoneVerifyRequest.phoneNumber = reqObj.getString("phoneNumber");
            request.phoneVerifyRequest = phoneVerifyRequest;
        }
        request.faceToken = obj.getString("faceToken");
        request.hasSelectAccountRequest = obj.has("selectAccountRequest");
        if (request.hasSelectAccountRequest) {
            JSONObject reqObj = obj.optJSONObject("selectAccountRequest");
            AccountSelectRequest acctReq = new AccountSelectRequest();
            acctReq.accountId = reqObj.getString("accountId");
            acctReq.needQueryDataPlugin = reqObj.getBoolean("needQueryDataPlugin");
            acctReq.clickType = reqObj.getString("clickType");
            request.selectAccountRequest = acctReq;
        }
        request.hasSameFaceQrPollingRequest = obj.has("sameFaceQrPollingRequest");
        if (request.hasSameFaceQrPollingRequest) {
            JSONObject reqObj = obj.optJSONObject("sameFaceQrPollingRequest");
            SameFaceQrPollingRequest pollingReq = new SameFaceQrPollingRequest();
            // Within the polling request only action is optional, and interval must be an int.
            pollingReq.hasAction = reqObj.has("action");
            // hasAction records whether the key was present, separately from whatever value
            // optString returns.
            if (pollingReq.hasAction) {
                pollingReq.action = reqObj.optString("action");
            }
            pollingReq.interval = reqObj.getInt("interval");
            request.sameFaceQrPollingRequest = pollingReq;
        }
        request.hasAuthorizeRequest = obj.has("authorizeRequest");
        if (request.hasAuthorizeRequest) {
            JSONObject reqObj = obj.optJSONObject("authorizeRequest");
            AuthorizeRequest authReq = new AuthorizeRequest();
            authReq.action = reqObj.getString("action");
            request.authorizeRequest = authReq;
        }
        return request;
    }

    /**
     * An empty request when selectAccountRequest was absent from the JSON.
     */
    public AccountSelectRequest getSelectAccountRequest() {
        // A fresh empty instance is created on every call and never stored, so changes made to it
        // are not kept on this request.
        return (hasSelectAccountRequest) ? selectAccountRequest : new AccountSelectRequest();
    }
}

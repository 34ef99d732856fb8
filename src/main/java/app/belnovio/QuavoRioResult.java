/*
 * Parses a result object from JSON into typed fields: action, subCode and msg are required, and
 * every other key is optional, with a has flag recording its presence. The flags let callers tell
 * an absent key from one present with an empty or false value, since unset fields keep Java
 * defaults. getGroupResultJson applies that rule by returning null unless groupResultJson was
 * present.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioResult {
    /**
     * Stays 0 only on instances built without fromJson, which requires it.
     */
    public int action;
    public String subCode;
    public String msg;
    public String fToken;
    public boolean hasFToken;
    public String resultJson;
    public boolean hasResultJson;
    public boolean exit;
    public boolean hasExit;
    public boolean responseOut;
    public boolean hasResponseOut;
    public String type;
    public boolean hasType;
    /**
     * No value field matches this flag; only the presence of status is recorded.
     */
    public boolean hasStatus;
    public String phoneNumber;
    public boolean hasPhoneNumber;
    public String groupResultJson;
    public boolean hasGroupResultJson;
    public String scanCodeBarCode;
    public boolean hasScanCodeBarCode;
    public boolean mask;
    public boolean hasMask;
    public boolean identifyResultKeyboard0;
    public boolean hasIdentifyResultKeyboard0;
    public String verifyFlow;
    public boolean hasVerifyFlow;
    /**
     * As with hasStatus, only the presence of clickType is recorded.
     */
    public boolean hasClickType;

    public static QuavoRioResult fromJson(JSONObject obj) throws JSONException {
        QuavoRioResult result = new QuavoRioResult();
        // getInt throws when action is missing or not convertible to an int, and getString throws
        // for a missing subCode or msg, so no partial result is returned.
        result.action = obj.getInt("action");
        result.subCode = obj.getString("subCode");
        result.msg = obj.getString("msg");
        result.hasFToken = obj.has("fToken");
        if (result.hasFToken) {
            result.fToken = obj.optString("fToken");
        }
        result.hasResultJson = obj.has("resultJson");
        if (result.hasResultJson) {
            result.resultJson = obj.optString("resultJson");
        }
        result.hasExit = obj.has("exit");
        if (result.hasExit) {
            // optBoolean gives true only for boolean true or the string "true" in any case; any
            // other present value, such as 1, leaves exit false while hasExit is true.
            result.exit = obj.optBoolean("exit");
        }
        result.hasResponseOut = obj.has("responseOut");
        if (result.hasResponseOut) {
            result.responseOut = obj.optBoolean("responseOut");
        }
        result.hasType = obj.has("type");
        if (result.hasType) {
            result.type = obj.optString("type");
        }
        result.hasStatus = obj.has("status");
        if (result.hasStatus) {
            // read but not kept
            obj.optString("status");
        }
        result.hasPhoneNumber = obj.has("phoneNumber");
        if (result.hasPhoneNumber) {
            result.phoneNumber = obj.optString("phoneNumber");
        }
        result.hasGroupResultJson = obj.has("groupResultJson");
        if (result.hasGroupResultJson) {
            result.groupResultJson = obj.optString("groupResultJson");
        }
        result.hasScanCodeBarCode = obj.has("scanCodeBarCode");
        if (result.hasScanCodeBarCode) {
            result.scanCodeBarCode = obj.optString("scanCodeBarCode");
        }
        // The JSON key is isMask, not mask; both hasMask and mask are read from it.
        result.hasMask = obj.has("isMask");
        if (result.hasMask) {
            result.mask = obj.optBoolean("isMask");
        }
        result.hasIdentifyResultKeyboard0 = obj.has("identifyResultKeyboard0");
        if (result.hasIdentifyResultKeyboard0) {
            result.identifyResultKeyboard0 = obj.optBoolean("identifyResultKeyboard0");
        }
        result.hasVerifyFlow = obj.has("verifyFlow");
        if (result.hasVerifyFlow) {
            result.verifyFlow = obj.optString("verifyFlow");
        }
        result.hasClickType = obj.has("clickType");
        if (result.hasClickType) {
            // read but not kept
            obj.optString("clickType");
        }
        return result;
    }
    /**
     * Example: with {"groupResultJson":"x"} this returns "x"; without the key it returns null,
     * even if the field was assigned directly.
     */
    public String getGroupResultJson() {
        return hasGroupResultJson ? groupResultJson : null;
    }
}

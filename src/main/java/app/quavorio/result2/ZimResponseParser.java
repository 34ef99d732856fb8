/*
 * Parses a solution response in two layers: an outer envelope with return code and message, whose
 * result field is itself a JSON string holding the solution. Fields from both layers are copied
 * onto a ZimRequestParseResult, and the action string is mapped to a mobile type. The pay switch,
 * merchant pid list and full-assist flag are merged into the face verify result JSON so later
 * consumers get them in one document.
 */
package app.quavorio.result2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.zface.orange.beans.SolutionExt;
import com.alipay.zoloz.zface.orange.beans.SolutionResult;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ZimResponseParser {

    private static final String TAG = "ZimRequestParse";

    /**
     * Matching ignores case, so "MOBILE-4" gives MOBILE_4; a null or unknown action is logged and
     * yields MOBILE_INVALID.
     */
    public static ZimRequestParseResult.Mobile parseMobileType(String action) {
        if ("mobile-0".equalsIgnoreCase(action) || "factor-0".equalsIgnoreCase(action) || "cert-0".equalsIgnoreCase(action) || "idcard-0".equalsIgnoreCase(action)) {
            return ZimRequestParseResult.Mobile.MOBILE_0;
        } else if ("mobile-4".equalsIgnoreCase(action) || "factor-4".equalsIgnoreCase(action)) {
            return ZimRequestParseResult.Mobile.MOBILE_4;
        } else if ("idcard-4".equalsIgnoreCase(action)) {
            return ZimRequestParseResult.Mobile.IDCARD_4;
        } else if ("mobile-11".equalsIgnoreCase(action)) {
            return ZimRequestParseResult.Mobile.MOBILE_11;
        } else if ("idcard-18".equalsIgnoreCase(action)) {
            return ZimRequestParseResult.Mobile.IDCARD_18;
        } else if ("factor-no".equalsIgnoreCase(action)) {
            return ZimRequestParseResult.Mobile.FACTOR_NO;
        } else {
            BioLog.e(TAG, "parseMobileType exception: " + action);
            return ZimRequestParseResult.Mobile.MOBILE_INVALID;
        }
    }

    /**
     * Returns null when either layer parses to null. On a parse exception, it instead returns the
     * object with whatever fields were copied before the failure.
     */
    public static ZimRequestParseResult parseSolutionResponse(String content) {
        ZimRequestParseResult zimRequestParseResult = new ZimRequestParseResult();

        try {
            SolutionExt solutionExt = JSON.parseObject(content, SolutionExt.class);
            if (solutionExt == null) {
                BioLog.e(TAG, "solutionExt is null");
                return null;
            }

            zimRequestParseResult.retcode = solutionExt.retcode;
            zimRequestParseResult.retSubCode = solutionExt.retSubCode;
            zimRequestParseResult.retMessage = solutionExt.retmessage;
            // A non-success return code is only logged; parsing continues so the caller can read
            // retcode and retMessage itself.
            if(!"OK_SUCCESS".equalsIgnoreCase(solutionExt.retcode)){
                BioLog.e(TAG, "solutionExt retcode is not success:"+solutionExt.retcode);
            }

            zimRequestParseResult.result = solutionExt.result;
            SolutionResult solution = JSON.parseObject(zimRequestParseResult.result, SolutionResult.class);
            if (solution == null) {
                BioLog.e(TAG, "solutionResult is null");
                return null;
            }
            // If the merge fails, for example on text that is not valid JSON, the raw string is
            // kept without the extra fields. An empty value leaves the field unset.
            if (!TextUtils.isEmpty(solution.faceVerifyResult)) {
                try {
                    // 将payswitch和商家pid合并至faceVerifyResult
                    JSONObject faceVerifyResultJson = JSONObject.parseObject(solution.faceVerifyResult);
                    faceVerifyResultJson.put("paySwitch", solution.paySwitch);
                    faceVerifyResultJson.put("merchantPayPids", solution.merchantPayPids);
                    faceVerifyResultJson.put("allowFullAssistVerify", solution.allowFullAssistVerify);
                    zimRequestParseResult.faceVerifyResult = faceVerifyResultJson.toJSONString();
                } catch (Exception e) {
                    zimRequestParseResult.faceVerifyResult = solution.faceVerifyResult;
                    BioLog.e(TAG, "add paySwitch to faceVerifyResult" + e.toString());
                }
            }
            zimRequestParseResult.action = solution.action;
            zimRequestParseResult.ftoken = solution.ftoken;
            zimRequestParseResult.mobile = parseMobileType(solution.action);
            zimRequestParseResult.factorType = solution.factorType;
            zimRequestParseResult.needQueryDataPlugin = solution.needQueryDataPlugin;
            zimRequestParseResult.dataPluginInfo = solution.paySwitch;
            zimRequestParseResult.extras = solution.merchantPayPids;

            // factorText and logInfo are written only when non-empty; otherwise they keep the
            // result object's defaults.
            if (!TextUtils.isEmpty(solution.factorText)) {
                zimRequestParseResult.factorText = solution.factorText;
            }
            if (!TextUtils.isEmpty(solution.logInfo)) {
                zimRequestParseResult.logInfo = solution.logInfo;
            }
            zimRequestParseResult.zimId = solution.zimId;
            zimRequestParseResult.allowFullAssistVerify = solution.isMask;
            zimRequestParseResult.authToken = solution.authToken;

            BioLog.i(TAG, zimRequestParseResult.toString());
        } catch (JSONException je) {
            BioLog.e(TAG, "ZimVerifyResponse parse JSONException:" + je);
        } catch (Exception e) {
            BioLog.e(TAG, "ZimVerifyResponse parse Exception:" + e);
        }
        return zimRequestParseResult;
    }

}

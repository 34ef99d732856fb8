/*
 * Decides whether a feature verify result should get a local check, based on its result code, the
 * first verify entry's extra info and two business config flags. needLocal4Check logs its input
 * first. It consults the result code and hasFactor only when uncertainVerify is on,
 * forbidGenerateOfflineFToken is off and the caller passes enableOffFtoken true. Every other
 * combination returns false.
 */
package app.face.verify;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult.FeatureVerifyInfo;

import app.text.LogHelper2;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scanfaceservice", Level="product", Product="业务组件")
public class Local4CheckManager {
    private static final String TAG = "Local4CheckManager";

    /**
     * Returns false for a null or empty listVerifyInfo; otherwise element 0 is read. Returns
     * true only when that entry's extraInfo has a "factorType" key and a "factor" value whose
     * string form is non-empty. The "factorType" value itself is never inspected.
     */
    public static boolean hasFactor(FeatureVerifyResult featureVerifyResult) {
        List listVerifyInfo = featureVerifyResult.listVerifyInfo;
        if (listVerifyInfo == null || listVerifyInfo.isEmpty()) {
            return false;
        }
        FeatureVerifyInfo featureVerifyInfo = (FeatureVerifyInfo)listVerifyInfo.get(0);
        if (featureVerifyInfo != null) {
            Map extraInfo = featureVerifyInfo.extraInfo;
            if (extraInfo != null && extraInfo.containsKey("factorType") && featureVerifyInfo.extraInfo.containsKey("factor")) {
                Object object = featureVerifyInfo.extraInfo.get("factor");
                if (object != null && !TextUtils.isEmpty(object.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean needLocal4Check(FeatureVerifyResult featureVerifyResult, boolean enableOffFtoken) {
        boolean needCheck = false;
        // featureVerifyResult must be non-null, because its fields are read before any check.
        StringBuilder stringBuilder = LogHelper2.create("needLocal4Check, ret:").append(featureVerifyResult.retValue).append(", person:");
        // The first entry is used only for the log line; it is null when the list is missing or
        // empty.
        FeatureVerifyInfo featureVerifyInfo = featureVerifyResult.listVerifyInfo != null && featureVerifyResult.listVerifyInfo.size() >= 1 ? (FeatureVerifyInfo)featureVerifyResult.listVerifyInfo.get(0) : null;
        BioLog.d(TAG, stringBuilder.append(featureVerifyInfo).append(", enableOffFtoken:").append(enableOffFtoken).toString());
        boolean uncertainAllowed = false;
        boolean retMatches = false;
        // Both flags default to false when unset, so with no business config the method always
        // returns false.
        boolean uncertainVerify = BizConfig.getInstance().getConfig("business", "uncertainVerify", Boolean.FALSE);
        boolean forbidOfflineFToken = BizConfig.getInstance().getConfig("business", "forbidGenerateOfflineFToken", Boolean.FALSE);
        if (uncertainVerify && !forbidOfflineFToken) {
            uncertainAllowed = true;
        }
        if (uncertainAllowed && enableOffFtoken) {
            // only results 3 and 5 qualify for a local check
            retMatches = featureVerifyResult.retValue != 3 && featureVerifyResult.retValue != 5 ? needCheck : true;
            // For example, retValue 5 with extraInfo holding factorType and factor "x" returns
            // true; the same result with factor "" returns false.
            if (retMatches && Local4CheckManager.hasFactor(featureVerifyResult)) {
                needCheck = true;
            }
            return needCheck;
        }
        return needCheck;
    }
}

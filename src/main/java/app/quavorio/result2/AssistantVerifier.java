/*
 * Helpers that read a face group-match result, trying the per-match extra info map first and the
 * feature manager's locally stored feature data second. They resolve the factor type and the user
 * name, and pick the match whose stored factor equals the MD5 hex of a code the user typed, so a
 * short code can tell several candidate faces apart. Null or empty inputs lead to the fallback
 * value or to null, not to an exception.
 */
package app.quavorio.result2;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.smile2pay.feature.FaceFeatureExtra;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;

import app.text.LogHelper2;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AssistantVerifier {

    private static final String TAG = "AssistantVerify";

    /**
     * Only the first verify info is consulted. A factorType of "4" gives 4; a missing, empty or
     * non-numeric value, or a parsed -1, leaves -1 and switches to the feature manager's factor
     * type.
     */
    public static int parseFactorType(GroupResult result) {
        int factorType = -1;
        if (result != null && result.featureVerifyResult != null && !ListUtils.isListEmpty(result.featureVerifyResult.listVerifyInfo)) {
            FeatureVerifyResult.FeatureVerifyInfo featureVerifyInfo = result.featureVerifyResult.listVerifyInfo.get(0);
            String factorTypeStr = null;
            if (featureVerifyInfo.extraInfo != null && featureVerifyInfo.extraInfo.containsKey("factorType")) {
                factorTypeStr = (String) featureVerifyInfo.extraInfo.get("factorType");
            }
            if (!TextUtils.isEmpty(factorTypeStr)) {
                try {
                    factorType = Integer.valueOf(factorTypeStr);
                } catch (Exception e) {
                    BioLog.e(e);
                    factorType = -1;
                }
            }
        }
        if (factorType == -1) {
            factorType = FeatureManager.getInstance().getFactorType();
        }
        return factorType;
    }

    /**
     * Returns the userName from the match's extra info. If that is missing or empty, it looks up
     * the stored feature extra by faceID, and it returns null when neither has one.
     */
    public static String getUserName(FeatureVerifyResult.FeatureVerifyInfo info) {
        if (info == null) {
            return null;
        }
        String userName = null;
        if (info.extraInfo != null && info.extraInfo.containsKey("userName")) {
            userName = (String) info.extraInfo.get("userName");
        }
        if (TextUtils.isEmpty(userName)) {
            FaceFeatureExtra featureExtra = FeatureManager.getInstance().getFeatureExtra(info.faceID);
            if (featureExtra != null) {
                userName = featureExtra.userName;
            }
        }
        return userName;
    }

    /**
     * Returns the first match, in list order, whose stored factor equals the MD5 hex of code. It
     * returns null when code is empty, when the result has no matches, or when nothing matches.
     */
    public static FeatureVerifyResult.FeatureVerifyInfo findVerifyInfoByCode(String code, GroupResult result) {
        List<FaceFeatureExtra> list = FeatureManager.getInstance().getListFeatureExtra();
        FeatureVerifyResult.FeatureVerifyInfo ret = null;

        if (TextUtils.isEmpty(code)) {
            BioLog.i(TAG, "number is null");
            return ret;
        }
        if (result == null || result.featureVerifyResult == null || ListUtils.isListEmpty(result.featureVerifyResult.listVerifyInfo)) {
            BioLog.i(TAG, "listVerifyInfo is null");
            return ret;
        }

        // Only the hash is compared, and the log line below keeps both the code and the hash
        // masked.
        String md5 = MD5Utils.encodeToHexMD5(code);

        BioLog.i(TAG, "用户输入的4位验证码:****,md5加密后是： ****");

       // Matches with no faceID are skipped because the fallback lookup keys on faceID.
       for (FeatureVerifyResult.FeatureVerifyInfo featureVerifyInfo : result.featureVerifyResult.listVerifyInfo) {
           if (featureVerifyInfo == null || TextUtils.isEmpty(featureVerifyInfo.faceID)) {
               continue;
           }
           BioLog.d(TAG, LogHelper2.newStringBuilder("featureVerifyInfo : ").append(featureVerifyInfo.toString()).toString());

           boolean found = false;
           // A non-empty extra info map decides on its own. If it lacks "factor", the comparison
           // fails and the local feature list is not consulted for this match.
           if (featureVerifyInfo.extraInfo != null && !featureVerifyInfo.extraInfo.isEmpty()) {
               String factorInfo = (String) featureVerifyInfo.extraInfo.get("factor");
               BioLog.i(TAG, "系统携带的用户4位验证码 md5加密信息是：****");
               if (md5.equals(factorInfo)) {
                   found = true;
               }
           } else if (list != null && !list.isEmpty()) {
               for (FaceFeatureExtra featureExtra : list) {
                   if (featureExtra == null) {
                       continue;
                   }
                   // faceID comparison ignores case, and the scan stops at the first stored
                   // feature with the same faceID and a matching factor.
                   if (featureVerifyInfo.faceID.equalsIgnoreCase(featureExtra.faceID)) {
                       if (md5.equals(featureExtra.factor)) {
                           found = true;
                           break;
                       }
                   }
               }
           }
           if (found) {
               ret = featureVerifyInfo;
               break;
           }
       }
        return ret;
    }
}

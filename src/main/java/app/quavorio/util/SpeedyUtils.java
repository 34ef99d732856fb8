/*
 * Static helpers and shared state for the speedy face-scan modes. setScene stores the scene name
 * and derives the continuous flag, which the scene checks and isContinuousScan read later, so it
 * must run before them. Other helpers read capture config values with defaults, recognise slow
 * device models, decide whether an error response is retryable, and copy certificate fields or
 * JSON ext params into string maps.
 */
package app.quavorio.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.biz.CameraProtect;
import app.facescan.ui.BizLocalConfig;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SpeedyUtils {
    /**
     * Z-codes mapped to display messages; all but the amount-over-limit code map to an empty
     * string.
     */
    public static final Map<String, Object> zcodeMessages = new HashMap<>();

    public static String scene = "";

    public static boolean continuous;

    static {
        zcodeMessages.put(ZcodeConstants.ZCODE_NO_THIS_FUNCTION, "");
        zcodeMessages.put(ZcodeConstants.ZCODE_NOT_REAL_NAME, "");
        zcodeMessages.put(ZcodeConstants.ZCODE_MAINLAND_USER, "");
        zcodeMessages.put(ZcodeConstants.ZCODE_USER_NOT_FOUND, "");
        zcodeMessages.put(ZcodeConstants.ZCODE_USER_ACCOUNT_NOT_FOUND, "");
        zcodeMessages.put(ZcodeConstants.ZCODE_OUT_TIME, "");
        zcodeMessages.put(ZcodeConstants.ZCODE_OVER_PAYMENT_AMOUNT_MAX, "交易金额已超限");
    }

    public static boolean isClearScannedCodesEnabled() {
        // Reads the capture config, with true as the default.
        return (boolean) BizConfig.getInstance().getConfig("capture", "enableClearScannedCodes", true);
    }

    /**
     * Copies only those of the six certificate keys that are present; a null map yields an empty
     * map, and a key present with a null value is copied as null.
     */
    public static Map<String, String> extractCertInfo(Map<String, String> params) {
        BioLog.d("SpeedyUtils", "fetchCertInfo()...");
        Map<String, String> certInfo = new HashMap<>();
        if (params != null && params.containsKey("certType")) {
            certInfo.put("certType", params.get("certType"));
        }
        if (params != null && params.containsKey("certNo")) {
            certInfo.put("certNo", params.get("certNo"));
        }
        if (params != null && params.containsKey("certName")) {
            certInfo.put("certName", params.get("certName"));
        }
        if (params != null && params.containsKey("certPhotoBase64Str")) {
            certInfo.put("certPhotoBase64Str", params.get("certPhotoBase64Str"));
        }
        if (params != null && params.containsKey("outFaceId")) {
            certInfo.put("outFaceId", params.get("outFaceId"));
        }
        if (params != null && params.containsKey("certPhotoQuality")) {
            certInfo.put("certPhotoQuality", params.get("certPhotoQuality"));
        }
        return certInfo;
    }

    public static int getReCaptureTimes() {
        // Defaults to 6; the cast needs the stored value to be an Integer.
        return (int) BizConfig.getInstance().getConfig("capture", "reCaptureTimesForSpeedy", 6);
    }

    public static boolean isSpeedyCashier() {
        return "speedyCashier".equals(scene);
    }

    public static boolean isPoorPerfModel() {
        String model = Build.MODEL;
        // Exact model names, ignoring case; isPoorPerfModelExtended checks one more name.
        boolean poorPerf = "AlipayBox_F4H".equalsIgnoreCase(model) || "T1-Lite-L".equalsIgnoreCase(model);
        BioLog.d("SpeedyUtils", "model = " + model + ", poorPerf = " + poorPerf);
        return poorPerf;
    }

    public static boolean isSpeedyMemberLogin() {
        return "speedyMemberLogin".equals(scene);
    }

    // 耗时较高机型扩展项
    public static boolean isPoorPerfModelExtended() {
        String model = Build.MODEL;
        boolean poorPerf = "AlipayBox_F4H".equalsIgnoreCase(model) || "T1-Lite-L".equalsIgnoreCase(model) || "AlipayBoxF4Plus".equalsIgnoreCase(model);
        BioLog.d("SpeedyUtils", "model = " + model + ", poorPerf = " + poorPerf);
        return poorPerf;
    }

    public static boolean isContinuousScan() {
        // True only when click mode is on and the last setScene call passed speedyContinuous.
        return isSpeedyAvailable() && continuous;
    }

    public static boolean isSpeedyAvailable() {
        return BizLocalConfig.instance.isClickMode();
    }

    /**
     * Null or empty responses are never retryable. Otherwise it is retryable when CameraProtect
     * accepts the code or when it is the Pelsafen init error.
     */
    public static boolean isRetryableError(String errResp, Context context) {

        if (TextUtils.isEmpty(errResp)) {
            return false;
        }

        if (CameraProtect.getInstance(context).isCameraError(errResp)) {
            return true;
        }

        if (ZcodeConstants.ZCODE_INIT_PELSAFEN_ERROR.equals(errResp)) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for empty input or when parsing fails, otherwise a map of every value's string
     * form with JSON nulls as empty strings, e.g. {"a":1,"b":null} gives a=1 and b empty.
     */
    public static Map<String, String> parseExtParams(String extParams) {

        Map<String, String> extParams2 = null;

        if (!TextUtils.isEmpty(extParams)) {

            try {
                JSONObject extraJsonObj = JSONObject.parseObject(extParams);
                // A capacity of twice the entry count stays above the load-factor threshold, so
                // the map does not resize while filling.
                extParams2 = new HashMap<>(extraJsonObj.size() * 2);

                for (Map.Entry<String, Object> entry : extraJsonObj.entrySet()) {
                    Object entryValue = entry.getValue();
                    extParams2.put(entry.getKey(), entryValue == null ? "" : String.valueOf(entryValue));
                }

            } catch (Exception e) {
                BioLog.d("SpeedyUtils", "parseVerifyExtParam()...invalid extParams");
            }
        }

        return extParams2;
    }

    public static void setScene(String speedyScene) {

        // The continuous check ignores case, but scene is stored as given and isSpeedyCashier and
        // isSpeedyMemberLogin compare it case-sensitively.
        if ("speedyContinuous".equalsIgnoreCase(speedyScene)) {
            continuous = true;
        } else {
            continuous = false;
        }

        scene = speedyScene;
    }
}

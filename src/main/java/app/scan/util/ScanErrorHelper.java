/*
 * Static helpers for scan error handling: a table of response codes, a parser for the allowRetry
 * flag in a JSON response message, and a lookup of the error refactor config switch.
 */
package app.scan.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanErrorHelper {
    /**
     * Eleven response code strings, in a fixed order.
     */
    public static String[] errorCodes = new String[]{
            "FACE_CLOSED",
            "NOT_SAME_PERSON_SCORE_LOW",
            "USER_NOT_FOUND",
            "NOT_SAME_PERSON",
            "FACE_ATTRIBUTE_HAT_FAIL",
            "FACE_ATTRIBUTE_GLASS_FAIL",
            "FACE_ATTRIBUTE_OCCLUSION_FAIL",
            "FACE_ATTRIBUTE_HAIR_FAIL",
            "ATTACK_HIGH_RISK",
            "CANDIDATE_FOUND_NULL",
            "INVALID_MOBILE_NUMBER"
    };

    /**
     * Returns false for null or empty text, for JSON without an allowRetry key, and when parsing
     * throws, which is logged; otherwise it returns the key's boolean value, so
     * {"allowRetry":true} gives true.
     */
    public static boolean parseAllowRetry(String responseMessage) {
        if (TextUtils.isEmpty(responseMessage)) {
            return false;
        }
        boolean allowRetry = false;
        try {
            JSONObject jsonObject = JSON.parseObject(responseMessage);
            if (jsonObject.containsKey("allowRetry")) {
                allowRetry = jsonObject.getBooleanValue("allowRetry");
            }
        } catch (Exception e) {
            BioLog.e(e);
        }
        return allowRetry;
    }

    public static boolean isErrorRefactorEnabled() {
        // Returns false when the config service is unavailable, and false is also passed as the
        // default for the capture/error_refactor entry.
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            return (Boolean)configService.getConfig("capture", "error_refactor", false);
        }
        return false;
    }
}

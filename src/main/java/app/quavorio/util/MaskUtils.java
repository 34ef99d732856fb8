/*
 * Helpers for the face-scan UI: choosing an agreement page and text by sensor state, reading a
 * user id from JSON, masking account strings for display, and building log strings that hide
 * chosen keys. Masking picks one rule by matching the account against a series of patterns, and
 * two of those rules share maskDigits. The static maskedKeys set is shared and filled once when
 * the class loads.
 */
package app.quavorio.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import app.text.LogHelper2;
import device.sensor.AbstractSensorService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MaskUtils {

    /**
     * Keys whose values joinMaskedParams replaces with three dots; the set is public and mutable.
     */
    public static final Set<String> maskedKeys = new HashSet<>();

    static {
        maskedKeys.add("zimInitResp");
        maskedKeys.add("zim.init.resp");
    }

    /**
     * Entity terminals get the first asset page without any lookup; otherwise the sensor service
     * decides, and without it the result is an empty string. State 1 selects the pay page, and any
     * other state picks one of two life pages by isVerify.
     */
    public static String getAgreementUrl(boolean entityTerminal, boolean isVerify) {
        if (entityTerminal) {
            return "file:///android_asset/preauth_html/agreement.html";
        }
        BioServiceManager bioServiceManager = BioServiceManager.getCurrentInstance();
        AbstractSensorService sensorService = null;
        if (bioServiceManager != null) {
            sensorService = bioServiceManager.getBioService(AbstractSensorService.class);
        }
        if (sensorService == null) {
            return "";
        }
        int sensorState = sensorService.getSensorState();
        if (sensorState == 1) {
            return "file:///android_asset/pay_html/agreement.html";
        } else {
            if (isVerify) {
                return "file:///android_asset/life_new_html/agreement.html";
            }
            return "file:///android_asset/life_html/agreement.html";
        }
    }

    /**
     * Uses the same sensor lookup as getAgreementUrl: state 1 returns resId's string, any other
     * state resId1's, and an empty string when the service is unavailable.
     */
    public static String getAgreementText(Context context, int resId, int resId1) {
        BioServiceManager bioServiceManager = BioServiceManager.getCurrentInstance();
        AbstractSensorService sensorService = null;
        if (bioServiceManager != null) {
            sensorService = bioServiceManager.getBioService(AbstractSensorService.class);
        }
        if (sensorService == null) {
            return "";
        }
        int sensorState = sensorService.getSensorState();
        if (sensorState == 1) {
            return context.getString(resId);
        } else {
            return context.getString(resId1);
        }
    }

    /**
     * Returns an empty string when the key is absent or reading throws; a null verifyInfo also
     * throws inside the try and ends here.
     */
    public static String getAlipayUid(JSONObject verifyInfo) {
        try {
            if (verifyInfo.containsKey("alipayUid")) {
                return verifyInfo.getString("alipayUid");
            }
        } catch (Exception e) {
            BioLog.e("StringUtils", e);
        }

        return "";
    }

    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }

        if (account.contains("@")) {
            int index = account.indexOf('@');
            String account1 = account.substring(0, index);
            String account2 = account.substring(index, account.length());
            if (account1.length() >= 3) {
                account = account1.substring(0, 3) + "***" + account2;
            } else {
                account = account1 + "***" + account2;
            }
        }
        // 中国大陆
        else if (account.matches("^(86){0,1}1\\d{10}$")) {
            // Keeps the first three and last two characters, e.g. 13812345678 becomes 138******78;
            // with the 86 prefix the kept head is 861.
            account = account.substring(0, 3) + "******" + account.substring(account.length() - 2, account.length());
        }
        // 中国香港
        else if (account.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$")) {
            // For example 852-12345678 becomes 852-12****78.
            account = maskDigits(account);
        }
        // 中国澳门
        else if (account.matches("^(00){0,1}(853-){1}6\\d{7}$")) {
            account = maskDigits(account);
        }
        // 中国台湾
        else if (account.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$")) {
            // Keeps the two characters after the dash and the last three, e.g. 886-912345678
            // becomes 886-91****678.
            StringBuilder s = new StringBuilder(account);
            int index = account.indexOf('-');
            if (index > 0) {
                s.replace(index + 3, account.length() - 3, "****");
            } else {
                s.replace(2, account.length() - 3, "****");
            }
            account = s.toString();
        }
        // 其他国家电话号码：区号-号码，隐藏号码中间部分
        else if ((account.indexOf('-') > 0) && (account.indexOf('-') < (account.length() - 1))
                && (account.split("-").length == 2) && account.split("-")[0].matches("\\d{1,}")
                && account.split("-")[1].matches("\\d{1,}")) {

            if ((account.indexOf('-') > 0) && (account.indexOf('-') < (account.length() - 1))) {
                String[] multiTempPhoneNo = account.split("-");
                if (2 == multiTempPhoneNo.length) {
                    // The part after the dash is split into thirds: the head keeps ceil(n/3), the
                    // tail floor(n/3), and the middle is starred. For 1-12345678, n=8 gives start
                    // 3, end 2, mask 3, so 1-123***78; a single digit stays unmasked.
                    int maskStartIndex = multiTempPhoneNo[1].length() / 3;
                    if ((0 != (multiTempPhoneNo[1].length() % 3))) {
                        maskStartIndex++;
                    }


                    int maskEndIndex = multiTempPhoneNo[1].length() / 3;

                    int maskLength = (multiTempPhoneNo[1].length()) - maskStartIndex - maskEndIndex;

                    StringBuilder starBuilder = new StringBuilder(account.length());
                    starBuilder.append(multiTempPhoneNo[0]).append('-').append(multiTempPhoneNo[1].substring(0, maskStartIndex));
                    for (int i = 0; i < maskLength; i++) {
                        starBuilder.append('*');
                    }
                    starBuilder.append(multiTempPhoneNo[1].substring(maskStartIndex + maskLength));
                    account = starBuilder.toString();
                }
            }
        }


        return account;
    }

    /**
     * Keeps everything up to two characters past the first dash (or the first two characters
     * without a dash) plus the last two, and replaces the middle with four stars whatever its
     * length.
     */
    public static String maskDigits(String account) {
        StringBuilder s = new StringBuilder(account);
        int index = account.indexOf('-');
        if (index > 0) {
            s.replace(index + 3, account.length() - 2, "****");
        } else {
            s.replace(2, account.length() - 2, "****");
        }
        return s.toString();
    }

    /**
     * Writes key=value pairs joined by delimiter in the set's iteration order; the first flag
     * keeps the delimiter off the front, and an empty set appends nothing.
     */
    public static String joinMaskedParams(@NonNull CharSequence delimiter, @NonNull Set<Map.Entry<?, ?>> params) {
        Set<String> maskedKeys = MaskUtils.maskedKeys;
        StringBuilder sb = LogHelper2.newStringBuilder("");
        boolean first = true;
        for (Map.Entry<?, ?> entry : params) {
            if (!first) {
                sb.append(delimiter);
            }
            first = false;
            // contains compares with equals, so only keys equal to one of the stored strings are
            // hidden.
            if (maskedKeys.contains(entry.getKey())) {
                sb.append(entry.getKey()).append("=").append("...");
            } else {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }
}

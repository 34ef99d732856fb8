/*
 * Names the device's chipset and maps that name to a vendor family label by prefix patterns.
 */
package com.alipay.mobile.quinox.perfhelper.cpu;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.SystemPropertiesWrapper;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CpuUtils {

    /**
     * 获取CPU型号(chipset)
     */
    public static String getCpuModel() {
        // The board platform property is tried first; Build.HARDWARE is used only when it is
        // empty.
        String result = SystemPropertiesWrapper.get("ro.board.platform");
        if (TextUtils.isEmpty(result)) {
            result = Build.HARDWARE;
            TraceLogger.d("CpuUtils", "platform is empty, use hardware instead: " + result);
        }
        return result == null ? null : result.trim();
    }


    public static String getCpuType() {
        final String model = getCpuModel();
        return getCpuType(model);
    }

    /**
     * Null or empty input gives "empty". Otherwise the lowercased name is tested in order and the
     * first match wins. The regex forms need a digit right after the prefix, so "SDM845" gives
     * "qcom" and "mt6765" gives "mtk", while msmnile, which has no digit there, needs its own
     * startsWith check.
     */
    public static String getCpuType(String model) {
        if (TextUtils.isEmpty(model)) {
            return "empty";
        }
        model = model.toLowerCase();
        if (model.matches("(msm|sdm|apq|sm)\\d+.*") || model.startsWith("msmnile")) {
            return "qcom";
        } else if (model.matches("mt\\d+.*")) {
            return "mtk";
        } else if (model.matches("(kirin|hi)\\d+.*")) {
            return "hisi";
        } else if (model.startsWith("exynos")) {
            return "exynos";
        } else if (model.matches("sc\\d+.*")) {
            return "spreadtrum";
        } else if (model.matches("lc\\d+.*")) {
            return "leadcore";
        } else if (model.startsWith("abies")) {
            return "pinecore";
        } else if (model.toLowerCase().startsWith("rk")) {
            return "rockchip";
        }
        // Names that match no pattern fall through to this label.
        return "unknown";
    }
}

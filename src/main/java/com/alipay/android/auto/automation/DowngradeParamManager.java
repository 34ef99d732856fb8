package com.alipay.android.auto.automation;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera size a replay stands in for: the rgb size given with the broadcast ("640x480" or
 * "640*480") is kept as width, height and NV21 frame length where SpUtils reads them.
 */
public class DowngradeParamManager {

    private static final DowngradeParamManager INSTANCE = new DowngradeParamManager();

    public static DowngradeParamManager getInstance() {
        return INSTANCE;
    }

    public void convertRawParam(String rgb, String ir, String depth) {
        if (rgb == null || AutomationConfig.cxt == null) {
            return;
        }
        String[] size = rgb.trim().split("[x*X]");
        if (size.length != 2) {
            return;
        }
        try {
            int width = Integer.parseInt(size[0].trim());
            int height = Integer.parseInt(size[1].trim());
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AutomationConfig.cxt);
            sp.edit().putInt(AutomationUtils.CAMERA_DATA_WIDTH, width)
                    .putInt(AutomationUtils.CAMERA_DATA_HEIGHT, height)
                    .putInt(AutomationUtils.CAMERA_DATA_LEN, width * height * 3 / 2)
                    .apply();
        } catch (NumberFormatException e) {
            AutomationUtils.logInfo("bad camera size: " + rgb);
        }
    }
}

package com.alipay.mobile.quinox.hotpath;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.startup.UpgradeHelper;

import java.io.File;

/**
 * A debug build installed over itself keeps its version; a changed APK file (time or size) still
 * counts as an upgrade.
 */
public final class UpgradeDetector {
    private UpgradeDetector() {
    }

    public static UpgradeHelper.UpgradeEnum detect(Context context, UpgradeHelper.UpgradeEnum upgrade) {
        File apk = new File(context.getApplicationInfo().sourceDir);
        String stamp = apk.lastModified() + ":" + apk.length();
        SharedPreferences sp = context.getSharedPreferences("quinox_upgrade_detector", Context.MODE_PRIVATE);
        String last = sp.getString("apk_stamp", null);
        sp.edit().putString("apk_stamp", stamp).apply();
        if (upgrade == UpgradeHelper.UpgradeEnum.NONE && last != null && !last.equals(stamp)) {
            return UpgradeHelper.UpgradeEnum.UPGRADE;
        }
        return upgrade;
    }
}

/*
 * Detects an app update by comparing the package's versionName with the one saved under
 * "app_version_name" in the "feature_manager" preferences, the same file FeatureStorage uses.
 * isUpgrade only reports a change. The caller must then call updateVersion to save the new name,
 * or every later isUpgrade call keeps returning true.
 */
package com.alipay.zoloz.eagle.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleLog;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Upgrade {

    private static final String TAG = "Feature";
    public static final String SP_NAME = "feature_manager";
    public static final String SP_VERSION_NAME = "feature_version_manager";

    public Upgrade() {
    }

    public final String getAppVersionName(Context context) {
        String appVersionName = "";

        try {
            // If the lookup fails, the error is logged and the version name stays "".
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EagleLog.e(TAG, e);
        }

        return appVersionName;
    }

    public boolean isUpgrade(Context context) {
        boolean bUpgrade = false;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String storedAppVersionName = sp.getString("app_version_name", null);
        EagleLog.i(TAG, "isUpgrade storedAppVersionName:" + storedAppVersionName);
        String currentAppVersionName = this.getAppVersionName(context);
        SharedPreferences.Editor editor = sp.edit();
        // On a first run nothing is saved yet: the current name is saved and false is returned, so
        // a fresh install never counts as an upgrade.
        if (null == storedAppVersionName) {
            editor.putString("app_version_name", currentAppVersionName);
            editor.apply();
            EagleLog.i(TAG, "null == storedAppVersionName, return.");
        } else if (!TextUtils.equals(currentAppVersionName, storedAppVersionName)) {
            bUpgrade = true;
        }

        return bUpgrade;
    }

    public void updateVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String currentAppVersionName = this.getAppVersionName(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("app_version_name", currentAppVersionName);
        // apply() writes asynchronously, but isUpgrade sees the new name in memory at once.
        editor.apply();
        EagleLog.i(TAG, "updateVersion currentAppVersionName:" + currentAppVersionName);
    }

}

/*
 * Adds a second upgrade test on top of the caller's UpgradeHelper result. If the installed apk's
 * last update time is later than the time stored in the "hotswap_record" preferences, the method
 * wipes the "hotswap_resource_data" preferences and returns UPGRADE. Otherwise it returns the
 * passed-in type unchanged.
 */
package com.alipay.mobile.quinox.hotpath;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework",Product = "quinox")
public final class HotswapUpgradeChecker {

    /**
     * 在 UpgradeHelper 之外单独增加一个判断：
     * apk 更新时间晚于小块资源记录时间时，清除小块资源缓存并视为升级
     */
    public static UpgradeHelper.UpgradeEnum checkUpgrade(Context context, UpgradeHelper.UpgradeEnum originType) {
        SharedPreferences sp = context.getSharedPreferences("hotswap_record",Context.MODE_PRIVATE);
        long record_time = sp.getLong("record_hotswap_time", 0);
        // A stored time of 0, which is also the default when no record exists, skips the check and
        // keeps originType.
        if (record_time != 0) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                //当前 apk 的最近更新时间戳 > 小块资源更新的时间戳
                if (packageInfo.lastUpdateTime > record_time) {
                    // Example: stored 1000 and lastUpdateTime 2000 clears the cache and returns
                    // UPGRADE; lastUpdateTime 1000 returns originType.
                    SharedPreferences originSp = context.getSharedPreferences("hotswap_resource_data", Context.MODE_PRIVATE);
                    // commit() writes synchronously, so the cache is cleared on disk before the
                    // caller acts on UPGRADE.
                    originSp.edit().clear().commit();
                    return UpgradeHelper.UpgradeEnum.UPGRADE;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed package lookup falls through to return originType.
                TraceLogger.w("LauncherApplicationWrapper", "PackageManager.NameNotFoundException", e);
            }
        }
        return originType;
    }
}

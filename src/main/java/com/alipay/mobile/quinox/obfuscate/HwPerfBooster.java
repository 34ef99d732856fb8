/*
 * Turns a performance kit on when a stored preference allows it, then tells the kit which scene
 * each activity launch belongs to. initPerfBoost reads the "HW_PERF_ENABLE" default preference
 * and, when the value is "yes", initialises the shared wrapper and registers scene 1.
 * registerActivityScene does its work only while the wrapper reports itself available. Both
 * methods catch every Throwable and log it under the "PerfBoost" tag, so neither throws to its
 * caller.
 */
package com.alipay.mobile.quinox.obfuscate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.perf.huawei.HwExperienceKitWrapper;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class HwPerfBooster {
    private static String logTag = "PerfBoost";
    public static void initPerfBoost(Context context) {
        try {
            // A missing key reads as the empty string, and the comparison is exact and
            // case-sensitive, so any value other than "yes" leaves the kit untouched.
            String configValue = PreferenceManager.getDefaultSharedPreferences(context).getString("HW_PERF_ENABLE", "");
            if (TextUtils.equals(configValue, "yes")) {
                HwExperienceKitWrapper.getInstance().init(context);
                // Scene 1 is registered only if the wrapper reports itself available after init.
                if (HwExperienceKitWrapper.getInstance().isAvailable()) {
                    HwExperienceKitWrapper.getInstance().registerAppWithScene(1);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(logTag, "init error", e);
        }
    }

    /**
     * The intent may be null or may carry no explicit component; both cases register scene 2.
     */
    public static void registerActivityScene(Intent intent) {
        try {
            if (HwExperienceKitWrapper.getInstance().isAvailable()) {
                boolean isPayActivty = false;
                if (intent != null) {
                    ComponentName cn = intent.getComponent();
                    if (cn != null) {
                        // The class name and the package name must both match exactly before scene
                        // 7 is used.
                        if ("com.alipay.mobile.scan.as.main.MainCaptureActivity".equals(cn.getClassName()) && "com.eg.android.AlipayGphone".equals(cn.getPackageName())) {
                            isPayActivty = true;
                        }
                    }
                }
                int scene = 2;
                if (isPayActivty) {
                    scene = 7;
                }
                HwExperienceKitWrapper.getInstance().registerAppWithScene(scene);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(logTag, "onExecStartActivity error", e);
        }
    }
}

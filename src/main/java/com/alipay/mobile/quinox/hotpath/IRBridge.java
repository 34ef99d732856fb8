/*
 * Answers whether a bundle name refers to an installed bundle, using a static BundleManager
 * supplied through setBundleManager.
 */
package com.alipay.mobile.quinox.hotpath;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework",Product = "quinox")
public class IRBridge {

    private static final String TAG = "IR.IRBridge";
    /**
     * Shared by all callers and null until setBundleManager runs.
     */
    private static BundleManager sBundleManager;

    public static void setBundleManager(BundleManager bundleManager) {
        sBundleManager = bundleManager;
    }

    /**
     * 是否为dynamic插件
     */
    public static boolean isDynamic(String bundleName) {
        boolean result = false;
        // With no manager set, or with a null or empty name, the result is false and nothing is
        // logged.
        if (sBundleManager != null && !TextUtils.isEmpty(bundleName)) {
            TraceLogger.i(TAG, "isDynamic for: " + bundleName);
            try {
                result = sBundleManager.isBundleInstalled(bundleName);
            } catch (Throwable t){
                TraceLogger.w(TAG, t);
                result = true;// 出错时保守判断为true
            }
        }
        return result;
    }

}

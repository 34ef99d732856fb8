package com.alipay.mobile.quinox.compat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.webkit.WebView;

import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;

/**
 * Finds the asset paths of an AssetManager and adds the WebView package's resources to the app's
 * assets, so WebView works with the container's own Resources.
 */
public final class WebViewCompat {
    private static final String TAG = "WebViewCompat";

    /** Device quirks of the WebView package layout; none is known on this device. */
    public static boolean isWebViewGoogle42Device = false;
    public static boolean isReversedWebViewGoogle42Device = false;
    public static boolean ignoreAndroidWebView = false;

    private static volatile LinkedHashSet<String> sOriginAssetPaths;

    private WebViewCompat() {
    }

    /** The APK paths an AssetManager reads from, in order; the first answer is kept as the origin. */
    public static LinkedHashSet<String> getAssetPaths(AssetManager assetManager) {
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        try {
            Object[] apkAssets = (Object[]) ReflectUtil.invokeMethod(assetManager, "getApkAssets");
            if (apkAssets != null) {
                for (Object apk : apkAssets) {
                    paths.add((String) ReflectUtil.invokeMethod(apk, "getAssetPath"));
                }
            }
        } catch (Throwable t) {
            TraceLogger.d(TAG, "getApkAssets: " + t);
        }
        if (sOriginAssetPaths == null) {
            sOriginAssetPaths = new LinkedHashSet<>(paths);
        }
        return paths;
    }

    public static LinkedHashSet<String> getOriginAssetPaths() {
        return sOriginAssetPaths;
    }

    /** Loads the WebView provider, which makes the system add its resources to the app. */
    public static void invokeAddWebViewResBySystem() {
        try {
            ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getProvider");
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    /** Adds the loaded WebView package through the given add-asset method; false when none is loaded. */
    public static boolean tryAddResources(Context context, String methodName, AssetManager assetManager, Method method) {
        try {
            PackageInfo info = (PackageInfo) ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getLoadedPackageInfo");
            return addPackage(info, methodName, assetManager, method);
        } catch (Throwable t) {
            TraceLogger.d(TAG, "tryAddResources: " + t);
            return false;
        }
    }

    /** Adds the current WebView package (Android 8 and later); false when there is none. */
    public static boolean tryAddResourcesSinceLollipop(Context context, String methodName, AssetManager assetManager, Method method) {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        try {
            return addPackage(WebView.getCurrentWebViewPackage(), methodName, assetManager, method);
        } catch (Throwable t) {
            TraceLogger.d(TAG, "tryAddResourcesSinceLollipop: " + t);
            return false;
        }
    }

    private static boolean addPackage(PackageInfo info, String methodName, AssetManager assetManager, Method method) throws Exception {
        if (info == null || info.applicationInfo == null || info.applicationInfo.sourceDir == null) {
            return false;
        }
        TraceLogger.i(TAG, methodName + " " + info.applicationInfo.sourceDir);
        method.invoke(assetManager, info.applicationInfo.sourceDir);
        return true;
    }
}

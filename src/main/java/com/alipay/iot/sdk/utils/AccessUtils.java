/*
 * Checks and opens Android settings that the master app depends on: whether its accessibility
 * service is on, whether installs from unknown sources are allowed, and the screens that change
 * them. Each method first lets the static redirect hook return a result. The check methods only
 * read Settings.Secure, while the config methods start a settings activity and print and ignore
 * any exception this raises.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class AccessUtils {

    private static final String TAG = "AccessUtils";

    /**
     * Used both as the package and as the class-name prefix of the accessibility component matched
     * below.
     */
    private static final String MASTER_PACKAGE = "com.alipay.iot.master";

    /**
     * True only if accessibility is switched on and one entry of the colon-separated
     * enabled-services list equals, ignoring case, the built component name; for sourceName "Svc"
     * that is "com.alipay.iot.master/com.alipay.iot.master.Svc". A missing setting, an empty list
     * or no match gives false.
     */
    public static boolean isAccessibilityEnabled(Context context, String sourceName) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, sourceName}, null, instantRunRedirect, true, "isAccessibilityEnabled(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        boolean z = false;
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 0) {
            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (!TextUtils.isEmpty(settingValue)) {
                TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
                mStringColonSplitter.setString(settingValue);
                while (true) {
                    if (!mStringColonSplitter.hasNext()) {
                        break;
                    } else if (mStringColonSplitter.next().equalsIgnoreCase(MASTER_PACKAGE + "/" + MASTER_PACKAGE + "." + sourceName)) {
                        z = true;
                        break;
                    }
                }
            }
        }
        return z;
    }

    /**
     * On API 26 and later, the result is whether the calling app itself may request installs.
     * Below that, the result is true only when INSTALL_NON_MARKET_APPS reads exactly 1; a missing
     * value defaults to 0 and gives false.
     */
    public static boolean isUnKnowSourceEnabled(Context context, String apkPath) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, apkPath}, null, instantRunRedirect, true, "isUnKnowSourceEnabled(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        boolean z = true;
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 1) {
            z = false;
        }
        return z;
    }

    /**
     * On API 26 and later, opens the per-app unknown-sources screen for masterPackage through a
     * "package:" URI; older versions lack that action, so the general security settings open
     * instead.
     */
    private static void configInstallUnknowSource(Context context, String masterPackage) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{context, masterPackage}, null, instantRunRedirect, true, "configInstallUnknowSource(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 26) {
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + masterPackage));
            } else {
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void configAccessibility(Context context) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{context}, null, instantRunRedirect, true, "configAccessibility(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent accessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Starting an activity from a context that is not an Activity needs a new task, so
            // this flag lets callers pass an application or service context.
            accessibilityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(accessibilityIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static hook checked at the start of every method in this class.
     */
    public static ChangeQuickRedirect instantRunRedirect;
}

/*
 * Reports display facts from an Android Context: how many displays the system lists and whether
 * the current configuration is landscape. As in CpuUtils, each method first defers to 支Asm when
 * the proxy reports the call as supported.
 */
package com.alipay.zoloz.common.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    public static ChangeQuickRedirect 支Asm;

    public static int getScreenNum(Context context) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, redirectTarget, true, "getScreenNum(android.content.Context)", new Class[]{Context.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // "display" is the value of Context.DISPLAY_SERVICE, and every display DisplayManager
        // returns is counted.
        DisplayManager dm = (DisplayManager) context.getSystemService("display");
        return dm.getDisplays().length;
    }

    public static boolean isSceenLandscape(Context context) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        boolean z = false;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, redirectTarget, true, "isSceenLandscape(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so portrait, square and undefined
        // orientations all return false.
        if (context.getResources().getConfiguration().orientation == 2) {
            z = true;
        }
        return z;
    }
}

/*
 * Reads one string from the system's secure settings table. It returns null when the setting is
 * absent or the read throws.
 */
package com.alipay.iot.middleware.apm.biz.settings;

import android.content.ContentResolver;
import android.provider.Settings;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apm",ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class SecureSettings {
    public static ChangeQuickRedirect instantRunRedirect;

    /**
     * When a patch redirect is installed and handles the call, its result is returned in place of
     * the settings lookup.
     */
    public static String getSecureString(ContentResolver cr, String name) {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cr,name}, null, instantRunRedirect, true, "readStringSecureSettings(android.content.ContentResolver,java.lang.String)", new Class[]{ContentResolver.class,String.class}, String.class);
            if (proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        String result = null;
        try {
            result = Settings.Secure.getString(cr, name);
        } catch (Throwable ignored) {
        }
        return result;
    }
}

/*
 * Reads and writes the hot-patch config string and version, both stored in the private
 * SharedPreferences file "instant_run". The getters fall back to defaults when the context is
 * null. The update methods save with apply and return nothing, while cleanConfig wipes the file
 * with a synchronous commit. Each method first offers its call to patchRedirect through PatchProxy
 * and skips its own body when the proxied call is marked supported.
 */
package com.alipay.iot.framework.cloudfix.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IotConfig {
    public final static String KEY_HOTPATCH_CONFIG = "hotPatchConfig";
    public final static String KEY_HOTPATCH_VERSION = "hotPatchVersion";
    public static ChangeQuickRedirect patchRedirect;

    public static String getHotPatchConfig(Context context) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "getHotPatchConfig(android.content.Context)", new Class[]{Context.class}, String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            }
        }
        String hotPatchConfig = "";
        // A null context returns "" without touching preferences.
        if (context == null) {
            return hotPatchConfig;
        }
        String name = "instant_run";
        return context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE).getString(KEY_HOTPATCH_CONFIG, hotPatchConfig);
    }

    public static String getHotPatchVersion(Context context) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "getHotPatchVersion(android.content.Context)", new Class[]{Context.class}, String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            }
        }
        String hotPatchVersion = "0";
        // A null context yields "0", while a non-null context with no saved version yields "" from
        // the getString default below.
        if (context == null) {
            return hotPatchVersion;
        }
        String name = "instant_run";
        return context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE).getString(KEY_HOTPATCH_VERSION, "");
    }

    public static void updateHotPatchConfig(Context context, String config) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{context, config}, null, patchRedirect, true, "updateHotPatchConfig(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            String name = "instant_run";
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
            // apply updates the in-memory preferences at once and persists asynchronously, so a
            // following getter sees the new value but no success result is available.
            sharedPreferences.edit().putString(KEY_HOTPATCH_CONFIG, config).apply();
        }
    }

    public static void updateHotPatchVersion(Context context, String config) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{context, config}, null, patchRedirect, true, "updateHotPatchVersion(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            String name = "instant_run";
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(KEY_HOTPATCH_VERSION, config).apply();
        }
    }

    /**
     * 清理热部署配置
     *
     * @param context
     */
    public static void cleanConfig(Context context) {
        // The body runs only when the call is not proxied and the context is non-null; a null
        // context is silently ignored.
        if ((patchRedirect == null || !PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "cleanConfig(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) && context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("instant_run", android.content.Context.MODE_PRIVATE).edit();
            editor.remove(KEY_HOTPATCH_CONFIG);
            editor.remove(KEY_HOTPATCH_VERSION);
            // Because clear is part of this edit, the commit empties the whole "instant_run" file,
            // including keys other than the two removed above.
            editor.clear();
            // commit writes synchronously; its result is discarded.
            editor.commit();
        }
    }


}

/*
 * Installs an APK from a file path by reflectively calling the hidden installPackage(Uri,
 * PackageInstallObserver, int, String) on the context's PackageManager, replacing any existing
 * install of that package. SafeModeService picks this installer when the SDK level is 21 through
 * 27.
 */
package com.alipay.iot.middleware.apm.biz.safemode;

import android.app.PackageInstallObserver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class InstallAppProcessImplV21 implements InstallApp.ProcessInstaller {
    private static final String TAG = "InstallApp";
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public final boolean process(Context context, String pkgCodePath) {
        // When a patch redirect is set and reports support for this method, its result replaces
        // the body below.
        if (changeRedirect != null) {
            PatchProxyResult _result = PatchProxy.proxy(new Object[]{context, pkgCodePath, null}, this, changeRedirect, false, "process(android.content.Context,java.lang.String,com.alipay.iot.middleware.apm.biz.safemode.InstallApp$InstallListener)", new Class[]{Context.class, String.class, InstallApp.InstallListener.class}, boolean.class);
            if (_result.isSupported) {
                return ((Boolean) _result.result).booleanValue();
            }
        }
        boolean success = false;

        try {
            PackageManager pm = context.getPackageManager();
            Class<?> pkgMgrClz = pm.getClass();
            // The lookup uses the concrete PackageManager class, so a missing or differently
            // shaped method throws and ends in the catch below with false.
            Method installMethod = pkgMgrClz.getDeclaredMethod("installPackage",
                Uri.class, PackageInstallObserver.class,int.class,String.class);

            // Allows the call to go through even if the reflected method is not public.
            installMethod.setAccessible(true);

            File file = new File(pkgCodePath);
            Uri uri = Uri.fromFile(file);

            // The observer is an empty anonymous subclass, so the install outcome is never read;
            // success only means the call returned without throwing. The caller's own package name
            // is passed as the installer.
            installMethod.invoke(pm, uri, new PackageInstallObserver() {
            }, PackageManager.INSTALL_REPLACE_EXISTING, context.getPackageName());
            success = true;
        } catch (Throwable e) {
            e.getMessage();
        }

        return success;
    }

}

/*
 * Asks PackageManager, through reflection, to reinstall the APK at pkgCodePath over the current
 * app, using the installPackage overload that takes an IPackageInstallObserver. A patch hook can
 * supply the result instead; otherwise the hidden method is looked up, made accessible and
 * invoked. Any throwable along the way leaves the result false.
 */
package com.alipay.iot.middleware.apm.biz.safemode;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class InstallAppProcessImplLegacy implements InstallApp.ProcessInstaller {
    private static final String TAG = "InstallApp";
    /**
     * Stays null unless a patch is registered; while null, process always runs its own body.
     */
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public final boolean process(Context context, String pkgCodePath) {
        // A registered patch that reports the call as supported returns its boolean in place of
        // the reflective install.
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
            // getDeclaredMethod looks only at the concrete PackageManager class, not its
            // superclasses. If the method is missing, the NoSuchMethodException is caught below.
            Method installMethod = pkgMgrClz.getDeclaredMethod("installPackage",
                Uri.class, IPackageInstallObserver.class,int.class,String.class);

            // Needed so invoke can reach installPackage if the method is not public; a refusal
            // throws and is caught below.
            installMethod.setAccessible(true);

            File file = new File(pkgCodePath);
            Uri uri = Uri.fromFile(file);

            // Replaces the existing install with the APK at pkgCodePath. The observer gets the
            // result asynchronously and ignores it.
            installMethod.invoke(pm, uri, new IPackageInstallObserver.Stub() {
                @Override
                public void packageInstalled(String packageName, int returnCode) {
                    // the install result is not used
                }
            }, PackageManager.INSTALL_REPLACE_EXISTING, context.getPackageName());
            // Set once invoke returns without throwing, so true means the request was accepted,
            // not that installation completed.
            success = true;
        } catch (Throwable e) {
            // Every failure, from lookup to invoke, ends here and returns false.
            e.getMessage();
        }

        return success;
    }

}

/*
 * Uninstalls a package for all users by reflectively invoking the hidden deletePackage(String,
 * IPackageDeleteObserver, int) on the context's PackageManager. SafeModeService uses it to remove
 * its own app. It returns true when the reflective call completes without throwing, and false when
 * it throws. A patch redirect, when set and accepting the call, replaces the whole body.
 */
package com.alipay.iot.middleware.apm.biz.safemode;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class UnInstallApp {
    private static final String TAG = "UnInstallApp";
    public static ChangeQuickRedirect changeRedirect;

    /**
     * @noinspection UnusedReturnValue
     */
    public static boolean uninstall(Context context, String packageName) {
        if (changeRedirect != null) {
            PatchProxyResult _result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeRedirect, true, "uninstall(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, boolean.class);
            if (_result.isSupported) {
                return ((Boolean) _result.result).booleanValue();
            }
        }
        boolean success = false;

        try {
            PackageManager pm = context.getPackageManager();
            Class<?> pkgMgrClz = pm.getClass();
            // Looked up on the concrete PackageManager class; if it is absent there, the resulting
            // exception falls into the catch and yields false.
            Method deleteMethod = pkgMgrClz.getDeclaredMethod("deletePackage",
                String.class, IPackageDeleteObserver.class,int.class);

            deleteMethod.setAccessible(true);

            // The observer ignores the return code, so true does not confirm the package was
            // actually deleted.
            deleteMethod.invoke(pm, packageName, new IPackageDeleteObserver.Stub() {
                @Override
                public void packageDeleted(String packageName, int returnCode) {
                    // the delete result is not used
                }
            }, PackageManager.DELETE_ALL_USERS);
            success = true;
        } catch (Throwable e) {
            new StringBuilder("uninstall exception = ").append(e.toString());
        }

        return success;
    }
}

/*
 * Recovers a failing app by reinstalling it from its own APK or, when a reinstall is not due,
 * uninstalling it, and then kills its own process. Each decision is rate-limited by version names
 * and timestamps kept in the "safe_mode" SharedPreferences. Install goes through a patch hook or
 * an SDK-specific ProcessInstaller, and uninstall goes through UnInstallApp. If either reports
 * failure, a broadcast carrying the APK path or the package name is sent to a hard-coded companion
 * package. Every method first defers to the hot-patch redirect when one is set and accepts the
 * call.
 */
package com.alipay.iot.middleware.apm.biz.safemode;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.apm.api.SafeModeManager;
import com.alipay.iot.middleware.apm.biz.stability.CrashHandler;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class SafeModeService extends IntentService {
    private static final String TAG = "SafeModeService";
    public static ChangeQuickRedirect changeRedirect;

    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, well within int range before widening to long.
     */
    private static final long REINSTALL_OR_UNINSTALL_LIMIT = 6 * 60 * 60 * 1000; // 6 hours

    /**
     * @noinspection unused
     */
    public SafeModeService() {
        // Names the worker thread that IntentService runs onHandleIntent on.
        super("SafeModeService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (changeRedirect != null && PatchProxy.proxy(new Object[]{intent}, this, changeRedirect, false,
                "onHandleIntent(android.content.Intent)", new Class[]{Intent.class}, void.class).isSupported) {
            return;
        }
        handleSafeMode();
        // The process is ended whatever the outcome, so nothing in it keeps running after one
        // safe-mode pass.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void handleSafeMode() {
        if (changeRedirect != null && PatchProxy.proxy(new Object[0], this, changeRedirect, false,
                "handleSafeMode()", new Class[0], void.class).isSupported) {
            return;
        }
        // One timestamp is used for both the window checks and the stored record.
        long currentTimestamp = System.currentTimeMillis();
        SharedPreferences sp = getSharedPreferences("safe_mode", Context.MODE_PRIVATE);

        // reinstall part
        String last_reinstall_app_version = sp.getString("last_smile_reinstall_app_version", null);
        long last_reinstall_timestamp = sp.getLong("last_smile_reinstall_timestamp", 0L);

        new StringBuilder("read KEY_LAST_REINSTALL_APP_VERSION=").append(last_reinstall_app_version)
                .append(",lastTime=").append(last_reinstall_timestamp);

        String current_app_version = SafeModeManagerImpl.getAppVersionName(this, null);

        // True means a reinstall is due. Example: same version, last reinstall at T, now T+2h
        // gives four false terms, so the uninstall branch runs. At T+7h the elapsed time is at
        // least 6h, so a reinstall is due. A changed version, a missing record, or a clock earlier
        // than the record also makes it due, so a bad record cannot block it forever.
        boolean reinstalled = !TextUtils.equals(current_app_version, last_reinstall_app_version)
                || currentTimestamp <= last_reinstall_timestamp
                || last_reinstall_timestamp <= 0
                || (currentTimestamp - last_reinstall_timestamp) >= REINSTALL_OR_UNINSTALL_LIMIT;

        if (!reinstalled) {
            new StringBuilder("found reinstall record appVersion=").append(current_app_version)
                    .append("; timestamp=").append(last_reinstall_timestamp);

            // check uninstall
            if (canPerformUninstall(current_app_version)) {
                // Reports the entry into the uninstall path to the system, then pauses half a
                // second before uninstalling.
                CrashHandler.getInstance4();
                CrashHandler.reportCrashToSystem(this, new Exception("EnterSafeMode:UninstallSmile"));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {
                }
                uninstall2();
            }
        } else {
            CrashHandler.getInstance4();
            CrashHandler.reportCrashToSystem(this, new Exception("EnterSafeMode:ReinstallSmile"));

            new StringBuilder("write KEY_LAST_REINSTALL_APP_VERSION=").append(current_app_version)
                    .append(",KEY_LAST_REINSTALL_TIMESTAMP=").append(currentTimestamp);

            // commit() writes synchronously, so the record is stored before reinstall2 starts and
            // survives even if the install ends this process.
            sp.edit()
                    .putString("last_smile_reinstall_app_version", current_app_version)
                    .putLong("last_smile_reinstall_timestamp", currentTimestamp)
                    .commit();

            reinstall2();
        }
    }

    private boolean canPerformUninstall(String currentVersionName) {
        if (changeRedirect != null) {
            PatchProxyResult _result = PatchProxy.proxy(new Object[]{currentVersionName}, this, changeRedirect, false,
                    "canPerformUninstall(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (_result.isSupported) {
                return ((Boolean) _result.result).booleanValue();
            }
        }
        long currentTimestamp = System.currentTimeMillis();
        // Uninstall is possible only when SafeModeManager allows it; otherwise false is returned
        // and the preferences are left untouched.
        if (SafeModeManager.getInstance().checkUninstall(this)) {
            SharedPreferences sp = getSharedPreferences("safe_mode", Context.MODE_PRIVATE);
            long last_uninstall_timestamp = sp.getLong("last_smile_uninstall_timestamp", 0L);
            String last_uninstall_app_version = sp.getString("last_smile_app_version", null);
            // Same window as the reinstall check but with no version comparison. With the last
            // uninstall at T, T+1h gives false and T+6h gives true.
            boolean uninstalled = currentTimestamp <= last_uninstall_timestamp
                        || last_uninstall_timestamp <= 0
                        || (currentTimestamp - last_uninstall_timestamp) >= REINSTALL_OR_UNINSTALL_LIMIT;

            if (uninstalled) {
                // The new record is written before returning true, so a second uninstall inside
                // the next six hours is refused.
                sp.edit()
                        .putString("last_smile_app_version", currentVersionName)
                        .putLong("last_smile_uninstall_timestamp", currentTimestamp)
                        .commit();
                return true;
            } else {
                new StringBuilder("performUninstall fail, last uninstall appVersion=").append(last_uninstall_app_version)
                        .append("; timestamp=").append(last_uninstall_timestamp);
            }
        }
        return false;
    }

    /**
     * @noinspection UnusedReturnValue
     */
    private boolean reinstall2() {
        if (changeRedirect != null) {
            PatchProxyResult _result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "reinstall()",
                    new Class[0], boolean.class);
            if (_result.isSupported) {
                return ((Boolean) _result.result).booleanValue();
            }
        }
        boolean flag = false;
        // sourceDir is this app's own installed APK, so the app reinstalls itself over the current
        // install.
        String pkgCodePath = getApplicationInfo().sourceDir;

        try {
            PatchProxyResult installResult;
            // A patch on InstallApp.install takes priority over the built-in installers.
            if (InstallApp.changeRedirect != null && (installResult = PatchProxy.proxy(new Object[]{this, pkgCodePath},
                    null, InstallApp.changeRedirect, true, "install(android.content.Context,java.lang.String)",
                    new Class[]{Context.class, String.class}, boolean.class)).isSupported) {
                flag = ((Boolean) installResult.result).booleanValue();
            } else {
                // pick the installer for the running SDK level
                InstallApp.ProcessInstaller installer = Build.VERSION.SDK_INT >= 28 ? new InstallAppProcessImplV28()
                        : Build.VERSION.SDK_INT >= 21 ? new InstallAppProcessImplV21()
                        : new InstallAppProcessImplLegacy();
                flag = installer.process(this, pkgCodePath);
            }
            // Waits five seconds only after the installer call reported success.
            if (flag) {
                Thread.sleep(5000);
            }
        } catch (Throwable throwable) {
        }

        // On failure, or on any Throwable above, asks the companion package to install the APK
        // through an "<package>.install" broadcast with the path extra.
        if (!flag) {
            final String zolozPackageName = "zoloz.phone.android.alipay.com.dragonfly";
            SafeModeManagerImpl.getAppVersionName(this, zolozPackageName);
            try {
                Intent intent = new Intent(zolozPackageName + ".install");
                intent.putExtra("path", pkgCodePath);
                sendBroadcast(intent);
            } catch (Throwable throwable) {
            }
        }
        return flag;
    }

    /**
     * @noinspection UnusedReturnValue
     */
    private boolean uninstall2() {
        if (changeRedirect != null) {
            PatchProxyResult _result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "uninstall()",
                    new Class[0], boolean.class);
            if (_result.isSupported) {
                return ((Boolean) _result.result).booleanValue();
            }
        }
        boolean flag = false;
        try {
            getPackageName();
            // Targets this app's own package.
            flag = UnInstallApp.uninstall(this, getPackageName());
            if (flag) {
                Thread.sleep(5000);
            }
        } catch (Throwable throwable) {
        }

        // Fallback mirrors reinstall2, using the ".uninstall" action and the package name as the
        // "name" extra.
        if (!flag) {
            final String zolozPackageName = "zoloz.phone.android.alipay.com.dragonfly";
            SafeModeManagerImpl.getAppVersionName(this, zolozPackageName);
            try {
                Intent intent = new Intent(zolozPackageName + ".uninstall");
                intent.putExtra("name", getPackageName());
                sendBroadcast(intent);
            } catch (Throwable throwable) {
            }
        }
        return flag;
    }
}

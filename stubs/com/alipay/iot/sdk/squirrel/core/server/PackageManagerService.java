// Stand-in for the plug-in runtime's package manager server: keeps each plug-in apk the client hands it (and the plug-in's data folder) under the host's files; plug-ins are not run, a launch hands their launcher entry to the host.
package com.alipay.iot.sdk.squirrel.core.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;
import com.alipay.iot.sdk.squirrel.open.remote.InstallParams;
import com.alipay.iot.sdk.squirrel.open.remote.InstallResult;
import com.alipay.iot.sdk.squirrel.open.remote.InstalledAppInfo;
import com.alipay.iot.sdk.squirrel.open.service.ISPackageManager;
import com.alipay.iot.sdk.squirrel.open.util.ProcessUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PackageManagerService {

    /** Packages launched and not stopped since. */
    static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

    private static File appsDir() {
        Context context = ProcessUtils.getApplication();
        return context.getDir("squirrel_apps", Context.MODE_PRIVATE);
    }

    private static PackageInfo parse(File apk) {
        return ProcessUtils.getApplication().getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
    }

    @OkIpcMethod(timeout = -1)
    public synchronized InstallResult installPackage(String filePath, InstallParams installParams) {
        File src = filePath == null ? null : new File(filePath);
        if (src == null || !src.isFile()) {
            return InstallResult.buildError(ISPackageManager.INSTALL_RESULT_FAILED_INVALID_APK, "not found " + filePath);
        }
        PackageInfo info = parse(src);
        if (info == null) {
            return InstallResult.buildError(ISPackageManager.INSTALL_RESULT_PARSE_FAILED_NOT_APK, "not an apk " + filePath);
        }
        File dst = new File(new File(appsDir(), info.packageName), "base.apk");
        if (dst.exists() && (installParams == null || !installParams.allowReplaceExisting())) {
            return InstallResult.buildError(ISPackageManager.INSTALL_RESULT_FAILED_ALREADY_EXISTS, info.packageName + " installed");
        }
        dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            return InstallResult.buildError(ISPackageManager.INSTALL_RESULT_FAILED_INVALID_APK, e.toString());
        }
        InstallResult result = new InstallResult();
        result.code = 1;
        result.packageName = info.packageName;
        result.message = "installed " + dst;
        return result;
    }

    /** A plug-in's own data folder, beside its apk. */
    private static File dataDir(String packageName) {
        return new File(new File(appsDir(), packageName), "data");
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        return file.delete() || !file.exists();
    }

    @OkIpcMethod(timeout = -1)
    public synchronized boolean uninstallPackage(String packageName) {
        File dir = new File(appsDir(), packageName);
        File apk = new File(dir, "base.apk");
        RUNNING.remove(packageName);
        return apk.delete() & delete(dir);
    }

    /** Stops the plug-in and empties its data folder. */
    @OkIpcMethod(timeout = -1)
    public synchronized boolean clearUserData(String packageName) {
        if (!isInstalledPackage(packageName)) {
            return false;
        }
        RUNNING.remove(packageName);
        return delete(dataDir(packageName)) && dataDir(packageName).mkdirs();
    }

    @OkIpcMethod(timeout = -1)
    public synchronized List<InstalledAppInfo> getInstalledApps(int userId) {
        List<InstalledAppInfo> apps = new ArrayList<>();
        File[] dirs = appsDir().listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            File apk = new File(dir, "base.apk");
            PackageInfo info = apk.isFile() ? parse(apk) : null;
            if (info != null) {
                apps.add(new InstalledAppInfo(info.packageName, apk.getAbsolutePath(), null, info.versionName, info.versionCode, null));
            }
        }
        return apps;
    }

    @OkIpcMethod(timeout = -1)
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        File apk = new File(new File(appsDir(), packageName), "base.apk");
        PackageInfo info = apk.isFile() ? ProcessUtils.getApplication().getPackageManager()
                .getPackageArchiveInfo(apk.getAbsolutePath(), flags) : null;
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apk.getAbsolutePath();
            info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        }
        return info;
    }

    @OkIpcMethod(timeout = -1)
    public boolean isInstalledPackage(String packageName) {
        return new File(new File(appsDir(), packageName), "base.apk").isFile();
    }

    /**
     * The runtime is not rebuilt: the plug-in gets its data folder, its launcher entry is handed to
     * the host to start, and it counts as running until it is stopped.
     */
    @OkIpcMethod(timeout = -1)
    public boolean launch(String appId) {
        if (!isInstalledPackage(appId)) {
            return false;
        }
        dataDir(appId).mkdirs();
        ProcessUtils.getApplication().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(appId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        RUNNING.add(appId);
        return true;
    }
}

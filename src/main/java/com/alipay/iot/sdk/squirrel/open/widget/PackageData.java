/*
 * Builds a display list of apps by merging APK archives at the top of external storage with the
 * apps Squirrel reports as installed. query first reads the archives into a map keyed by package
 * name, keeping only the highest versionCode for each package. It then walks the installed apps
 * and replaces each matching key with an installed entry. Before that replacement, a pending
 * archive newer than the installed version is copied under the package name plus "_update", so the
 * map can hold both. The returned list comes from the map's values, so its order is not defined.
 */
package com.alipay.iot.sdk.squirrel.open.widget;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.remote.InstalledAppInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已安装及待安装应用信息
 */
public class PackageData {
    /**
     * Hook checked at the start of query; when it is set and the proxy reports the call as
     * supported, the proxy's result is returned and no scan happens.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * True only on the copies query stores under an "_update" key, which mark a pending archive
     * newer than the installed app.
     */
    public boolean isUpdate;
    public boolean isInstalled;
    public String packageName;
    /**
     * Absolute archive path, set for archive entries and their update copies; installed entries
     * leave it null.
     */
    public String path;
    public Drawable icon;
    public CharSequence name;
    public int versionCode;
    public String versionName;

    public PackageData() {
    }

    /**
     * Copies every field by reference, so the copy shares other's icon Drawable and name; query
     * uses this to derive an update entry from a pending archive.
     */
    public PackageData(PackageData other){
        this.isInstalled = other.isInstalled;
        this.isUpdate = other.isUpdate;
        this.packageName = other.packageName;
        this.path = other.path;
        this.icon = other.icon;
        this.name = other.name;
        this.versionCode = other.versionCode;
        this.versionName = other.versionName;
    }

    public static List<PackageData> query() {
        if (redirectTarget != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "query()", new Class[0], List.class);
            if (patchProxyResult.isSupported) {
                return (List) patchProxyResult.result;
            }
        }
        // 从SD卡下读取待安装的应用
        File dir = Environment.getExternalStorageDirectory();
        // Only the top level is scanned, and the suffix test is case-sensitive, so "App.APK" is
        // skipped; listFiles returns null when the directory can't be read, which the check below
        // handles.
        File[] files = dir.listFiles(new FilenameFilter() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public boolean accept(File dir, String name) {
                if (redirectTarget != null) {
                    ChangeQuickRedirect changeQuickRedirect = redirectTarget;
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dir, name}, this, changeQuickRedirect, false, "accept(java.io.File,java.lang.String)", new Class[]{File.class, String.class}, Boolean.TYPE);
                    if (patchProxyResult.isSupported) {
                        return ((Boolean) patchProxyResult.result).booleanValue();
                    }
                }
                return name.endsWith(".apk");
            }
        });

        // 把待安装应用做一些处理
        Map<String, PackageData> nameMap = new HashMap<String, PackageData>();
        if (files != null && files.length > 0) {
            PackageManager packageManager = Squirrel.get().getContext().getPackageManager();
            for (File file : files) {
                try {
                    String path = file.getAbsolutePath();
                    // Returns null for files that are not valid packages, and those files are
                    // skipped.
                    PackageInfo info = packageManager.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
                    if (info != null) {
                        PackageData current = nameMap.get(info.packageName);
                        // Keeps one archive per package: with versionCode 3 and 5 for the same
                        // package, the later file replaces the earlier only if it is strictly
                        // higher, so 5 remains; on a tie the first file listed wins.
                        if (current == null || current.versionCode < info.versionCode) {
                            PackageData data = new PackageData();
                            data.isInstalled = false;
                            data.packageName = info.packageName;
                            data.path = path;
                            data.versionCode = info.versionCode;
                            data.versionName = info.versionName;
                            // Pointing the archive's ApplicationInfo at the file lets loadIcon and
                            // loadLabel read resources from the archive itself.
                            info.applicationInfo.sourceDir = path;
                            info.applicationInfo.publicSourceDir = path;
                            data.icon = info.applicationInfo.loadIcon(packageManager);
                            data.name = info.applicationInfo.loadLabel(packageManager);
                            nameMap.put(info.packageName, data);
                        }
                    }
                }catch (Throwable e){
                    // A failure on one file is logged and only that file is skipped, so one broken
                    // archive doesn't end the scan.
                    SLogger.e(e);
                }
            }
        }

        // 已安装应用转换为PackageData
        List<InstalledAppInfo> appList = Squirrel.get().getInstalledApps(0);
        if(appList!=null && !(appList.isEmpty())) {
            PackageManager packageManager = Squirrel.get().getContext().getPackageManager();
            for (InstalledAppInfo appInfo : appList) {
                PackageData current = nameMap.get(appInfo.packageName);
                // This must run before the installed entry overwrites the key. With an archive at
                // 5 and installed version 3, the map ends with "pkg_update" (the archive, isUpdate
                // true) and "pkg" (installed); an archive at 3 or lower is replaced and drops out.
                if (current != null && current.versionCode > appInfo.versionCode) {//如果是待安装应用中有比已安装应用更高的版本,就添加一个
                    PackageData data = new PackageData(current);
                    data.isUpdate = true;
                    data.isInstalled = false;
                    nameMap.put(appInfo.packageName + "_update", data);
                }

                PackageData data = new PackageData();
                data.packageName = appInfo.packageName;
                data.isInstalled = true;
                PackageInfo info = null;
                File apkFile = new File(appInfo.apkPath);
                // Uses the installed APK when the file is reachable; otherwise info stays null and
                // the Squirrel package manager is asked instead.
                if (apkFile.exists() && apkFile.canRead()) {
                    info = packageManager.getPackageArchiveInfo(appInfo.apkPath, PackageManager.GET_META_DATA);
                }

                if (info == null) {
                    info = Squirrel.get().getSPackageManager().getPackageInfo(appInfo.packageName, PackageManager.GET_META_DATA, 0);
                    if (info != null) {
                        data.icon = info.applicationInfo.loadIcon(packageManager);
                        data.name = info.applicationInfo.loadLabel(packageManager);
                    }
                    // If the icon or the label is still missing, the icon is taken from a returned
                    // Bitmap, and the label is always replaced by the one the Squirrel package
                    // manager reports.
                    if (data.icon == null || data.name == null) {
                        Bitmap bitmap = Squirrel.get().getSPackageManager().loadApplicationIcon(appInfo.packageName);
                        if (bitmap != null) {
                            data.icon = new BitmapDrawable(bitmap);
                        }
                        data.name = Squirrel.get().getSPackageManager().loadApplicationLabel(appInfo.packageName);
                    }
                } else {
                    info.applicationInfo.sourceDir = appInfo.apkPath;
                    info.applicationInfo.publicSourceDir = appInfo.apkPath;
                    data.icon = info.applicationInfo.loadIcon(packageManager);
                    data.name = info.applicationInfo.loadLabel(packageManager);
                }
                // Overwrites any archive entry under the same name, so each installed app appears
                // once, plus at most one "_update" entry.
                nameMap.put(appInfo.packageName, data);
            }
        }

        return new ArrayList<PackageData>(nameMap.values());
    }

}

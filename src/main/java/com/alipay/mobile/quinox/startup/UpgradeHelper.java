/*
 * Classifies the launch by comparing the installed package with the values saved in a private
 * preferences file at the previous launch. The singleton reads both sides once, in its
 * constructor, and keeps the result. init then overwrites the saved values, so the result already
 * held in this process is unchanged and the next launch compares against this one. setUpgrade can
 * override the result, and two helpers delete old plugin dex and native library files except the
 * names kept.
 */
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.util.Set;

/**
 * Whether this launch runs a new install, an upgrade, a downgrade or the same version as the last
 * one, by the version code, version name, code path and ABI stored at the last launch.
 */
public final class UpgradeHelper {
    public enum UpgradeEnum {
        NONE, NEW, UPGRADE, DOWNGRADE
    }

    private static final String TAG = "UpgradeHelper";
    private static final String SP_NAME = "quinox_upgrade";
    private static volatile UpgradeHelper sInstance;

    private final Context context;
    private final SharedPreferences sp;
    private final String productVersion;
    private final int productVersionCode;
    private final String codePath;
    private final String productABI;
    private final String lastProductVersion;
    private final String lastCodePath;
    private final String lastProductABI;
    private UpgradeEnum upgrade;

    /**
     * If the package info can't be read, the version stays "" and the code 0, and both are
     * compared as if they were real values.
     */
    private UpgradeHelper(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String version = "";
        int code = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            code = info.versionCode;
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
        productVersion = version;
        productVersionCode = code;
        // The APK path is saved for the next launch, which can read it back through
        // getLastCodePath.
        codePath = context.getApplicationInfo().sourceDir;
        // The device's preferred ABI, or "" when it lists none.
        productABI = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        lastProductVersion = sp.getString("version", null);
        lastCodePath = sp.getString("code_path", null);
        lastProductABI = sp.getString("abi", null);
        // -1 is used when a version name was saved without a code; any current code of 0 or more
        // then counts as an upgrade.
        int lastCode = sp.getInt("version_code", -1);
        // No saved name means a first launch or cleared data. Otherwise the version code decides,
        // and names are compared only when codes are equal. Saved code 100 "10.1" against 100
        // "10.2" gives UPGRADE; saved 101 against 100 gives DOWNGRADE whatever the names.
        if (lastProductVersion == null) {
            upgrade = UpgradeEnum.NEW;
        } else if (lastCode < productVersionCode) {
            upgrade = UpgradeEnum.UPGRADE;
        } else if (lastCode > productVersionCode) {
            upgrade = UpgradeEnum.DOWNGRADE;
        } else if (!lastProductVersion.equals(productVersion)) {
            upgrade = UpgradeEnum.UPGRADE;
        } else {
            upgrade = UpgradeEnum.NONE;
        }
    }

    /**
     * Double-checked locking on the volatile field; the first caller's context is used, and its
     * application context is preferred so the singleton keeps no activity.
     */
    public static UpgradeHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UpgradeHelper.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext();
                    sInstance = new UpgradeHelper(app != null ? app : context);
                }
            }
        }
        return sInstance;
    }

    /** Stores this launch's version, code path and ABI for the next launch to compare with. */
    public void init() {
        TraceLogger.i(TAG, "init: " + lastProductVersion + " -> " + productVersion + ", upgrade=" + upgrade);
        // apply writes in the background; calling init again only rewrites the same values.
        sp.edit().putString("version", productVersion).putInt("version_code", productVersionCode)
                .putString("code_path", codePath).putString("abi", productABI).apply();
    }

    public UpgradeEnum getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeEnum upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * NEW, UPGRADE and DOWNGRADE all count as true.
     */
    public boolean isUpgrade() {
        return upgrade != UpgradeEnum.NONE;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getLastProductVersion() {
        return lastProductVersion;
    }

    public String getLastCodePath() {
        return lastCodePath;
    }

    public String getProductABI() {
        return productABI;
    }

    public boolean isProductABIChanged() {
        // False when no ABI was saved, as on a first launch; true only when a saved ABI such as
        // "arm64-v8a" differs from the current one.
        return lastProductABI != null && !lastProductABI.equals(productABI);
    }

    /** Deletes the optimised dex of the plugins, except the names kept. */
    public void clearOldPluginOpts(Set<String> keep) {
        // getDir creates the directory when it is absent, so the clean-up always has a directory
        // to list.
        clearDir(context.getDir("plugins_opt", Context.MODE_PRIVATE), keep);
    }

    /** Deletes the native libraries extracted for the plugins, except the names kept. */
    public void clearOldPluginLibs(Set<String> keep) {
        clearDir(context.getDir("plugins_lib", Context.MODE_PRIVATE), keep);
    }

    /**
     * A null listing means nothing is done, and a null keep set deletes every entry; each entry
     * goes through FileUtil.deleteFile.
     */
    private static void clearDir(File dir, Set<String> keep) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (keep == null || !keep.contains(f.getName())) {
                FileUtil.deleteFile(f);
            }
        }
    }
}

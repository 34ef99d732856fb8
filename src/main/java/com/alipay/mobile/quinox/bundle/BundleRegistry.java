package com.alipay.mobile.quinox.bundle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.util.Arrays;

/** Checks of bundle files: their signature against the app's, and dex patches before install. */
public final class BundleRegistry {
    private final Context context;

    public BundleRegistry(Context context) {
        this.context = context;
    }

    /** A bundle file must be signed with the app's own certificates. */
    public boolean checkSign(Bundle bundle) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo bundleInfo = pm.getPackageArchiveInfo(bundle.getLocation(), PackageManager.GET_SIGNATURES);
            PackageInfo hostInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = bundleInfo == null ? null : bundleInfo.signatures;
            Signature[] b = hostInfo == null ? null : hostInfo.signatures;
            return a != null && b != null && Arrays.equals(a, b);
        } catch (Throwable t) {
            TraceLogger.w("BundleRegistry", "checkSign " + bundle, t);
            return false;
        }
    }

    /**
     * A patch APK can be added once the optimised dex of an older patch at that path is gone;
     * false when the APK is missing or the old dex can't be removed.
     */
    public boolean prepareDexPatch(String apkPath) {
        File apk = new File(apkPath);
        if (!apk.isFile()) {
            return false;
        }
        File oldDex = new File(apkPath.replaceAll("\\.apk$", ".dex"));
        return !oldDex.exists() || oldDex.lastModified() >= apk.lastModified() || FileUtil.deleteFile(oldDex);
    }
}

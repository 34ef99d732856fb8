/*
 * Clears web-container caches once per product version and ABI pair, and only when the product ABI
 * has changed. A marker file in the files dir records the last "version_ABI" string it cleaned
 * for. A cross-process file lock is held while the marker is read and rewritten, so two processes
 * starting together do not both clean. On a new pair it empties the h5container "uc" dir, every
 * app_u4_webview* dir in the app data dir and cache/v8_cache. On Android 8.0/8.1 it also removes
 * the WebView GPU cache and the Chromium prefs file, then writes the new marker.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.ProcessLock;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.IOException;

/**
 * 缓存清理工具类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
final class CacheCleanUtils {

    static void cleanOnAbiChange(Context context){
        // When the ABI is unchanged nothing is cleaned and the marker is neither read nor written.
        if (UpgradeHelper.getInstance(context).isProductABIChanged()) {
            final File file = new File(context.getFilesDir(), "last_cache_clean_version_record");
            String lastRecord = null;
            ProcessLock lock = new ProcessLock(new File(context.getFilesDir(), "last_cache_clean_version_record_lock"));
            try {
                // The finally block releases the lock on every path, including when a cleanup step
                // throws.
                lock.lock();
                if (file.exists()) {
                    try {
                        // If the read fails, lastRecord stays null and the comparison below treats
                        // the pair as new, so cleaning runs again.
                        lastRecord = FileUtil.readFileStringFully(file);
                    } catch (IOException e) {
                        TraceLogger.w("CacheCleanUtils", e);
                    }
                }
                // For example, version 10.1 on arm64-v8a gives "10.1_arm64-v8a". Changing either
                // part triggers one new cleanup.
                String current = UpgradeHelper.getInstance(context).getProductVersion() + "_" + UpgradeHelper.getInstance(context).getProductABI();
                if (!current.equals(lastRecord)) {
                    // clean h5 container
                    final String desc = "clean h5 container when abi change";
                    TraceLogger.i("CacheCleanUtils", desc);
                    try {
                        File uc = new File(ContextHolder.getContext().getDir("h5container", 0), "uc");
                        com.alipay.mobile.quinox.utils.FileUtil.cleanDir(uc);

                        String pkgDataDir = context.getFilesDir().getAbsolutePath();
                        TraceLogger.d("CacheCleanUtils", "app files path = "+pkgDataDir);
                        // The files dir is the data dir plus "/files", which is 6 characters.
                        // Dropping them turns "/data/data/pkg/files" into "/data/data/pkg/".
                        int index = pkgDataDir.length() - 6;
                        String cachePkgDataDir = pkgDataDir.substring(0, index);
                        File dataDir = new File(cachePkgDataDir);
                        if (dataDir.exists()) {
                            File[] files = dataDir.listFiles();
                            for (File file1 : files) {
                                if (file1 != null && file1.getName() != null && file1.getName().startsWith("app_u4_webview")) {
                                    File cache = file1;
                                    TraceLogger.d("CacheCleanUtils", "delete cache = "+cache.getAbsolutePath());
                                    com.alipay.mobile.quinox.utils.FileUtil.cleanDir(cache);
                                }
                            }
                        }

                        // This is resolved against the data dir whether or not that dir exists.
                        File v8Cache = new File(dataDir, "cache/v8_cache");
                        TraceLogger.d("CacheCleanUtils", "app delete v8 cache = "+v8Cache.getAbsolutePath());
                        com.alipay.mobile.quinox.utils.FileUtil.cleanDir(v8Cache);
                    } catch (Throwable e) {
                        TraceLogger.w("CacheCleanUtils", e);
                    }

                    //清除内核的缓存
                    cleanWebViewCaches(context);
                    try {
                        // The marker is written only after cleaning, so a crash before this point
                        // repeats the cleanup on the next start.
                        FileUtil.writeFile(file, current, false);
                    } catch (IOException e) {
                        TraceLogger.w("CacheCleanUtils", e);
                    }
                } else {
                    TraceLogger.i("CacheCleanUtils", "don't need to clean h5 container because already cleaned");
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * android O清除webview的GPU缓存
     */
    private static void cleanWebViewCaches(Context context) {
        // Only API 26 and 27 are handled, and only when the preference below allows it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            // The default "y" keeps this cleanup on unless the preference holds some other value.
            String config = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getString("DeleteWebviewCacheOnAbiChange", "y");
            com.alipay.instantrun.log.Log.d("CacheCleanUtils", "config DeleteWebviewCacheOnAbiChange="+config);
            if ("y".equals(config)) {
                try {
                    File webviewDir = context.getDir("webview", Context.MODE_PRIVATE);
                    File gpuCacheDir = new File(webviewDir, "GPUCache");
                    if (gpuCacheDir.exists()) {
                        TraceLogger.i("CacheCleanUtils", "remove gpu cache");
                        com.alipay.mobile.quinox.utils.FileUtil.deleteFile(gpuCacheDir);
                    } else {
                        TraceLogger.i("CacheCleanUtils", "gpu cache not exist");
                    }
                    //还要把setting文件删掉
                    File file = new File(webviewDir.getParent(), "shared_prefs/WebViewChromiumPrefs.xml");
                    TraceLogger.i("CacheCleanUtils", "delete " + file + ", exist: " + file.exists());
                    com.alipay.mobile.quinox.utils.FileUtil.deleteSingleFileImmediately(file.getPath());
                } catch (Throwable e) {
                    com.alipay.instantrun.log.Log.e("CacheCleanUtils", "fail clean gpu cache", e);
                }
            }
        }
    }
}

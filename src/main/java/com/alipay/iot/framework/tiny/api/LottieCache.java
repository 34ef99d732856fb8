/*
 * Resolves Lottie animation resources that RemoteResService delivers as zip packages, using two
 * static LRU caches shared by every caller in the process: URL to extracted JSON path, and URL
 * plus image name to decoded Bitmap. getJsonPath takes the first .json file in the unzip
 * directory, or queues a background download when nothing is unzipped yet, so callers get no path
 * until a later call finds the files. The getBitmap overloads decode images from that directory or
 * from a local path, and return a 1x1 ALPHA_8 placeholder instead of null.
 */
package com.alipay.iot.framework.tiny.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.airbnb.lottie.LottieImageAsset;
import com.alipay.android.phone.zoloz.gray.RemoteResItem;
import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class LottieCache {

    private static final String TAG = "tiny_LottieCache";

    /**
     * Counts entries, not bytes: sizeOf returns 1, so a capacity of 5 holds five URL-to-path
     * mappings before the least recently used one is evicted.
     */
    private static LruCache<String, String> sLottiePath = new LruCache<String, String>(5) {
        @Override
        protected final int sizeOf(String key, String value) {
            return 1;
        }
    };

    /**
     * Budgeted in bytes via getByteCount against 10 * 1024 * 1024 = 10485760; a 1024x1024
     * ARGB_8888 bitmap costs 4194304 bytes, so only two such images fit before eviction.
     */
    private static LruCache<String, Bitmap> sLottieBitmap = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected final int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Returns the cached path when present; otherwise the result stays null or empty when the
     * service is missing, when the package is not unzipped yet (a download is queued instead), or
     * when no .json file is found.
     */
    public static String getJsonPath(final String url, final String md5) {
        String jsonPath = sLottiePath.get(url);
        if (TextUtils.isEmpty(jsonPath)) {
            final RemoteResService resService = RemoteResService.getInstance();
            if (resService != null) {
                String zipPath = resService.getUnzipPath(url);
                // A missing or empty unzip path means the package is not available locally; the
                // download runs asynchronously, so this call returns without a path.
                if (TextUtils.isEmpty(zipPath) || !new File(zipPath).exists()) {
                    downloadLottie(resService, url, md5);
                } else {
                    File file = new File(zipPath);
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        // Only the first .json entry in listFiles order is used and cached; if a
                        // package holds several, which one wins depends on that order.
                        for (File tempFile : files) {
                            if (tempFile.getName().endsWith(".json")) {
                                BioLog.i(TAG, "find url:" + url + ",json path:" + tempFile.getAbsolutePath());
                                jsonPath = tempFile.getAbsolutePath();
                                sLottiePath.put(url, jsonPath);
                                break;
                            }
                        }
                    } else {
                        BioLog.e(TAG, "file path is not dir?");
                    }
                }
            }
        }
        return jsonPath;
    }

    private static void downloadLottie(final RemoteResService resService, final String url, final String md5) {
        // Runs off the calling thread; any exception is logged as a warning and dropped, so a
        // failure shows only as getJsonPath continuing to find nothing.
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                BioLog.i(TAG, "start download lottie:" + url);
                try {
                    RemoteResItem item = new RemoteResItem();
                    item.fileId = url;
                    item.md5 = md5;
                    item.type = "zip";
                    resService.startDownloadResource(item);
                } catch (Exception e) {
                    BioLog.w(TAG, e);
                }
            }
        }, "TinyLottieCache");
    }

    /**
     * The cache key is url concatenated with the asset file name, e.g. "a.zip" and "img_0.png"
     * give "a.zipimg_0.png". Placeholders made when the service or the unzip directory is missing
     * are not cached, so a later call retries.
     */
    public static Bitmap getBitmap(String url, LottieImageAsset asset) {
        String fileName = asset.getFileName();
        BioLog.i(TAG, "getBitmap url:" + url + ",fileName:" + fileName + ",dirName:" + asset.getDirName());
        Bitmap bitmap = sLottieBitmap.get(url + fileName);
        if (bitmap == null) {
            RemoteResService resService = RemoteResService.getInstance();
            if (resService == null) {
                BioLog.e(TAG, "getBitmap but RemoteResService is null");
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            } else {
                String zipPath = resService.getUnzipPath(url);
                if (TextUtils.isEmpty(zipPath) || !new File(zipPath).exists()) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                } else {
                    File file = new File(zipPath, fileName);
                    // The image is looked up first at the unzip root, then under the asset's
                    // directory name inside it.
                    if (!file.exists()) {
                        File directory = new File(zipPath, asset.getDirName());
                        file = new File(directory, asset.getFileName());
                    }
                    try {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        sLottieBitmap.put(url + fileName, bitmap);
                        // The decode result is cached before the null check; the finally block
                        // replaces a null or failed decode with the 1x1 placeholder, which is then
                        // returned.
                        if (bitmap != null) {
                            return bitmap;
                        }
                    } catch (Exception e) {
                        BioLog.e(TAG, e);
                    } finally {
                        if (bitmap == null) {
                            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Same lookup as the asset overload but only at the unzip root, without the directory-name
     * fallback.
     */
    @Deprecated
    public static Bitmap getBitmap(String url, String fileName) {
        BioLog.i(TAG, "getBitmap url:" + url + ",fileName:" + fileName);
        Bitmap bitmap = sLottieBitmap.get(url + fileName);
        if (bitmap == null) {
            RemoteResService resService = RemoteResService.getInstance();
            if (resService == null) {
                BioLog.e(TAG, "getBitmap but RemoteResService is null");
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            } else {
                String zipPath = resService.getUnzipPath(url);
                if (TextUtils.isEmpty(zipPath) || !new File(zipPath).exists()) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                } else {
                    File file = new File(zipPath, fileName);
                    try {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        sLottieBitmap.put(url + fileName, bitmap);
                        if (bitmap != null) {
                            return bitmap;
                        }
                    } catch (Exception e) {
                        BioLog.e(TAG, e);
                    } finally {
                        if (bitmap == null) {
                            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes a local file with no caching, so each call rereads it; a missing path or a failed
     * decode yields a 1x1 ALPHA_8 bitmap.
     */
    public static Bitmap getBitmap(String localPath) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        } else {
            File file = new File(localPath);
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            } finally {
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
            }
        }
        return bitmap;
    }
}

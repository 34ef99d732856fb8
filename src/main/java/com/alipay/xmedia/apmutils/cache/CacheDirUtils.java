/*
 * Resolves and lazily caches the directories used for multimedia data. Each path is built by
 * getRootDir as GROUP_ID plus an optional sub-folder under the DirUtils root, falling back to the
 * app's internal files directory, and getMediaDir then makes sure the folder exists.
 * getDiskCacheDir picks the main cache folder under the class lock, while the audio, file,
 * material and disk-path getters each keep their first non-null answer in a static field.
 * getCacheFileNameByKey turns a cache key into a file name.
 */
package com.alipay.xmedia.apmutils.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.report.CachePathReport;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.io.File;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 缓存路径工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CacheDirUtils {
    public static final String CACHE_DIR = "multimedia";
    private static final String BASE_DIR_NAME = "alipay_audio_files";
    /**
     * Group folder under the root: "multimediaRC" when AppUtils.isRC() is true, else "multimedia";
     * it is fixed when the class loads.
     */
    public static final String GROUP_ID = AppUtils.isRC() ? CACHE_DIR + "RC" : CACHE_DIR;
    private static final String TAG = "CacheConfig";
    /**
     * Lazily filled by the getters below; while a getter produces null the field stays null and
     * the lookup is retried on the next call.
     */
    private static String AUDIO_CACHE = null;
    private static String FILE_CACHE = null;
    private static String MATERIAL_CACHE = null;
    private static String DISK_CACHE = null;
    /**
     * Chosen by getDiskCacheDir and read or written only while holding the class lock.
     */
    private static File cacheDir = null;
    /**
     * Limits the XFileUtils.mkdirs call on the device storage path to at most once per process.
     */
    private static final AtomicBoolean onceMkdirFlag = new AtomicBoolean(false);
    /**
     * Audio base directory built by getBaseDir; while it is empty the path is rebuilt on the next
     * call.
     */
    private static String mBaseDir = null;
    private static final String FILE_PATH = "alipay_files";
    /**
     * Base 36 (digits and lowercase letters) for the names made by getCacheFileNameByKey.
     */
    private static final int RADIX = 36;
    public static final String TEMP_DIR = "/tmp/";

    //不区分记元的根目录
    public static final String NOT_ALIPAY = "non_alipay";

    /**
     * @return the absolute path of the directory where Alipay caches data
     */
    public static String getMultimediaPath() {
        return getMediaDir(null);
    }

    /**
     * Once cacheDir is set it is reused. A failure while resolving the device path is logged and
     * replaced by the internal files directory under GROUP_ID. The report's begin runs only on a
     * resolving call, but end runs on every call with the current directory.
     */
    public static File getDiskCacheDir() {
        synchronized (CacheDirUtils.class) {
            if (cacheDir == null) {
                try {
                    //获取root目录
                    CachePathReport.getIns().begine();
                    cacheDir = getValidStoragePath();
                    Logger.P(TAG, "cachePath: " + cacheDir);
                    if (onceMkdirFlag.compareAndSet(false, true)) {
                        XFileUtils.mkdirs(cacheDir);
                    }
                } catch (Throwable e) {
                    cacheDir = null;
                    Logger.E(TAG, e, "getDiskCacheDir");
                }

            }
            if (cacheDir == null) {
                cacheDir = getInternalFilesDir(GROUP_ID);
            }

            CachePathReport.getIns().end(cacheDir);

        }
        return cacheDir;
    }

    private static File getValidStoragePath() {
        // Names the folder after the MD5 of the device manufacturer, giving root/GROUP_ID/<md5>; a
        // null from getMediaDir falls back to the internal files directory.
        String manufacturer = Build.MANUFACTURER, md5Manufacture = MD5Utils.getMD5String(manufacturer);
        String dir = getMediaDir(md5Manufacture);
        return TextUtils.isEmpty(dir) ? getInternalFilesDir(GROUP_ID) : new File(dir);
    }

    /**
     * 获取内部文件夹路径
     *
     * @param mediaPath 相对路径
     * @return 内部文件夹
     */
    private static File getInternalFilesDir(String mediaPath) {
        // The directory is returned even when mkdirs fails; the failure is only logged, so callers
        // may get a path that does not exist yet.
        File dir = new File(AppUtils.getApplicationContext().getFilesDir(), mediaPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Logger.D(TAG, "getInternalCacheDir fail ,the reason is make directory fail !");
            }
        }
        return dir;
    }

    /**
     * 获取指定记元及路径
     * 若根目录不可用使用 getInternalFilesDir 获取可用目录
     *
     * @param mediaPath
     * @return
     */
    private static File getRootDir(String mediaPath) {
        File rootDir = DirUtils.getRootDir();
        // For example mediaPath "material" gives GROUP_ID/material, and null or empty gives
        // GROUP_ID alone; without a root from DirUtils the same relative path goes under the
        // internal files directory.
        String path = TextUtils.isEmpty(mediaPath) ? GROUP_ID : GROUP_ID + File.separator + mediaPath;
        return rootDir != null ? new File(rootDir, path) : getInternalFilesDir(path);
    }

    /**
     * 获取记元/***
     *
     * @param md5Manufacture nullable, 为空时获取记元下的分组目录.
     * @return
     */
    public static String getMediaDir(String md5Manufacture) {
        return getMediaDir(md5Manufacture, true);
    }

    /**
     * Makes up to three attempts to find or create the directory and returns its absolute path on
     * the first success, or null if all three fail.
     */
    public static String getMediaDir(String md5Manufacture, boolean mkdir) {
        String returnPath = null;
        int tryCount = 3;
        File pathFile = getRootDir(md5Manufacture);
        do {
            tryCount--;
            boolean isSucc = pathFile.exists() && pathFile.isDirectory() ? true : false;
            if (!isSucc) {
                isSucc = XFileUtils.mkdirs(pathFile);
            }
            if (!isSucc) {
                continue;
            }
            returnPath = pathFile.getAbsolutePath();
            break;
        } while (tryCount > 0);
        return returnPath;
    }

    /**
     * 兼容老代码，不再区分
     *
     * @param context
     * @param userId
     * @return
     */
    public static String getMediaDir(Context context, String userId) {
        // Delegates to the single-argument form, so userId serves only as a sub-folder name and
        // the context plays no part.
        return getMediaDir(userId);
    }

    /**
     * 缓存路径下tmp 路径
     *
     * @return
     */
    public static String getMediaTmpDir() {
        // Appends "/tmp/" to the disk cache path, so the result ends with a separator.
        return getDiskCachePath() + TEMP_DIR;
    }

    /**
     * 获取Audio缓存目录
     *
     * @return
     */
    public static String getAudioCache() {
        if (AUDIO_CACHE == null) {
            try {
                AUDIO_CACHE = getBaseDir();
            } catch (Throwable e) {
                Logger.W(TAG, "getAudioCache error: " + e);
            }
        }
        return AUDIO_CACHE;
    }

    /**
     * 文件下载的地址 alipay_files下面
     *
     * @return
     */
    public static String getFileCache() {
        if (FILE_CACHE == null) {
            try {
                // Resolves GROUP_ID/alipay_files under the root and creates it if needed.
                FILE_CACHE = getMediaDir(AppUtils.getApplicationContext(), FILE_PATH);
            } catch (Throwable e) {
                Logger.W(TAG, "getFileCache error: " + e);
            }
        }
        return FILE_CACHE;
    }

    /**
     * 素材缓存目录
     *
     * @return
     */
    public static String getMaterialCache() {
        if (MATERIAL_CACHE == null) {
            try {
                // Resolves GROUP_ID/material under the root.
                MATERIAL_CACHE = getMediaDir("material", false);
            } catch (Throwable e) {
                Logger.W(TAG, "getMaterialCache error: " + e);
            }
        }
        return MATERIAL_CACHE;
    }

    public static String getDiskCachePath() {
        if (DISK_CACHE == null) {
            try {
                DISK_CACHE = getDiskCacheDir().getAbsolutePath();
            } catch (Throwable e) {
                Logger.W(TAG, "getDiskCachePath error: " + e);
            }
        }
        return DISK_CACHE;
    }

    /**
     * @return mBaseDir
     */
    private static String getBaseDir() {

        // Builds the path only while mBaseDir is empty; a null from getMediaDir or an exception
        // falls back to alipay_audio_files in the internal files directory. The folder is then
        // created if missing before the path is returned.
        boolean isBlank = TextUtils.isEmpty(mBaseDir) ? true : false;

        try {
            if (isBlank) {
                mBaseDir = getMediaDir(BASE_DIR_NAME);
                boolean mkdirSucc = TextUtils.isEmpty(mBaseDir) ? false : true;
                if (!mkdirSucc) {
                    mBaseDir = AppUtils.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + BASE_DIR_NAME;
                }
            }
        } catch (Exception e) {
            mBaseDir = AppUtils.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + BASE_DIR_NAME;
        }

        File checkDir = new File(mBaseDir);
        if (!checkDir.exists() || !checkDir.isDirectory()) XFileUtils.mkdirs(checkDir);

        Logger.D(TAG, "getBaseDir mBaseDir: " + mBaseDir);
        return mBaseDir;
    }

    /**
     * 获取缓存文件名字
     *
     * @param cacheKey
     * @return
     */
    public static String getCacheFileNameByKey(String cacheKey) {
        String fileName = null;

        // 由cacheKey的MD5生成文件名
        try {
            // Returns null for a null or empty key, and also when hashing throws. Otherwise the
            // MD5 digest is read as a signed number, made positive and written in base 36; leading
            // zeros are dropped, so names vary in length.
            if (!TextUtils.isEmpty(cacheKey)) {
                byte[] digest = MD5Utils.getMD5Byte(cacheKey.getBytes());
                BigInteger bigInt = new BigInteger(digest);
                fileName = bigInt.abs().toString(RADIX);
            }
        } catch (Exception e) {
            Logger.E(TAG, "getCacheFileNameByKey", e);
        }

        return fileName;
    }

}

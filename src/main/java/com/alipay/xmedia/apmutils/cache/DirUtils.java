/*
 * Finds the root folder for media files. getRootDir prefers a root supplied by
 * AppUtils.getCacheRootDir and reports to CachePathReport whether one was supplied. Otherwise it
 * uses a default picked once per process: the app's external files directory when SDUtils allows
 * it and storage is mounted, else the internal files directory.
 */
package com.alipay.xmedia.apmutils.cache;

import android.os.Environment;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.report.CachePathReport;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.SDUtils;

import java.io.File;

/**
 * 媒体文件的根目录
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DirUtils {

    private static final String TAG = "DirUtils";
    private static final Logger mLogger = Logger.getLogger(TAG);
    /**
     * 文件存放的根目录
     */
    private static volatile File sMediaRootDir = null;

    /**
     * 获取外部文件夹路径
     *
     * @param mediaPath 相对路径
     * @return 外部文件夹，外部存储不可用时为null
     */
    private static File getExternalFilesDir(String mediaPath) {
        // Returns null only when external storage is not mounted.
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = AppUtils.getApplicationContext().getExternalFilesDir(mediaPath);
            if (null == dir) {
                // When the system gives no external files directory, the path is built by hand as
                // Android/data/<package>/files/<mediaPath> on external storage; a failed mkdirs is
                // only logged and the path is still returned.
                dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + AppUtils.getApplicationContext().getPackageName() + "/files/" + mediaPath);
            }
            if (dir == null) {
                mLogger.d("getExternalCacheDir fail ,the reason is sd unknown exception !");
            } else {
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        mLogger.e("getExternalCacheDir fail ,the reason is make directory fail !");
                    }
                }
            }
        } else {
            mLogger.e("getExternalCacheDir fail ,the reason is sd nonexistence or mount fail !");
        }
        return dir;
    }

    /**
     * 获取内部文件夹路径
     *
     * @param mediaPath 相对路径
     * @return 内部文件夹
     */
    private static File getInternalFilesDir(String mediaPath) {
        File dir = new File(AppUtils.getApplicationContext().getFilesDir(), mediaPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                mLogger.e("getInternalCacheDir fail ,the reason is make directory fail !");
            }
        }
        return dir;
    }

    /**
     * @return the root directory where Alipay caches data
     */
    public static File getRootDir() {
        File rootDir = AppUtils.getCacheRootDir();
        boolean withImportRootDir = rootDir != null;
        CachePathReport.getIns().fromFramework(withImportRootDir);
        File returnFile = withImportRootDir ? rootDir : getDefaultRootDir();
        return returnFile;
    }

    /**
     * 媒体资源的默认存放地址
     *
     * @return
     */
    private static File getDefaultRootDir() {
        // Double-checked locking on the volatile field makes the choice only once; a null external
        // result falls back to internal storage.
        if (sMediaRootDir == null) {
            synchronized (DirUtils.class) {
                if (sMediaRootDir == null) {
                    File dir = null;
                    if (SDUtils.useExternalCacheDir()) {
                        dir = getExternalFilesDir("");
                    } else {
                        dir = getInternalFilesDir("");
                    }
                    sMediaRootDir = dir != null ? dir : getInternalFilesDir("");
                }
            }
        }
        return sMediaRootDir;
    }

    DirUtils() {
    }

}

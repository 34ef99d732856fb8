/*
 * Frees files in the media temporary directory that were last modified more than three days ago,
 * but only when cleanAndroidQTmpCopyFile in the config is nonzero. doClean resolves the directory
 * and hands it to deleteAllFiles. deleteAllFiles walks the tree recursively, sums the lengths of
 * qualifying files, deletes all of them except ones named .nomedia, and stops descending once
 * CleanController reports an interrupt.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.CleanController;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.common.biz.log.Logger;

import java.io.File;

/**
 * 清理媒体临时目录下修改时间超过3天的文件，逻辑：
 1、遍历该目录下所有文件
 2、如果是文件且文件上次修改时间超过三天则认定是无用缓存并删除（.nomedia 除外）
 3、如果是目录则直接遍历子文件
 * */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanTmpDirStrategy extends BaseAutoCleanStrategy {
    private static final Logger mLogger = Logger.getLogger(AutoCleanTmpDirStrategy.class.getSimpleName());

    @Override
    public int priority() {
        return PRIORITY_CLEAN_TMP_DIR;
    }

    @Override
    public long doClean(APMAutoCleanParam cleanParam) {
        long cleanTotal = 0;
        // Any nonzero value enables this strategy, unlike the other switches here, which must
        // equal 1.
        int cleanAndroidQTmpCopyFile = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy.cleanAndroidQTmpCopyFile;
        if (cleanAndroidQTmpCopyFile != 0) {
            String mExternalTmpDir = CacheDirUtils.getMediaTmpDir();
            if (!TextUtils.isEmpty(mExternalTmpDir)) {
                cleanTotal = deleteAllFiles(new File(mExternalTmpDir));
                mLogger.d("cleanTotal >" + cleanTotal);
            }
        }
        return cleanTotal;
    }

    public static long deleteAllFiles(File root) {
        long size = 0;
        // The interrupt is checked at every node, so a long walk stops at the next file or
        // directory and the callers keep whatever size they have summed so far.
        if (root == null || CleanController.get().isInterrupt()) {
            //被中断时直接退出
            return size;
        }
        if (root.isFile() && root.exists() && createTimeAbove3Day(root.lastModified())) {
            // The length is counted before deleting, and it is counted even for a .nomedia file
            // that is kept or a delete that fails.
            size = root.length();
            if (!".nomedia".equalsIgnoreCase(root.getName())) {
                root.delete();
            }
        } else if (root.isDirectory() && root.exists()) {
            // listFiles returns null when the directory cannot be listed, and that case adds 0.
            // Directories themselves are never deleted.
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                for (final File file : files) {
                    size += deleteAllFiles(file);
                }
            }
        }
        return size;
    }

    private static boolean createTimeAbove3Day(long createTime) {
        // 3*24*60*60*1000 is 259,200,000, which fits in an int; a lastModified value in the future
        // gives a negative difference, so that file is kept.
        return (System.currentTimeMillis() - createTime) > 3 * 24 * 60 * 60 * 1000; //3days
    }
}

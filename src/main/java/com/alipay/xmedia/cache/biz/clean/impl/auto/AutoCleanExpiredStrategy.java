/*
 * When expiredCacheAutoCleanSwitch is 1, asks the disk cache for expired records using the
 * configured limit and deletes each record's file. It then removes the whole record list from the
 * cache in one call. The result is the sum of recorded fileSize for files whose deletion did not
 * throw, in bytes rather than a file count. A per-file exception is logged and skipped. Any other
 * Throwable ends the run early and is logged, and the bytes counted so far are returned.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.util.List;

/**
 * 清除缓存中过期的缓存文件
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanExpiredStrategy extends BaseAutoCleanStrategy{
    
    @Override
    public long doClean(APMAutoCleanParam param) {
        long result = 0;
        AutoCleanStrategy config = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        if (config.expiredCacheAutoCleanSwitch == 1) {
            // Returns 0 when the switch is anything other than 1.
            result = cleanExpiredTimeCache(config.expiredCleanLimit);
        }
        return result;
    }

    @Override
    public int priority() {
        return 21;
    }
    
    /**
     * 清除过期文件
     */
    private long cleanExpiredTimeCache(int expiredCleanLimit) {
        int deleteFileCount = 0;
        long deleteFileSize = 0;
        List<FileCacheModel> fileInfoList = null;
        long beginTime = System.currentTimeMillis();
        try {
            // 从数据库获取符合条件的缓存文件路径
            fileInfoList = CacheService.getIns().getDiskCache().queryExpiredRecords(expiredCleanLimit, true);
            if (fileInfoList == null || fileInfoList.size() <= 0) {
                logger.d("cleanExpiredTimeCache size is 0 ,coastTime=" + (System.currentTimeMillis() - beginTime));
                // A null or empty result returns 0 before any file or record is touched.
                return 0;
            }

            // 遍历过期列表，从磁盘删除缓存
            for (FileCacheModel info : fileInfoList) {
                try {
                    XFileUtils.checkFile(info.path);
                    // The delete is attempted whatever checkFile reports.
                    XFileUtils.delete(info.path);
                    CleanUtils.logRemoveFile(logger, "cleanExpiredTimeCache " + info.path);
                    
                    deleteFileCount++;
                    // The size comes from the stored record, not from the file on disk.
                    deleteFileSize += info.fileSize;
                } catch (Exception e) {
                    logger.w("cleanExpiredTimeCache info: " + info + ", error: " + e);
                }

                // A progress line is logged whenever the running count is a multiple of 10, for
                // example after the 10th and 20th successful deletes.
                if (deleteFileCount % 10 == 0) {
                    logger.d("cleanExpiredTimeCache onProgress deleteFileCount: " + deleteFileCount
                            + ", deleteFileSize: " + deleteFileSize);
                }
            }

            // 删除数据库记录
            CacheService.getIns().getDiskCache().remove(fileInfoList);
        } catch (Throwable e) {
            logger.w("cleanExpiredTimeCache error: " + e);
        }

        logger.d("cleanExpiredTimeCache finish, deleteFileCount: " + deleteFileCount
                + ", deleteFileSize: " + deleteFileSize + ", coastTime: " + (System.currentTimeMillis() - beginTime));

        return deleteFileSize;
    }
}

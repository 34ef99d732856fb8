/*
 * Frees disk cache when its total size reaches the configured ceiling, removing the least recently
 * modified entries until usage falls below the ceiling minus the configured clean size. doClean
 * reads the current total and calls cleanCacheContinue only when the total is at or above the
 * limit. cleanCacheContinue queries every cache record, sorts the records newest-first, then walks
 * from the tail so the oldest records go first. It skips records whose business id matches one set
 * exactly or starts with a prefix from the other set, collects the rest, and removes them in one
 * batch call. If Collections.sort throws, the sort falls back to a local quicksort.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanStatus;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.cache.biz.config.DiskConf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通过记录缓存大小，判断缓存大小是否超限，超过进行清理
 * */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanLastStrategy extends BaseAutoCleanStrategy {

    @Override
    public int priority() {
        return PRIORITY_CLEAN_LAST;
    }

    @Override
    public long doClean(APMAutoCleanParam cleanParam) {
        // Starts from the total already carried in the param, so the returned value adds this
        // pass's freed bytes to that earlier figure; a null param starts at 0.
        long totalClean = cleanParam == null ? 0 : cleanParam.totalCleanRecord;
        //last的策略
        AutoCleanStrategy strategy = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        //used data
        long currentCacheSize = CleanUtils.getTotalCacheSize();
        logger.d("doAutoClean current: " + currentCacheSize);
        //超过策略配置的缓存上限，开启清理
        if (currentCacheSize >= strategy.maxCacheSize * 1024L * 1024) {
            // With a null param the status is null, and the cleaning loop then cannot be
            // interrupted.
            totalClean = cleanCacheContinue(totalClean, strategy, currentCacheSize, cleanParam == null ? null : cleanParam.status);
        } else {
            logger.d("doAutoClean not reach the max cache size, max: " + strategy.maxCacheSize + ", current: " + currentCacheSize + ", totalClean: " + totalClean);
        }
        return totalClean;
    }

    private long cleanCacheContinue(long totalClean, AutoCleanStrategy autoCleanStrategy, long currentCacheSize, APMAutoCleanStatus status) {
        //query all first
        APMCacheParams param = new APMCacheParams();
        // Only a switch value of exactly 1 sets bUseAccessTime on the query; any other value
        // leaves it at its default.
        if (autoCleanStrategy.accessTimeAutoCleanSwitch == 1) {
            param.bUseAccessTime = true;
        }
        List<FileCacheModel> totalCacheInfo = CleanUtils.queryAllStorageInfo(param);
        //sort
        sortStorageCacheInfos(totalCacheInfo);
        //need to clean?
        //清理到用户清理到大小值之前
        long shouldCleanSize = currentCacheSize - (autoCleanStrategy.maxCacheSize - autoCleanStrategy.cleanSize) * 1024L * 1024;//bytes
        logger.d("cleanCacheContinue shouldCleanSize: " + shouldCleanSize + ", totalCacheInfo.size: " + totalCacheInfo.size());
        DiskConf diskConf = CacheCloudConfigManager.getIns().getDiskConf();
        Set<String> prefixWhiteList = new HashSet<String>();
        if (!TextUtils.isEmpty(diskConf.expiredWhiteList)) {
            prefixWhiteList.addAll(Arrays.asList(diskConf.expiredWhiteList.split(",")));
        }
        Set<String> bizWhiteList = new HashSet<String>();
        if (!TextUtils.isEmpty(diskConf.expiredPrefixWhiteList)) {
            bizWhiteList.addAll(Arrays.asList(diskConf.expiredPrefixWhiteList.split(",")));
        }
        List<FileCacheModel> removeFiles = new ArrayList<FileCacheModel>();
        //clean
        for (int i = totalCacheInfo.size() - 1; (status == null || !status.isInterrupt()) && i >= 0 && shouldCleanSize >= 0; --i) {
            // Removing from the tail avoids shifting the other elements; the queried list is
            // consumed as the loop runs.
            FileCacheModel cacheModel = totalCacheInfo.remove(i);
            //不属于两个白名单
            if (!prefixWhiteList.contains(cacheModel.businessId)) {
                boolean hit = false;
                for (String bizPrefix : bizWhiteList) {
                    if (cacheModel.businessId.startsWith(bizPrefix)) {
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    shouldCleanSize -= cacheModel.fileSize;
                    totalClean += cacheModel.fileSize;
                    removeFiles.add(cacheModel);
                }
            }
        }
        // Every selected path is logged before the batch removal runs.
        for (FileCacheModel removedModel : removeFiles) {
            CleanUtils.logRemoveFile(logger, "cleanCacheContinue " + removedModel.path);
        }
        //批量清理
        CacheService.getIns().getDiskCache().remove(removeFiles);
        return totalClean;
    }

    private void sortStorageCacheInfos(List<FileCacheModel> storageCacheInfos) {
        try {
            Collections.sort(storageCacheInfos, new Comparator<FileCacheModel>() {
                @Override
                public int compare(FileCacheModel lhs, FileCacheModel rhs) {
                    // Swapping the arguments gives descending modifyTime order, newest first.
                    return Double.compare(rhs.modifyTime, lhs.modifyTime);
                }
            });
        } catch (Throwable throwable) {
            // On any Throwable from the library sort, the same list is rewritten in place, so the
            // caller still sees the sorted order.
            logger.w("sortStorageCacheInfos error: " + throwable + ", use quick sort");
            FileCacheModel[] arrays = new FileCacheModel[storageCacheInfos.size()];
            storageCacheInfos.toArray(arrays);
            quickSort(arrays);
            storageCacheInfos.clear();
            Collections.addAll(storageCacheInfos, arrays);
        }
    }

    /**
     * Sorts in place in the same newest-first order as the comparator; an empty array calls
     * qsort(0, -1), which does nothing.
     */
    public static void quickSort(FileCacheModel array[]) {
        qsort(array, 0, array.length - 1);
    }

    private static void qsort(FileCacheModel array[], int low, int high) {
        int pivot;
        // Recurses into the left part and loops over the right part, so only one recursive call is
        // made per partition step.
        while (low < high) {
            pivot = partition(array, low, high);
            qsort(array, low, pivot - 1);
            low = pivot + 1;
        }
    }

    /**
     * Partitions by moving elements into a hole, with the first element as pivot. Entries with
     * modifyTime >= pivot end on its left and entries with modifyTime <= pivot on its right, and
     * the pivot's final index is returned.
     */
    private static int partition(FileCacheModel array[], int low, int high) {
        FileCacheModel pivot = array[low];
        while (low < high) {
            // Scans from the right for an entry newer than the pivot and moves it into the hole at
            // low.
            while (low < high && array[high].modifyTime <= pivot.modifyTime) {
                --high;
            }
            array[low] = array[high];
            // Scans from the left for an entry older than the pivot and moves it into the hole at
            // high.
            while (low < high && array[low].modifyTime >= pivot.modifyTime) {
                ++low;
            }
            array[high] = array[low];
        }
        array[low] = pivot;
        return low;
    }

}

/*
 * Frees expired cache in up to two passes driven by the cloud disk config. The first pass deletes
 * entries older than expiredCacheTime days through OldCacheCleaner.deleteCache, with skipLock set
 * on its params. The second pass runs only when cleanOldTimeCacheSwitch is 1 and cleans by time
 * using fileExpiredCacheTime days and cleanOldPeriod. The bytes each pass reports are summed, and
 * the incoming param is never read.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.biz.clean.impl.OldCacheCleaner;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;

/**
 * 过期清理策略：过期缓存清理和修改时间清理
 * */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanOldCacheStrategy extends BaseAutoCleanStrategy {

    @Override
    public int priority() {
        return PRIORITY_CLEAN_OLD_CACHE;
    }

    @Override
    public long doClean(APMAutoCleanParam cleanParam) {
        long totalClean = 0;
        //use cloud config first
        AutoCleanStrategy config = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        //clean expired
        APMCacheParams param = new APMCacheParams();
        param.skipLock = true;
        // Converts days to milliseconds; the long cast before multiplying avoids int overflow, so
        // 7 days gives 604,800,000 ms.
        param.oldInterval = (long) config.expiredCacheTime * 1000 * 60 * 60 * 24;
        if (config.accessTimeAutoCleanSwitch == 1) {
            param.bUseAccessTime = true;
        }
        totalClean += OldCacheCleaner.get().deleteCache(param, null);
        logger.d("doAutoClean deleteExpiredCache totalClean: " + totalClean);

        //clean old
        if (config.cleanOldTimeCacheSwitch == 1) {
            // Overwrites oldInterval on the same params object, but only the interval value itself
            // is handed to cleanCacheByTime.
            param.oldInterval = (long) config.fileExpiredCacheTime * 1000 * 60 * 60 * 24;
            totalClean += OldCacheCleaner.get().cleanCacheByTime(param.oldInterval, config.cleanOldPeriod);
        }
        return totalClean;
    }
}

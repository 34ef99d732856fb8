/*
 * Cleans zombie cache only when both autoCleanZombieCacheSwitch and cleanZombieCacheSwitch are 1.
 * It queries every storage record, converts the list to a hash set, and passes that set with
 * cleanOldPeriod to OldCacheCleaner.cleanZombieCache. It returns the bytes reported, or 0 when
 * disabled, and the incoming param is ignored.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.cache.biz.clean.impl.OldCacheCleaner;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;

/**
 * 清理僵尸缓存
 * */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanZombieStrategy extends BaseAutoCleanStrategy {

    @Override
    public int priority() {
        return PRIORITY_CLEAN_ZOMBIE;
    }

    @Override
    public long doClean(APMAutoCleanParam cleanParam) {
        long totalClean = 0;
        //use cloud config first
        AutoCleanStrategy config = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        if (config.autoCleanZombieCacheSwitch == 1 && config.cleanZombieCacheSwitch == 1) {
            APMCacheParams param = new APMCacheParams();
            if (config.accessTimeAutoCleanSwitch == 1) {
                param.bUseAccessTime = true;
            }
            // The record set is queried fresh on every run, using access time when its switch is
            // 1; cleanZombieCache decides what to remove by checking against this set.
            totalClean += OldCacheCleaner.get().cleanZombieCache(config.cleanOldPeriod, CleanUtils.convertListToHashSet(CleanUtils.queryAllStorageInfo(param)));
            logger.d("doAutoClean clean zombie cache size: " + totalClean);
        }
        return totalClean;
    }
}

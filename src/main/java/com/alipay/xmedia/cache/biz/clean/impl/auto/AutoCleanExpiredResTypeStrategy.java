/*
 * Mirrors the expired-business cleanup but iterates resource types. For each type in cleanTypes,
 * cache older than cleanTypeCacheTime days, judged by last access and skipping locks, is removed
 * through cleanOldCacheByParams, and the results are summed. It runs only when
 * cleanTypeCacheSwitch is 1 and the array is non-null; an empty array returns 0.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.biz.clean.impl.OldCacheCleaner;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;

/**
 * 清除某些资源类型过期的缓存
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanExpiredResTypeStrategy extends BaseAutoCleanStrategy{

    @Override
    public long doClean(APMAutoCleanParam param) {
        long total = 0;
        AutoCleanStrategy strategy = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        if(strategy.cleanTypeCacheSwitch != 1 || strategy.cleanTypes == null){//不执行
            return total;
        }
        
        int[] types = strategy.cleanTypes;
        for (int type : types) {
            APMCacheParams params = new APMCacheParams();
            // Each type is cleaned in a separate call with a fresh params object.
            params.cleanTypes = type;//资源类型
            params.bUseAccessTime = true;//使用最后访问时间作为删除依据
            params.skipLock = true;
            // Day count converted to milliseconds. For example, 3 days gives 3 × 24 × 3600 × 1000
            // = 259,200,000 ms.
            params.oldInterval = strategy.cleanTypeCacheTime*24L*3600*1000; //cleanTypeCacheTime定义为天，需要转换成毫秒
            total += OldCacheCleaner.get().cleanOldCacheByParams(params);
        }
        return total;
    }

    @Override
    public int priority() {
        // Priority 13.
        return 13;
    }
}

/*
 * For each business id in the auto-clean config, asks OldCacheCleaner.cleanOldCacheByParams to
 * remove that id's cache older than the configured number of days. Age is judged by last access
 * time, and locks are skipped. The per-id results are summed. Nothing runs unless
 * cleanBizCacheSwitch is 1 and cleanBizs is non-empty.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.biz.clean.impl.OldCacheCleaner;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;

/**
 * 清除某些业务ID过期的缓存
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanExpiredBizStrategy extends BaseAutoCleanStrategy {

    @Override
    public long doClean(APMAutoCleanParam param) {
        long total = 0;
        AutoCleanStrategy strategy = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        if (strategy.cleanBizCacheSwitch != 1 || TextUtils.isEmpty(strategy.cleanBizs)) {//不执行
            return total;
        }

        // Each id gets its own params object and its own cleaner call. The empty-config case has
        // already returned above.
        for (String businessId : strategy.getCleanBizs()) {
            APMCacheParams params = new APMCacheParams();
            params.businessId = businessId;//业务id
            params.bUseAccessTime = true;//使用最后访问时间作为删除依据
            params.skipLock = true;
            // The 24L keeps the product in long arithmetic, so large day counts do not overflow
            // int. For example, 7 days gives 7 × 24 × 3600 × 1000 = 604,800,000 ms.
            params.oldInterval = strategy.cleanBizCacheTime * 24L * 3600 * 1000; //cleanBizCacheTime定义为天，需要转换成毫秒
            total += OldCacheCleaner.get().cleanOldCacheByParams(params);
        }
        return total;
    }

    @Override
    public int priority() {
        // Priority 14, next to the resource-type variant at 13.
        return 14;
    }
}

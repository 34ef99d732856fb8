/*
 * Cleans cache left from older versions only when cleanOldVersionSwitch in the cloud disk config
 * is exactly 1, passing false and cleanOldPeriod to OldCacheCleaner.cleanOldVerCache. It returns
 * the bytes that call reports, or 0 when the switch is off, and the incoming param is ignored.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.OldCacheCleaner;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;

/**
 * 升级版本后清理旧版本缓存
 * */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanOldVerStrategy extends BaseAutoCleanStrategy {

    @Override
    public int priority() {
        return PRIORITY_CLEAN_OLD_VER;
    }

    @Override
    public long doClean(APMAutoCleanParam cleanParam) {
        long totalClean = 0;
        //use cloud config first
        AutoCleanStrategy config = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        //clean old ver
        if (config.cleanOldVersionSwitch == 1) {
            totalClean += OldCacheCleaner.get().cleanOldVerCache(false, config.cleanOldPeriod);
        }
        return totalClean;
    }
}

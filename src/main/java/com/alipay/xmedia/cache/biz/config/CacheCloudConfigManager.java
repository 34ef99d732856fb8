/*
 * Registers three cloud configs (disk, clean strategy and clean switches) and serves their current
 * values to the cache code through one lazily built singleton. When the disk config changes, its
 * listener first runs an active clean for the listed single items and then rebuilds the expiry
 * white list. That list merges exact ids with every registered business id that matches a
 * configured prefix, and it goes to the disk cache. Callers are expected to call registerConfig
 * once before relying on cloud values.
 */
package com.alipay.xmedia.cache.biz.config;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.utils.WhiteSetUtils;
import com.alipay.xmedia.cache.api.clean.bean.APMActiveCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.SingleCleanItem;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.common.basicmodule.configloader.loader.APMConfigRegisterListener;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigRegister;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.thread.TaskService;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分层缓存云端配置统一入口，当缓存相关配置变更时，可以根据具体情况决策是否主动进行缓存清理
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CacheCloudConfigManager {
    private static final Logger mLogger = CleanUtils.getCacheCleanLog("CacheCloudConfigManager");

    private static final String CACHE_CONFIG = "AP_XMEDIA_DISK_CONFIG";
    private static final String DISK_CLEAN_STRATEGY_CONFIG = "APMULTIMEDIA_DISK_CACHE";
    private static final String CLEAN_CONFIG = "AP_XMEDIA_CLEAN_CONFIG";

    /**
     * Each register is created with a default instance, so the getters below return that default
     * rather than null before any cloud value arrives.
     */
    private ConfigRegister<DiskConf> mDiskConf;
    private ConfigRegister<StrategyConfig> mDiskCleanStrategyConf;
    private ConfigRegister<CleanConfig>    mCleanConf;

    private CacheCloudConfigManager() {
        mDiskConf = new ConfigRegister<>(CACHE_CONFIG, new DiskConf());
        mDiskCleanStrategyConf = new ConfigRegister<>(DISK_CLEAN_STRATEGY_CONFIG, new StrategyConfig());
        mCleanConf = new ConfigRegister<>(CLEAN_CONFIG, new CleanConfig());

        // Only the disk config gets a listener here. Strategy listeners come from callers through
        // registerStrategyConfigListener.
        mDiskConf.setConfigListener(new APMConfigRegisterListener<DiskConf>() {
            @Override
            public void onUpdateConfig(DiskConf diskConf) {
                // The clean runs before the white list is rebuilt, and both use the same updated
                // config.
                clearSpecifiedIdCache(diskConf.singleCleanItems);
                checkAndSetupCacheWhiteList();
            }
        });
    }

    /**
     * InnerClass is first loaded here, so the instance is built on first use, and JVM class
     * initialisation makes that happen once.
     */
    public static CacheCloudConfigManager getIns() {
        return InnerClass.mIns;
    }

    /**
     * Registers the strategy config, then the disk config, then the clean config.
     */
    public void registerConfig(){
        mDiskCleanStrategyConf.registerConfig();
        mDiskConf.registerConfig();
        mCleanConf.registerConfig();
    }

    public DiskConf getDiskConf() {
        return mDiskConf.getConfig();
    }

    public StrategyConfig getStrategyConfig() {
        return mDiskCleanStrategyConf.getConfig();
    }

    public void registerStrategyConfigListener(APMConfigRegisterListener<StrategyConfig> registerListener) {
        mDiskCleanStrategyConf.setConfigListener(registerListener);
    }

    public CleanConfig getCleanConf(){
        return mCleanConf.getConfig();
    }

    private void checkAndSetupCacheWhiteList(){
        // Off the main looper the work runs inline. On the main looper it goes to TaskService,
        // because the rebuild queries the disk cache for every business id.
        if (!AppUtils.inMainLooper()) {
            setupCacheWhiteList();
        } else {
            TaskService.INS.execute(new Runnable() {
                @Override
                public void run() {
                    setupCacheWhiteList();
                }
            });
        }
    }

    private void setupCacheWhiteList(){
        Set<String> whiteList = new HashSet<>();
        fillDiskCacheWhiteList(whiteList);
        // If the list is empty, the disk cache's white list is not set at all, so an earlier list
        // stays in place.
        if(!whiteList.isEmpty()){
            Set<String> buildInWhiteSet = WhiteSetUtils.addBuildInWhiteSet(whiteList);
            CacheService.getIns().getDiskCache().setupExpiredWhiteList(buildInWhiteSet);
        }
    }

    /**
     * Adds to the caller's set instead of returning one. Entries are split on commas with no
     * trimming, so "a, b" gives " b". For example, expiredPrefixWhiteList "img,vid" and registered
     * ids "img_chat" and "doc" add only "img_chat". The Set drops duplicates.
     */
    public void fillDiskCacheWhiteList(Set<String> whiteList){
        try {
            DiskConf config = getDiskConf();
            if (!TextUtils.isEmpty(config.expiredWhiteList)) {
                whiteList.addAll(Arrays.asList(config.expiredWhiteList.split(",")));
            }

            if (!TextUtils.isEmpty(config.expiredPrefixWhiteList)) {
                List<String> allRegisterBizList = CacheService.getIns().getDiskCache().queryAllBusiness();
                String[] prefixes = config.expiredPrefixWhiteList.split(",");
                for(String bizId:allRegisterBizList){
                    for(String prefix:prefixes){
                        if(bizId.startsWith(prefix)){
                            whiteList.add(bizId);
                        }
                    }
                }
            }
        }catch (Exception e){
            mLogger.w("fillDiskCacheWhiteList exception: " + e);
        }
    }

    /**
     * Wraps the config's single-item list into an active clean parameter and hands it to the
     * active clean manager.
     */
    private void clearSpecifiedIdCache(SingleCleanItem[] ActiveCleanParam){
        APMActiveCleanParam param = APMActiveCleanParam.newInstance()
                .setCleanParam(ActiveCleanParam)
                .build();
        CacheService.getIns().getActiveCacheCleanManager().doClean(param);
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {
        private static CacheCloudConfigManager mIns = new CacheCloudConfigManager();

        private InnerClass() {}
    }
}

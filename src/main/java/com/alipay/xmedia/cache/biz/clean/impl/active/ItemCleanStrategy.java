/*
 * Cleans individual disk-cache entries named in an active clean request. doClean checks the
 * request and strategy name, and submitCleanItems checks the cloud switch and schedules cleanItems
 * to run 10 seconds later on TaskService. cleanItems holds the lock on mToCleanMap while preCheck
 * rebuilds a deduplicated item map from the request. It then handles each item whose done flag is
 * not yet set in the "pref_clean" SharedPreferences, and sets that flag whether or not anything
 * was removed. Listener callbacks mark the start and end of a run that gets past preCheck.
 */
package com.alipay.xmedia.cache.biz.clean.impl.active;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanListener;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanStrategy;
import com.alipay.xmedia.cache.api.clean.bean.APMActiveCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.SingleCleanItem;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.thread.TaskService;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 依据设置的SingleCleanItem，整理出去重后待全量清理列表
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ItemCleanStrategy implements APMActiveCleanStrategy {
    private static final Logger logger = CleanUtils.getCacheCleanLog(ItemCleanStrategy.class.getSimpleName());

    /**
     * Created on the first preCheck and reused after that. It stores one boolean per item.key(),
     * so an item handled once is skipped on every later run, including runs after the process
     * restarts.
     */
    private SharedPreferences mPreferences;

    /**
     * Holds the current request's items keyed by item.key(). putIfAbsent keeps the first item when
     * two share a key. The map is also the lock that serializes whole cleanItems runs.
     */
    private final ConcurrentHashMap<String, SingleCleanItem> mToCleanMap = new ConcurrentHashMap<>();

    private APMActiveCleanListener mListener;

    /**
     * Keys handled by the last completed run. The set lives only in memory, so after a restart it
     * is empty and only the preference flags prevent repeated work.
     */
    private final Set<String> preExecutedSet = new HashSet<>();

    @Override
    public long doClean(APMActiveCleanParam param) {
        // Nothing is scheduled for a null request, an empty item array or another strategy's name.
        if (param != null && param.getSingleCleanItem() != null && param.getSingleCleanItem().length > 0 && strategyName().equals(param.getStrategyName())) {
            submitCleanItems(param.getSingleCleanItem());
        }

        // Returns 0 because the cleaning happens later on another thread; the real removal count
        // is reported only through onFinished.
        return 0;
    }

    @Override
    public void registerActiveCleanListener(APMActiveCleanListener listener) {
        mListener = listener;
    }

    @Override
    public int priority() {
        return 0;
    }

    @Override
    public String strategyName() {
        return "active_clean_strategy_item_match";
    }

    private void submitCleanItems(final SingleCleanItem[] items) {
        // 开关
        if (CacheCloudConfigManager.getIns().getDiskConf().singleCleanSwitch == 0) {
            return;
        }

        if (items == null || items.length <= 0) {
            return;
        }

        // 延迟异步执行
        TaskService.INS.schedule(new Runnable() {
            @Override
            public void run() {
                cleanItems(items);
            }
        }, 10000);
    }

    protected void cleanItems(SingleCleanItem[] items) {
        // 清除列表实际清除cache数目
        int removeCount;
        // The lock is needed because preCheck clears and refills the shared map, and two scheduled
        // runs could otherwise interleave.
        synchronized (mToCleanMap) {
            final long startTime = System.currentTimeMillis();

            // 前置检测
            if (preCheck(items)) {
                return;
            }

            if (mListener != null) {
                mListener.onStarted(strategyName());
            }
            logger.d("cleanSingleItem changedCount: " + mToCleanMap.size());
            DiskCache cache = CacheService.getIns().getDiskCache();
            removeCount = 0;
            // 遍历执行，一个失败不影响后续清除
            for (SingleCleanItem item : mToCleanMap.values()) {
                // 判断是否已经处理过
                if (!mPreferences.getBoolean(item.key(), false)) {
                    logger.d("cleanSingleItem item: " + item + ", enter..");
                    boolean removed = false;
                    // endTime -1 means the item has no deadline. With endTime 1000 and a current
                    // time of 1500, the item is not removed but is still flagged as done below.
                    if (-1 != item.endTime && System.currentTimeMillis() >= item.endTime) {
                        // 已超过截止时间，不再清理
                        removed = false;
                    } else {
                        // Without an md5 the entry is removed unconditionally by id.
                        if (TextUtils.isEmpty(item.md5)) {
                            removed = cache.remove(item.id);
                        } else {
                            removed = cleanWithMd5(cache, item);
                        }
                    }

                    // 实际清除数据++
                    if (removed) {
                        CleanUtils.logRemoveFile(logger, "cleanWithMD5 " + item.id);
                        removeCount++;
                    }

                    // 执行完成置标识位
                    mPreferences.edit()
                            .putBoolean(item.key(), true)
                            .apply();

                    logger.d("cleanSingleItem item: " + item + ", removed: " + removed + ", finished!!");
                }
            }

            // 执行完成之后，记录已执行的条目
            preExecutedSet.clear();
            preExecutedSet.addAll(mToCleanMap.keySet());

            logger.d("cleanSingleItem end, totalCost: " + (System.currentTimeMillis() - startTime));
        }

        // Runs outside the lock. removeCount counts only the entries where remove returned true.
        if (mListener != null) {
            mListener.onFinished(strategyName(), removeCount);
        }
    }

    /**
     * Returns true only when the file exists, its MD5 differs from item.md5 (case ignored) and
     * remove succeeds. A matching digest keeps the file. A missing file returns false. A hashing
     * exception is logged and reported through onError, and the method returns false.
     */
    private boolean cleanWithMd5(DiskCache cache, SingleCleanItem item) {
        //获取文件路径
        boolean removed = false;
        // The file path is derived from the item id by the disk cache itself.
        String path = cache.genPathByKey(item.id);
        if (XFileUtils.checkFile(path)) {
            try {
                //计算文件MD5
                String md5 = MD5Utils.getFileMD5String(new File(path));
                if (!item.md5.equalsIgnoreCase(md5)) {
                    //md5不相同
                    logger.d("cleanSingleItem item: " + item + ", md5 does not match! now md5: " + md5 + ", path: " + path);
                    removed = cache.remove(item.id);
                }
            } catch (Exception e) {
                logger.e(e, "check md5 error");
                if (mListener != null) {
                    mListener.onError(strategyName(), "check md5 error>" + e.getMessage());
                }
            }
        }

        return removed;
    }

    /**
     * 前置检测，所有条目均已经执行完毕，返回t，标识后续无需再执行其余操作
     *
     * @param items 清理条目
     * @return boolean
     */
    private boolean preCheck(SingleCleanItem[] items) {
        // The preference file is opened once and kept for all later runs.
        if (mPreferences == null) {
            mPreferences = AppUtils.getApplicationContext().getSharedPreferences("pref_clean",
                    Context.MODE_PRIVATE);
        }
        // Clearing first makes the map hold only this request's items. Items with an empty id are
        // dropped.
        mToCleanMap.clear();
        for (SingleCleanItem item : items) {
            // id必须不为空
            if (!TextUtils.isEmpty(item.id)) {
                mToCleanMap.putIfAbsent(item.key(), item);
            }
        }

        // 全部执行完成，无需再次执行
        return preExecutedSet.containsAll(mToCleanMap.keySet());
    }
}

package com.alipay.xmedia.cache.api.clean.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Reports a cache query. The map passed to onQueryFinish has one APMCacheResult per bizType key.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMCacheQueryCallback {
    /**
     * on query start
     */
    void onStartQuery();

    /**
     * on query process cache item
     * @param record        process cache item count
     */
    void onQueryProgress(int record);

    /**
     * on query error
     * @param error
     */
    void onQueryError(String error);

    /**
     * on query finish
     * @param map           map key=bizType, value is statistic info
     */
    void onQueryFinish(Map<String, APMCacheResult> map);
}

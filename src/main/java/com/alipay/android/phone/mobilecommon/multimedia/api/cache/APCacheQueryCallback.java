package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Query cache callback
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public interface APCacheQueryCallback {
    /**
     * on start query
     */
    public void onStartQuery();

    /**
     * on query finished
     * @param resultMap the result map, key is businessId and value is the APCacheResult
     */
    public void onQueryFinish(Map<String, APCacheResult> resultMap);

    /**
     * Reports a failed query with a message instead of a result map.
     */
    public void onQueryError(String errorMsg);

    /**
     * Reports progress while a query is running.
     */
    public void onQueryProgress(int progress);
}

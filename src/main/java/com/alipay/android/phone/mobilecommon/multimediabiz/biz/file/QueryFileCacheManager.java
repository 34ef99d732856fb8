/*
 * Keeps a process-wide in-memory cache of file query results, keyed by string, shared through a
 * lazily created singleton. Both put and getFileQuery read the query cache config on each call.
 * Turning the switch off stops new entries and makes lookups miss, but existing entries stay until
 * they are evicted or trimmed. Lookups also only succeed on the main looper, while put and
 * trimToSize work from any thread.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.config.QueryCacheConf;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class QueryFileCacheManager {
    private static final String TAG = "QueryFileCacheManager";
    // instance
    private static QueryFileCacheManager mInstance;

    // lru cache
    private LruCache<String, APFileQueryResult> mFileQueryLruCache = null;

    // construction
    private QueryFileCacheManager() {
        // init
        mFileQueryLruCache = new LruCache<String, APFileQueryResult>(120) {
            @Override
            protected int  sizeOf(String key, APFileQueryResult value) {
                // Each entry counts as 1, so the 120 limit is an entry count, not bytes; a 121st
                // distinct key evicts the least recently used entry.
                return 1;
            }
        };
    }
    
    public static QueryFileCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (QueryFileCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new QueryFileCacheManager();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * 增加一个缓存对象。
     */
    public void put(String cacheKey, APFileQueryResult queryResult) {
        // param check
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        // check cache switch
        QueryCacheConf queryCacheConf = getConf();
        if(!queryCacheConf.getQueryFileSwitch()){
            return;
        }

        // queryResult must be non-null, since its path is read for this log before the entry is
        // stored.
        Logger.P(TAG, "put file query key=" + cacheKey + ";result=" + queryResult.path);
        mFileQueryLruCache.put(cacheKey, queryResult);
    }

    /**
     * 获取缓存并返回
     * @return 如果获取不到缓存,会返回空
     */
    public APFileQueryResult getFileQuery(String cacheKey) {
        // param check
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        // check cache switch
        QueryCacheConf queryCacheConf = getConf();
        if(!queryCacheConf.getQueryFileSwitch()){
            return null;
        }

        //子线程中不能获取
        if(!AppUtils.inMainLooper()){
            // Off the main looper this reports a miss even when the key is cached.
            return null;
        }

        return mFileQueryLruCache.get(cacheKey);
    }

    /**
     * trim lru size
     * 
     * @param maxSize 小于0时,会全部清除
     */
    public void trimToSize(int maxSize) {
        // Because every entry has size 1, maxSize is an entry count: trimToSize(50) evicts least
        // recently used entries until 50 remain.
        mFileQueryLruCache.trimToSize(maxSize);
    }

    /**
     * 获取缓存配置
     */
    public QueryCacheConf getConf(){
        // Fetched again on every call, so config changes apply to the next put or lookup.
        return ConfigUtils.getQueryCacheConf();
    }

}

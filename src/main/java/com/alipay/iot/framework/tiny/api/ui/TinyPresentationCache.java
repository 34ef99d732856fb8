/*
 * Holds at most one TinyPresentation, keyed by mini-program appId, in a singleton shared across
 * callers. push replaces whatever was cached, while contain, get and remove look the entry up by
 * appId; contain and remove treat a null or empty appId as a miss instead of querying the map.
 */
package com.alipay.iot.framework.tiny.api.ui;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于微件缓存
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyPresentationCache {

    public static TinyPresentationCache instance = null;
    public static String TAG = TinyPresentationCache.class.getSimpleName();
    /**
     * ConcurrentHashMap rejects null keys and values, so push and get throw NullPointerException
     * for a null appId, and push does the same for a null presentation.
     */
    public Map<String, TinyPresentation> tinyPresentationMap = new ConcurrentHashMap<String, TinyPresentation>();

    private TinyPresentationCache() {
    }

    public static TinyPresentationCache getInstance() {
        if (instance == null) {
            synchronized (TinyPresentationCache.class) {
                if (instance == null) {
                    instance = new TinyPresentationCache();
                }
            }
        }
        return instance;
    }

    /**
     * 是否缓存了指定TinyPresentation
     *
     * @param tinyAppid 小程序appId
     * @return 是否包含
     */
    public boolean contain(String tinyAppid) {
        boolean isContain = false;
        if (!TextUtils.isEmpty(tinyAppid)) {
            isContain = tinyPresentationMap.containsKey(tinyAppid);
        }
        BioLog.i(TAG, "[contain] tinyAppid=" + tinyAppid + ",isContain=" + isContain);
        return isContain;
    }

    /**
     * 存储TinyPresentation，会先清空已有缓存
     *
     * @param tinyAppid 小程序appId
     * @param it 要缓存的TinyPresentation
     */
    public void push(String tinyAppid, TinyPresentation it) {
        // Clearing before the put keeps the cache to a single entry: pushing "a" then "b" leaves
        // only "b", so contain("a") turns false.
        if (tinyPresentationMap.size() > 0) {
            tinyPresentationMap.clear();
        }
        tinyPresentationMap.put(tinyAppid, it);
        BioLog.i(TAG, "[push] tinyAppid=" + tinyAppid + ",it=" + it);
    }

    /**
     * 删除指定TinyPresentation
     *
     * @param tinyAppid 小程序appId
     */
    public TinyPresentation remove(String tinyAppid) {
        // Returns the removed presentation, or null when the appId is empty or was not cached.
        return TextUtils.isEmpty(tinyAppid) ? null : tinyPresentationMap.remove(tinyAppid);
    }

    /**
     * 获取指定TinyPresentation
     *
     * @param tinyAppid 小程序appId
     */
    public TinyPresentation get(String tinyAppid) {
        TinyPresentation it = tinyPresentationMap.get(tinyAppid);
        BioLog.i(TAG, "[get] tinyAppid=" + tinyAppid + ",it=" + it);
        return it;
    }

    /**
     * 空实现
     */
    public void forceClear() {

    }

}

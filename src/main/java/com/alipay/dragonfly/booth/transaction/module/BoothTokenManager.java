/*
 * Keeps one shared list of at most five token strings behind a lazily created singleton. Callers
 * record, test, remove and clear tokens, and every method locks on the instance and logs its
 * input.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class BoothTokenManager {
    private final String TAG = BoothTokenManager.class.getSimpleName();
    private static BoothTokenManager _instance;
    List<String> tokenCache = new ArrayList<>();

    private BoothTokenManager() {
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check under the class
     * lock stops racing threads from each creating one.
     */
    public static BoothTokenManager getInstance(){
        if (_instance == null) {
            synchronized (BoothTokenManager.class) {
                if (_instance == null) {
                    _instance = new BoothTokenManager();
                }
            }
        }
        return _instance;
    }

    public synchronized boolean contain(String token) {
        BioLog.i(TAG, "[contain] token=" + token);
        return tokenCache.contains(token);
    }

    public synchronized boolean add(String token) {
        BioLog.i(TAG, "[add] token=" + token);
        // 最多缓存5个，超出时移除最早的
        if (tokenCache.size() >= 5) {
            // Eviction runs before the add, so the size stays at most five: holding A to E, add(F)
            // drops A and leaves B to F. Duplicates are stored again, and remove deletes only the
            // first copy.
            tokenCache.remove(0);
        }
        return tokenCache.add(token);
    }

    public synchronized boolean remove(String token) {
        BioLog.i(TAG, "[remove] token=" + token);
        return tokenCache.remove(token);
    }

    public synchronized void clear() {
        BioLog.i(TAG, "[clear] ");
        tokenCache.clear();
    }
}

/*
 * Routes calls coming from the Python side to a Java handler chosen by a string prefix. On the
 * first distribute call it fills a prefix-to-node map from whichever manager singletons exist at
 * that moment. Each call then looks up the node and passes the method name and parameters to its
 * process method, returning that result.
 */
package com.alipay.iot.middleware.clientaibiz.impl;

import com.alipay.iot.middleware.clientaibiz.base.ScreenDisplay;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IClientAIPythonDispatcherNode;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IClientAIPythonMethodDispatcher;
import com.alipay.iot.middleware.clientaibiz.internalapi.DataCollectionManager;
import com.alipay.iot.middleware.clientaibiz.store.CacheManager;
import com.alipay.iot.middleware.clientaibiz.store.StoreManager;
import com.alipay.iot.middleware.clientaibiz.store.PelsafenAIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class ClientAIPythonMethodDispatcher implements IClientAIPythonMethodDispatcher {

    private static final String TAG = "ClientAIPythonMethodDispatcher";

    private static volatile ClientAIPythonMethodDispatcher sInstance = new ClientAIPythonMethodDispatcher();
    /**
     * Prefixes are store, cache, screenDisplay, pelsafen and dataCollection, and only init writes
     * to this map.
     */
    private Map<String, IClientAIPythonDispatcherNode> nodeMap = new HashMap<>();
    private AtomicBoolean isInited = new AtomicBoolean(false);

    public static ClientAIPythonMethodDispatcher getInstance () {
        return sInstance;
    }

    private void init() {
        if (!isInited.get()) {
            // 只注册已经创建好实例的节点
            if (null != StoreManager.getInstance()) {
                nodeMap.put("store", StoreManager.getInstance());
            }
            if (null != CacheManager.getInstance()) {
                nodeMap.put("cache", CacheManager.getInstance());
            }
            if (null != ScreenDisplay.getInstance()) {
                nodeMap.put("screenDisplay", ScreenDisplay.getInstance());
            }

            if (PelsafenAIManager.getInstance() != null) {
                nodeMap.put("pelsafen", PelsafenAIManager.getInstance());
            }

            if (DataCollectionManager.getInstance() != null) {
                nodeMap.put("dataCollection", DataCollectionManager.getInstance());
            }

            // Once this flag is set, init does not run again, so a manager created after the first
            // distribute call never gets a prefix.
            isInited.compareAndSet(false, true);
        }
    }

    @Override
    public Object distribute(String prefix, String method, Map params) {
        if (!isInited.get()) {
            init();
        }

        // Example: distribute("cache", m, p) calls CacheManager's process(m, p). An unknown
        // prefix, or one whose manager was absent at init, yields null.
        IClientAIPythonDispatcherNode node = nodeMap.get(prefix);
        if (node == null) {
            return null;
        }
        return node.process(method, params);
    }
}

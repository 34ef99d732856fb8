package com.alipay.iot.middleware.network.api;

import android.content.Context;

/**
 * The network module: set-up of the app and device info, logging context and traffic statistics.
 * The implementation (NetworkManagerImpl) is loaded by name.
 */
public abstract class NetworkManager {
    private static volatile NetworkManager instance;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    try {
                        instance = (NetworkManager) Class.forName("com.alipay.iot.middleware.network.biz.NetworkManagerImpl")
                                .getConstructor().newInstance();
                    } catch (Throwable t) {
                        android.util.Log.e("NetworkManager", "failed to create instance", t);
                    }
                }
            }
        }
        return instance;
    }

    public abstract void init(Context context, boolean debug);

    public abstract void setUserId(String userId);

    public abstract void initTraffic(Context context);
}

/*
 * Upload scheduler whose callback list is static, so every instance shares one set of
 * registrations and any instance's triggerUpload notifies them all.
 */
package com.alipay.zoloz.middleware.health.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default scheduler implement, every trigger will notify all current registered callbacks
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class DefaultUploadScheduler implements UploadScheduler {
    /**
     * Shared by all instances: a callback registered through one instance is still reached by a
     * trigger sent through another.
     */
    private static List<Callback> sGlobalCallbackList = new CopyOnWriteArrayList<>();

    @Override
    public void triggerUpload() {
        for (Callback callback : sGlobalCallbackList) {
            callback.onNotifyNeedUpload();
        }
    }

    @Override
    public void registerForUploadNotification(Callback callback) {
        sGlobalCallbackList.add(callback);
    }

    @Override
    public void unregisterForUploadNotification(Callback callback) {
        // Removing a callback that is not registered just returns false and is ignored.
        sGlobalCallbackList.remove(callback);
    }
}

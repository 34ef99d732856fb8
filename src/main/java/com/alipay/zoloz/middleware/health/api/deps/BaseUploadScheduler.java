/*
 * Instance-level upload scheduler: callbacks go into a copy-on-write list, and triggerUpload calls
 * onNotifyNeedUpload on each one in registration order.
 */
package com.alipay.zoloz.middleware.health.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.base.Checker;

import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class BaseUploadScheduler implements UploadScheduler {
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void registerForUploadNotification(Callback callback) {
        // There is no duplicate check, so a callback added twice is notified twice per trigger and
        // needs two unregisters.
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterForUploadNotification(Callback callback) {
        boolean removed = mCallbacks.remove(callback);
        Checker.HM_CHECK(removed, "callback not regitered");
    }

    @Override
    public void triggerUpload() {
        // Iterates a snapshot, so callbacks may unregister during notification without disturbing
        // the loop.
        for (Callback callback : mCallbacks) {
            callback.onNotifyNeedUpload();
        }
    }
}

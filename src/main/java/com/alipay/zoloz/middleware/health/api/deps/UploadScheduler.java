/*
 * Contract for deciding when uploads happen: listeners register a Callback, and triggerUpload
 * tells the registered callbacks that an upload is needed.
 */
package com.alipay.zoloz.middleware.health.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 上传调度器（比如多久去上传一次），用户可实现自己的上传调度器，或者使用缺省的调度器
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface UploadScheduler {
    /**
     * Receives onNotifyNeedUpload; both schedulers in this package call it synchronously on the
     * thread that calls triggerUpload.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
    interface Callback {
        /**
         * 需要开始上传的通知
         */
        void onNotifyNeedUpload();
    }

    /**
     * 手动触发上传
     */
    void triggerUpload();

    /**
     * 注册上传回调
     * @param callback 回调
     */
    void registerForUploadNotification(Callback callback);

    /**
     * 取消上传回调
     * @param callback 回调
     */
    void unregisterForUploadNotification(Callback callback);
}

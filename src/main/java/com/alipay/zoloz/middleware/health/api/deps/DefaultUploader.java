/*
 * Uploader that sends nothing. Each start call logs its arguments and, when a callback is given,
 * reports success at once on the calling thread; stopUpload only logs.
 */
package com.alipay.zoloz.middleware.health.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class DefaultUploader implements StatUploaderInterface{
    private static final String TAG = "DefaultUploader";

    @Override
    public void startUpload(String sessionId, PerfStat perfStat, Callback callback) {
        // perfStat must be non-null, since toJsonString is called on it before anything else.
        HM_LOG.d(TAG, "startUpload called with " + perfStat.toJsonString());
        if (callback != null) {
            callback.onUploadSuccess(sessionId);
        }
    }

    @Override
    public void startUploadTypeDetail(String sessionId, String perfType, String extra, Callback callback) {
        HM_LOG.d(TAG, "startUploadTypeDetail() called with: sessionId = [" + sessionId + "], type = [" + perfType + "], detailsJson = [" + extra + "], callback = [" + callback + "]");
        // Detail uploads also report through onUploadSuccess; onUploadDetailSuccess is not called
        // here.
        if (callback != null) {
            callback.onUploadSuccess(sessionId);
        }
    }

    @Override
    public void stopUpload(String sessionId, boolean removePendingTasks) {
        HM_LOG.d(TAG, "shutdown() called with: cancelPendingTask = [" + removePendingTasks + "]");
    }
}

package com.alipay.zoloz.middleware.health.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;

/**
 * 上传器接口，由用户提供，或者使用缺省的上传器
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface StatUploaderInterface {
    /**
     * One callback type serves both upload kinds, and every result carries the sessionId passed to
     * the start call. The Detail variants also carry the upload type, so a caller can tell which
     * detail upload finished. Error results add a code and a message for the failure.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
    interface Callback {

        /**
         * 上传成功
         * @param sessionId 唯一的会话id
         */
        void onUploadSuccess(String sessionId);

        /**
         * 上传失败
         * @param sessionId 唯一的会话id
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onUploadError(String sessionId, int errorCode, String errorMessage);

        /**
         * 上传成功
         * @param sessionId 唯一的会话id
         * @param type 上传类型
         */
        void onUploadDetailSuccess(String sessionId, String type);

        /**
         * 上传错误
         * @param sessionId 唯一的会话id
         * @param type 上传类型
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onUploadDetailError(String sessionId, String type, int errorCode, String errorMessage);
    }

    /**
     * 开始上传详细数据
     *
     * @param sessionId 唯一的会话id
     * @param type 上传的类型
     * @param detailsJson 详细数据
     * @param callback 回调
     */
    void startUploadTypeDetail(String sessionId, String type, String detailsJson, Callback callback);

    /**
     * 开始上传
     * @param sessionId 唯一的会话id
     * @param perfStat 数据
     * @param callback 回调
     */
    void startUpload(String sessionId, PerfStat perfStat, Callback callback);

    /**
     * 停止上传，可以做一些清理工作
     * @param sessionId 唯一的会话id
     * @param cancelPendingTask 是否取消旧的任务
     */
    void stopUpload(String sessionId, boolean cancelPendingTask);
}

package com.alipay.android.iot.iotsdk.transport.dtn.upload.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <b>描述: </b>: 文件上传状态通知接口
 * <p>
 * <b>功能: </b>: 上传进度更新 / 文件上传成功 / 文件上传失败通知
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public interface IoTUploadCallback {

    /**
     * 文件上传进度更新通知
     *
     * @param taskid 请求发射分配的请求id
     * @param wholeSize 上传文件总大小
     * @param percent 上传进度百分比
     */
    void onProgressUpdate(int taskid, long wholeSize, int percent);

    /**
     * 文件上传成功通知
     *
     * @param taskid 请求发射分配的请求id
     * @param fileId 文件id
     */
    void onSuccess(int taskid, String fileId);

    /**
     * 文件上传失败通知
     *
     * @param taskid 请求发射分配的请求id
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    void onFailed(int taskid, int errCode, String errMsg);

}

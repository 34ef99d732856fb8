package com.alipay.android.iot.iotsdk.transport.dtn.upload.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <b>描述: </b>: 新增和取消文件上传服务
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public interface IoTUploadService {

    /**
     * 添加一个文件上传的任务
     *
     * @return 文件上传请求的任务id
     */
    int addUploadTask(IoTUploadRequest uploadRequest);

    /**
     * 取消一个文件上传的任务
     * @param taskid 文件上传请求的ID
     */
    void cancelUploadTask(int taskid);

}

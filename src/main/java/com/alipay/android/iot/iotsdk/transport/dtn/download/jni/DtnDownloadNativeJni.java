package com.alipay.android.iot.iotsdk.transport.dtn.download.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <b>描述: </b>: 下载任务请求和取消 jni 接口
 * <p>
 * <b>功能: </b>: 下载任务的新增和取消
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public class DtnDownloadNativeJni {

    /**
     * 添加下载任务
     */
    public static native int addTask(DtnDownloadRequestModel requestModel);

    /**
     * 取消下载任务
     */
    public static native void cancelTask(int taskId);

}

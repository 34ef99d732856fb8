/*
 * Hands out one shared IoTUploadService, building an IoTUploadServiceImpl on the first call and
 * returning that same object afterwards.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.api;

import com.alipay.android.iot.iotsdk.transport.dtn.upload.biz.IoTUploadServiceImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <b>描述: </b>: 上传服务实例获取工厂类
 * <p>
 * <b>功能: </b>: 获取文件上传实例服务接口
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public class IoTUploadFactory {

    /**
     * Null until the first getUploadService call; nothing here clears it.
     */
    private static IoTUploadService mUploadService;

    public static IoTUploadService getUploadService() {
        if(mUploadService != null) {
            return mUploadService;
        } else {
            // The lock plus re-check lets only one thread construct the service, which matters
            // because construction registers the native upload listener.
            synchronized (IoTUploadFactory.class) {
                if (mUploadService != null) {
                    return mUploadService;
                } else {
                    mUploadService = new IoTUploadServiceImpl();
                }
            }
        }
        return mUploadService;
    }
}

/*
 * Plain mutable holder for one upload request. When DtnUtils.convertModel fills it, memoryData
 * chooses whether content or filePath carries the payload.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DtnUploadRequestModel {
    public String traceid;
    public String bizType;
    public String subBizType;
    public String[] headerString;
    public String filePath;
    public int timeout;

    public boolean memoryData = false;
    public byte[] content;
}

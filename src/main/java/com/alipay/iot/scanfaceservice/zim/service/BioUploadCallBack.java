package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Receives the server's reply to an upload.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public interface BioUploadCallBack {
    boolean onResponse(BioUploadResult result);
}

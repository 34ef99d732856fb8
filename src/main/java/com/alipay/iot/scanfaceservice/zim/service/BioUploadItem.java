package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One upload of face data: the verification's ids, the encoded blob and log, and how it is sent.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioUploadItem {
    public String zimId;
    public String bizId;
    public String bisToken;
    public String sessionId;
    public String tag;
    public byte[] content;
    public byte[] panoDigest;
    public byte[] log;
    public String picIndex;
    public String extInfo;
    public boolean postMultiplex;
    public boolean isNeedSendResponse;
}

package com.alipay.iot.scanfaceservice.api.zface.local;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The encoded face data of a verification (the blob and its panorama digest).
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BlobInfo {
    public byte[] content;
    public byte[] panoDigest;
    public boolean isUTF8;

    public BlobInfo(byte[] content, byte[] panoDigest, boolean isUTF8) {
        this.content = content;
        this.panoDigest = panoDigest;
        this.isUTF8 = isUTF8;
    }
}

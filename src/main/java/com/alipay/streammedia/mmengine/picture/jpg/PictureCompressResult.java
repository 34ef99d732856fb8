/*
 * Plain holder for a compression outcome: output size, produced bytes and a return code, all as
 * public fields.
 */
package com.alipay.streammedia.mmengine.picture.jpg;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 图片压缩返回结果
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PictureCompressResult {

    public int dstWidth;

    public int dstHeight;

    public byte[] data;

    public int retCode;
}

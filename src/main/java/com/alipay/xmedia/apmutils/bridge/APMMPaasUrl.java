package com.alipay.xmedia.apmutils.bridge;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.url.Request;

/**
 * mpaas  url
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMMPaasUrl {
    /**
     * 获取图片地址
     *
     * @param type    图片类型 jpg  webp png
     */
    String genDlImageAftsUrl(String bizId, String imageId, String type);

    /**
     * 获取文件地址
     */
    String genFileDlAftsUrl(String bizId, String fileId);

    /**
     * 构建url
     */
    public String buildUrl(String hostKey, Request request);

    /**
     * 是否是MPaas的域
     */
    boolean isMPaasHost();
}

package com.alipay.xmedia.serviceapi.download;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

import java.util.concurrent.Future;

/**
 * @desc: 定义提供下载能力
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.alipayadapter.transfer.AlipayDownloader")
public interface APMDownloader<D> {
    /**
     * 添加下载任务
     * @param downLoadParam 下载任务参数
     * @return
     */
    Future<?> addDownload(D downLoadParam);
}

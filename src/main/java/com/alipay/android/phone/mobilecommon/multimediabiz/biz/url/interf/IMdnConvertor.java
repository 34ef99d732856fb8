package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 分布式媒体资源的url连接 生成
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface IMdnConvertor {
    /**
     * @param fileId  文件id
     * @param bizType 业务类型
     * @return 文件访问链接
     */
    public String genFileUrl(String fileId, String bizType);

    /**
     * @param fileId  文件id
     * @param zoom    缩放参数
     * @param bizType 业务类型
     * @return 图片访问链接
     */
    public String genImageUrl(String fileId, String zoom, String bizType);
}

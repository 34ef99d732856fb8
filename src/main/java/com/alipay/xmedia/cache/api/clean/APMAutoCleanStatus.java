package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 自动清理状态回调接口
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMAutoCleanStatus {

    /**
     * 查询外部是否请求中断自动清理
     *
     * @return 是否中断
     */
    boolean isInterrupt();
}

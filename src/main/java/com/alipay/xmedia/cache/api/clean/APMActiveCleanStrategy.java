package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMActiveCleanParam;

/**
 * 主动清理接口
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMActiveCleanStrategy extends APMCleanStrategy{

    /**
     * 执行清理
     *
     * @param param 主动清理传参
     * @return 清理大小
     */
    long doClean(APMActiveCleanParam param);

    /**
     * 注册清理监听器
     *
     * @param listener 主动清理监听
     */
    void registerActiveCleanListener(APMActiveCleanListener listener);
}

package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;

/**
 * APM自动清理
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMAutoCleanStrategy extends APMCleanStrategy{

    /**
     * 执行清理
     *
     * @param param 自动清理传参
     * @return 清理大小
     */
    long doClean(APMAutoCleanParam param);

    /**
     * 区分是固定间隔时间策略还是单次执行
     *
     * @return true 固定间隔时间策略
     *         false 单次执行
     */
    boolean needIntervalClean();
}

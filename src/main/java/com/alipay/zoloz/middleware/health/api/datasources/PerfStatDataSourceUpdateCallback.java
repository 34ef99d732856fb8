/*
 * Single-method callback that a data source invokes when a requested data update has finished.
 */
package com.alipay.zoloz.middleware.health.api.datasources;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface PerfStatDataSourceUpdateCallback {
    /**
     * 数据更新结束的回调
     */
    void onUpdateFinish();
}

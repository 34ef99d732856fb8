/*
 * Callback for data source changes: onChanged receives the PerfStatDataSourceInterface instance
 * whose data changed, so an observer can react to that one source.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceInterface;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface PerfStatDataSourceObserver {
    void onChanged(PerfStatDataSourceInterface dataSource);
}

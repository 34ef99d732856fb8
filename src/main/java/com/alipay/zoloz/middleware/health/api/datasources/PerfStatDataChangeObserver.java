/*
 * Callback interface that is told the data stored under a given string id has been updated.
 */
package com.alipay.zoloz.middleware.health.api.datasources;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface PerfStatDataChangeObserver {
    /**
     * 指定id对应的数据有更新
     * @param id 数据id
     */
    void onChange(String id);
}

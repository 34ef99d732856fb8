/*
 * Single-method callback that is handed a PerfStat, declared for when that stat reaches its
 * maximum number of children.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface OnMaxChildrenSizeReachedCallback {
    void onReachedMaxSize(PerfStat stat);
}

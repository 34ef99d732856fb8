/*
 * Business categories for collected records; each carries a fixed integer code from 1 to 5, which
 * Collection passes to the native writer through getBizType.
 */
package com.alipay.android.iot.iotsdk.transport.coll.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/*
 * 自定义日志采集的业务类型
 */
@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public enum CollBizType {

  PERFORMANCE(1),   // 性能
  BEHAVIOR(2),      // 行为
  NETWORK(3),       // 网络
  CRASH(4),         // 崩溃
  INSPECT(5);       // 巡检

  public final int bizType;

  public final int getBizType() {
    return bizType;
  }

  CollBizType(int bizType) {
    this.bizType = bizType;
  }
}

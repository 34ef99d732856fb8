package com.alipay.android.iot.iotsdk.transport.coll.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 有序数据结构，用于采集需要动态设置key val的情况
 * eg:
 * {key: CPU, val: "60%"},
 * {key: MEM, val: "100M"},
 * {key: CPU, Val: "high"}
 *
 * **/

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CollPair {
  /**
   * Pairs travel as an ordered array, so the same key may appear more than once, as in the CPU
   * example above.
   */
  public String key;
  public String val;
}

/*
 * Plain configuration holder passed to the native init and set-config calls; it stores the
 * platform as an enum ordinal rather than as the enum itself.
 */
package com.alipay.android.iot.iotsdk.transport.coll.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CollCfg {

  // NOTE: 在native更新版本时，需要把本枚举类与c++侧的定义作对齐验证
  @MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
  public enum CollPlatform {
    Linux,
    Android,
    Windows
  }

  // CollPlatform 的序号
  public int platform;

  public String version;

  public String utdid;

  // 设备SN
  public String sn;

  // 产品ID
  public String appid;

  // 采集数据存储位置
  public String dir;

  // 公钥
  public String pubkey;

  public CollCfg() {

  }

  public CollCfg(CollPlatform platformArg, String versionArg, String utdidArg, String snArg, String appidArg, String dirArg, String pubkeyArg) {
      // The ordinal gives Linux 0, Android 1 and Windows 2, so reordering CollPlatform changes the
      // number native code receives; platformArg must be non-null because its ordinal is read.
      this.platform = platformArg.ordinal();
      this.version = versionArg;
      this.utdid = utdidArg;
      this.sn = snArg;
      this.appid = appidArg;
      this.dir = dirArg;
      this.pubkey = pubkeyArg;
  }
}

package com.alipay.iot.middleware.device.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public final class R {
  @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
  public static final class string {
    public static final int app_name = 2130837504;
  }
}

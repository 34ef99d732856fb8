package com.alipay.iot.middleware.clientai.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class R {
  private R() {}
  
  @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
  public static final class string {
    private string() {}
    
    public static final int bundle_app_name = 0x7f010000;
  }
}

package com.alipay.nebulaframework;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", Level = "container", ExportJarName = "unknown", Product = "容器") 
public final class R {
  @MpaasClassInfo(BundleName = "iot-framework-h5container", Level = "container", ExportJarName = "unknown", Product = "容器") 
public static final class id {
    public static final int title = 0x360a0035;
  }
}

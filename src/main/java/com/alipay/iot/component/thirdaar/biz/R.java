package com.alipay.iot.component.thirdaar.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Auto generated code!!! Do not modify.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-common-thirdaar", Level = "lib", Product = "库")
public final class R {
  private R() {
  }

  @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-common-thirdaar", Level = "lib", Product = "库")
  public static final class string {
      private string() {
      }

      /**
       * Bundle默认AppName
       */
      public static final int bundle_app_name = 0x1d050001;
  }
}

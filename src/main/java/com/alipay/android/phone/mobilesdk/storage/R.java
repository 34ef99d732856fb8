package com.alipay.android.phone.mobilesdk.storage;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
public final class R {

  private R() { }
}

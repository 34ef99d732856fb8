package com.alipay.android.phone.mobilecommon.multimedia;

import com.alipay.mobile.framework.MpaasClassInfo;

/**  Automatically generated file. DO NOT MODIFY */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public final class R {

}

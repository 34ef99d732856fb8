package com.alipay.android.phone.dexpatch;

import com.alipay.mobile.framework.MpaasClassInfo;

/**  Automatically generated file. DO NOT MODIFY */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-framework-cloudfix")
public final class R {

}

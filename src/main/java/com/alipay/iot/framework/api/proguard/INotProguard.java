package com.alipay.iot.framework.api.proguard;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 不需要混淆的类
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface INotProguard {
}

package com.alipay.dragonfly.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 标记接口，继承于此接口的不能被混淆
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface INotProguard {

}

package com.alipay.dragonfly.framework.mvp;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 基MVP的View
 *
 * 这是针对app中所有view的一个统一接口
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface MvpView {
}

/*
 * Single-method interface, so it can be implemented as a lambda; check() reports pass or fail as a
 * boolean.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用于自定义检验so是否合法.
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface SoSignCheck {

    boolean check();
}

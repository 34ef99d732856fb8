/*
 * Declares an empty interface with no methods or constants.
 */
package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PelsafenAttr {
}

/*
 * Declares no fields or methods, and shares its simple name with the qr package's SoLoadLock, so
 * code using both must name one by its full package.
 */
package com.alipay.streammedia.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoLoadLock {

}

/*
 * Declares no fields, constants or methods, and carries no data.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class TransCode {
}

/*
 * Empty abstract base type with no fields or methods of its own.
 */
package iot.alg.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class PelsafenBase {
}

/*
 * Declares ScanApi2, an interface with no methods or constants.
 */
package app.scan.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
public interface ScanApi2 {
}

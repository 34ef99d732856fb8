/*
 * Marker interface with no methods; VerifyResultDecision implements it.
 */
package app.verify.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public interface VerifyDecision {
}

/*
 * Empty request type; createQuavoRioSession builds it without reading any JSON key.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CreateSessionRequest {
}

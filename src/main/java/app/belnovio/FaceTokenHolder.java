/*
 * Holds one string value in a public mutable field, with no logic or checks.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class FaceTokenHolder {
    public String value;
}

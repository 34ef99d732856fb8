/*
 * Plain data holder for a code, a message and a name, all strings.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioInfo {
    public String code;
    public String message;
    public String name;
}

/*
 * Carries a name, a value and an optional extra string, with hasExtra recording whether extra is
 * set.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class FaceVerifyInfo {
    public String value;
    public String extra;
    public boolean hasExtra;
    public String name;
}

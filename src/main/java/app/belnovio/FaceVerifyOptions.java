/*
 * Plain holder for one string value and three independent boolean flags, with no parsing or logic.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceVerifyOptions {
    public String value;
    public boolean firstOption;
    public boolean secondOption;
    public boolean thirdOption;
}

/*
 * Plain holder for a single name and value pair, with no behavior of its own.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ApiParam {
    public String name;
    public String value;
}

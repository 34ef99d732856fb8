/*
 * Plain data holder for an enabled flag, an integer index and a text label.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioConfig {
    public boolean enabled;
    public int index;
    public String label;
}

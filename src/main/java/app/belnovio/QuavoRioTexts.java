/*
 * Holds a primary and a secondary string, each with a has* flag telling whether it was supplied.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class QuavoRioTexts {
    public String primaryText;
    public boolean hasPrimaryText;
    public String secondaryText;
    public boolean hasSecondaryText;
}

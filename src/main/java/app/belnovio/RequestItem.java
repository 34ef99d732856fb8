/*
 * One group/item pair from a batch request; hasItem tells an absent item apart from an empty or
 * null one.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RequestItem {
    public String group;
    public String item;
    public boolean hasItem;
}

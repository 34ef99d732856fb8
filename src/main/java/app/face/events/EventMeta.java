/*
 * Plain holder of a label and a count that starts at zero, with no behavior.
 */
package app.face.events;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EventMeta {
    public String label;
    public int count = 0;
}

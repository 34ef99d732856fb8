/*
 * Plain holder for a title, a timestamp and a map of string extras; it has no behaviour.
 */
package app.quavorio.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ExtraInfo {
    public String title;
    public long timestamp;
    public Map<String, String> extras;
}

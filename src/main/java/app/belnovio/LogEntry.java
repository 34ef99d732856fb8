/*
 * Groups an enabled flag, an integer level and a message as public mutable fields, with no logic.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class LogEntry {
    public boolean enabled;
    public int level;
    public String message;
}

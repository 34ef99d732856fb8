/*
 * Scan options with no logic; extras starts as a fresh ScanExtras so it is non-null on a new
 * instance, while the other fields take Java defaults.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanSettings {
    public boolean enabled;
    public String mode;
    public ScanExtras extras = new ScanExtras();
    public float scale;
    public int quality;
    public int timeoutMs;
    public String title;
}

package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Extras of the scan settings (ScanSettings.extras); nothing reads a member of it.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanExtras {
}

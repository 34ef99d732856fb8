/*
 * Plain data holder for one flag telling whether to skip the scan result.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeRequest {
    public boolean skipScanResult;
}

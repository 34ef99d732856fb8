/*
 * Pairs a target file name with the string data a save call writes, both taken from required keys.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FileSaveRequest {
    public String fileName;
    public String data;
}

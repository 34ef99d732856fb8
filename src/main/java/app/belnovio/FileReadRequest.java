/*
 * Names the file a read call targets, taken from the required "fileName" key.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FileReadRequest {
    public String fileName;
}

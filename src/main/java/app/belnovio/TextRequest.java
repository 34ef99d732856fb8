/*
 * Wraps a single text string, held as extraInfo by FaceVerifyResult2.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TextRequest {
    public String text;
}

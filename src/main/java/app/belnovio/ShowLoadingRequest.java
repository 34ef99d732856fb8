/*
 * Records only whether showLoadingDialog's request carried a "message" key.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ShowLoadingRequest {
    public boolean hasMessage;
}

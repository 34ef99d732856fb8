/*
 * Empty marker type with one eagerly created shared instance; it holds no fields or behaviour.
 */
package app.quavorio.data.barcode;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PacemakerHolder {
    public static final PacemakerHolder INSTANCE = new PacemakerHolder();
}

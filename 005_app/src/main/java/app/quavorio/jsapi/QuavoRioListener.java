package app.quavorio.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Empty type. It is used only as the type of QuavoRioHolder's listener field.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface QuavoRioListener {


}

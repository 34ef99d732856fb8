package app.quavorio.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Empty type. QuavoRioHolder holds the listener as app.quavorio.rocket.QuavoRioListener.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface QuavoRioListener {


}

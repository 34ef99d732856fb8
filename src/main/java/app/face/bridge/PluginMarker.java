/*
 * Declares no members and carries only an MpaasClassInfo annotation.
 */
package app.face.bridge;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PluginMarker {
}

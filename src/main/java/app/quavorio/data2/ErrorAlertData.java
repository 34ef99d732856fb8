/*
 * Subclass of AlertData with no members of its own, giving this package its own type for the same
 * alert fields.
 */
package app.quavorio.data2;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class ErrorAlertData extends AlertData {

}

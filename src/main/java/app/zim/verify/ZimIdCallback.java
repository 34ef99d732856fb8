/*
 * Method-less type for the callback that setCallback stores; PrepareZimIdTask casts it to
 * Smile2PayServiceImpl to get meta-info.
 */
package app.zim.verify;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public interface ZimIdCallback {
}

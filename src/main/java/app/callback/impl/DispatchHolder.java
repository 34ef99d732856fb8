/*
 * Empty class with no members; QueuedCallbackDispatcher keeps one instance in its lock field.
 */
package app.callback.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class DispatchHolder {

}

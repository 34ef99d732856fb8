/*
 * Abstract base for java.util.Observer implementations; it adds nothing, so subclasses must supply
 * update.
 */
package app.quavorio.observer;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Observer;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class AbstractSmileObserver implements Observer {
}

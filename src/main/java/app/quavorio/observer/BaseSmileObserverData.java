/*
 * Extends ObserverData with a sub code, a message, a business id and an inner-verify flag that its
 * subclasses inherit.
 */
package app.quavorio.observer;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.observers.ObserverData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BaseSmileObserverData extends ObserverData {
    public String subCode;
    public String msg;
    public String bizId;
    public boolean isInnerVerify;
}

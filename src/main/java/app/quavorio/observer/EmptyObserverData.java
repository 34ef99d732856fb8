/*
 * ObserverData with no payload; its toString always reports data=null, so logs show that nothing
 * was attached.
 */
package app.quavorio.observer;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.observers.ObserverData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EmptyObserverData extends ObserverData {
  @Override
  public String toString() {
    return "data=null";
  }
}

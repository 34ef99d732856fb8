/*
 * Finish callback that showOutScreen passes to the presentation factories; finishComponent does
 * nothing and the manager argument is ignored.
 */
package app.quavorio.outscreen;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class OutScreenFinisher implements IFinishInterface {

    public OutScreenFinisher(OutScreenManager manager) {
    }

    @Override
    public void finishComponent() {

    }
}

/*
 * A Runnable that calls release() on the GeneralConfirmComponent given at construction, so the
 * release happens on whichever thread runs the task.
 */
package app.smile.live2pay;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class ComponentStopTask implements Runnable {

    public final GeneralConfirmComponent component;

    public ComponentStopTask(GeneralConfirmComponent component) {
        this.component = component;
    }

    @Override
    public void run() {
        component.release();
    }
}

/*
 * Sets a LadybirdView's face-attribute text to a fixed value. Wrapping this in a Runnable lets the
 * change be posted to the thread that owns the view.
 */
package app.quavorio.widget;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.widget.LadybirdView;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class LadybirdTextUpdater implements Runnable{

    public final LadybirdView view;
    public final CharSequence text;

    public LadybirdTextUpdater(LadybirdView view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.faceAttrText.setText(text);
    }
}

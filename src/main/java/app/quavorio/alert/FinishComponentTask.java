package app.quavorio.alert;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;
import com.alipay.zoloz.zface.orange.BasePresentation;

/**
 * Wraps a presentation and its finish callback so the off-screen finish (dismiss, then the
 * component's finish) can be posted and run later.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FinishComponentTask implements Runnable {
    public final BasePresentation presentation;
    public final IFinishInterface finishInterface;

    public FinishComponentTask(BasePresentation presentation, IFinishInterface finishInterface) {
        this.presentation = presentation;
        this.finishInterface = finishInterface;
    }

    @Override
    public void run() {
        presentation.dismiss();
        if (finishInterface != null) {
            finishInterface.finishComponent();
        }
    }
}

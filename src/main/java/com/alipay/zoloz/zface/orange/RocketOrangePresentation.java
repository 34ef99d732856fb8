package com.alipay.zoloz.zface.orange;

import android.content.Context;
import android.view.Display;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;

/**
 * The orange capture page in rocket mode (PresentationFactory2.createRocketPresentation): it takes
 * its finish callback at construction rather than through setFinishInterface.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RocketOrangePresentation extends OrangePresentation {

    public RocketOrangePresentation(Context context, Display display, StartupData startupData, AutoTestData autoTestData, IFinishInterface finishCallback) {
        super(context, display, startupData, autoTestData);
        setFinishInterface(finishCallback);
    }
}

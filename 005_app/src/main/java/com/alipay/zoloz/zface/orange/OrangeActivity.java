package com.alipay.zoloz.zface.orange;

import android.app.Activity;
import android.app.Dialog;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Base of the face-scan screens (ThunderActivity, OrangeTransitionNoneActivity). Its presentation
 * shows the flow; while the stop-exit is ignored, stopping the screen does not end the flow.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class OrangeActivity extends Activity {
    public Dialog mPresentation;
    public boolean mIgnoreOnStopExit;
    public boolean mDismissFlag;

    public boolean isIgnoreOnStopExit() {
        return mIgnoreOnStopExit;
    }
}

/*
 * Flow for animation data that builds no presentation of its own and ends through the base flow's
 * stop handling.
 */
package com.alipay.iot.framework.tiny.flow;

import android.content.Context;
import android.view.Display;

import com.alipay.iot.framework.tiny.jsapi.animation.AnimationData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.flow.BaseFlow;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

@MpaasClassInfo(Product = "容器", BundleName = "iot-framework-tiny", Level = "container", ExportJarName = "unknown")
public class AnimationFlow extends BaseFlow<AnimationData> {
    public AnimationFlow(Context context, AnimationData data) {
        super(context, data);
    }

    @Override
    public CompBasePresentation createPresentation(Context context, Display display, AnimationData data, PageProxy pageProxy) {
        // Always null: animation data gets no presentation from this flow.
        return null;
    }

    @Override
    protected void stopFlow() {
        // Adds nothing of its own; stopping is left entirely to the base flow.
        super.stopFlow();
    }
}

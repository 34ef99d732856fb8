/*
 * Picks the flow class from the runtime type of the startup data: tiny startup data maps to
 * TinyFlow and animation data maps to AnimationFlow.
 */
package com.alipay.iot.framework.tiny.flow;

import android.content.Context;

import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.framework.tiny.jsapi.animation.AnimationData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.BaseFlow;

@MpaasClassInfo(Product = "容器", BundleName = "iot-framework-tiny", Level = "container", ExportJarName = "unknown")
public class FlowFactory {

    public static BaseFlow createFlow(Context context, BaseData data) {
        BaseFlow flow = null;
        if (data instanceof TinyStartupData) {
            flow = new TinyFlow(context, (TinyStartupData) data);
        } else if (data instanceof AnimationData) {
            flow = new AnimationFlow(context, (AnimationData) data);
        }
        // Null for null data or for any other BaseData subtype, because instanceof is false in
        // both cases, so callers must check the result.
        return flow;
    }
}

/*
 * Forwards each flow callback (result, event and page shown) to the wrapped listener unchanged,
 * and drops it silently when that listener is null. Subclasses can override one callback, call
 * super to keep the forwarding, and then add their own step, as FlowManager does to end a session
 * on a result.
 */
package com.alipay.iot.framework.tiny.ui;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.flow.FlowListener;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level="container",Product = "容器")
public class FlowListenerWrapper implements FlowListener {
    private FlowListener wrapper;

    public FlowListenerWrapper(FlowListener flowListener) {
        this.wrapper = flowListener;
    }

    @Override
    public void onResult(int resultCode, String innerCode, String msg, Map<String, Object> data) {
        if (wrapper != null) {
            wrapper.onResult(resultCode, innerCode, msg, data);
        }
    }

    @Override
    public void onEvent(String event) {
        if (wrapper != null) {
            wrapper.onEvent(event);
        }
    }

    @Override
    public void onShow(String pageName, boolean isContainer) {
        if (wrapper != null) {
            wrapper.onShow(pageName, isContainer);
        }
    }

}

/*
 * Callback that BaseFlow.start stores and hands to the underlying IFlow. It receives event
 * strings, a final result with a code, result, detail and extra map, and notices when a named page
 * is shown.
 */
package com.alipay.zoloz.uiflow.flow;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public interface FlowListener {

    void onEvent(String event);

    void onResult(int code, String result, String detail, Map<String, Object> extInfo);

    void onShow(String pageName, boolean isInApp);
}

/*
 * Callback contract that receives an action response, either keyed by the action's name or by a
 * numeric result code.
 */
package app.quavorio.ui;

import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ActionCallback {
    void onResponse(String actionName, ActionResponse response);

    void onResponseCode(int code, ActionResponse response);
}

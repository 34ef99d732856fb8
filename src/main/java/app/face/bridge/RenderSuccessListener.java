/*
 * Callback that NotificationPlugin invokes with the hideBackBtn flag when a RENDER_SUCCESS
 * notification arrives.
 */
package app.face.bridge;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface RenderSuccessListener {
    void onRenderSuccess(boolean hideBackBtn);
}

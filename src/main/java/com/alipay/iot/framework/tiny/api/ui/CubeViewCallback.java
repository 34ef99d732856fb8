/*
 * Passes launch status from the rendering layer to an optional IRenderCallback: status 0 counts as
 * render success, and any other status is only reported through IoTTinyEventLogger.
 */
package com.alipay.iot.framework.tiny.api.ui;

import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CubeViewCallback implements ICLViewCallback {

    private static final String TAG = "tiny_CubeViewCallback";

    /**
     * Set by CubeView's constructor; while null, success is only logged.
     */
    private IRenderCallback renderCallback;

    @Override
    public void onLaunchStatusChanged(long identify, String aid, int status, int errorCode, String extMsg) {
        BioLog.i(TAG, "CubeViewCallback identify:" + identify + ",appId:" + aid + ",code:" + status +
                ",subCode:" + errorCode + ",msg:" + extMsg);

        // Failures never reach the render callback's onRenderError.
        if (status != 0) {
            // 埋点
            IoTTinyEventLogger.reportCubeViewCallbackResult(aid, status, errorCode, extMsg);
        } else {
            // 渲染成功才算成功
            if (renderCallback != null) {
                renderCallback.onRenderSuccess();
            }
        }
    }

    @Override
    public void onStageChanged(int code) {
        BioLog.i(TAG, "onStageChanged code:" + code);
    }

    public void setRenderCallback(IRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }
}

/*
 * Runs on the UI thread after the workspace's showAlert posts it, and opens the custom alert
 * dialog. When the dialog is actually shown, it pauses capture through the workspace's onResume,
 * so frames stop being processed and the depth timer resets while the alert is up.
 */
package app.quavorio.capture2;

import app.text.LogHelper2;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ShowAlertTask implements Runnable {
    public final FullCaptureWorkspace workspace;
    public final AlertData alertData;

    public ShowAlertTask(FullCaptureWorkspace workspace, AlertData alertData) {
        this.workspace = workspace;
        this.alertData = alertData;
    }

    @Override
    public void run() {
        boolean show = this.workspace.showCustomDialog(this.alertData, new AlertDialogListener(this));
        LogHelper2.logDebugBool("showCustomDialog() : show=", show, this.workspace.TAG);
        if (show) {
            this.workspace.onResume();
        }

    }
}

/*
 * Shows the custom alert dialog for its AlertData, with a CustomDialogCallback bound to this task,
 * and resumes the workspace only when showCustomDialog reports the dialog as shown.
 */
package app.quavorio.capture2;

import app.text.LogHelper2;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ShowDialogTask implements Runnable {

    public final CaptureWorkspace workspace;
    public final AlertData alertData;

    public ShowDialogTask(CaptureWorkspace workspace, AlertData alertData) {
        this.workspace = workspace;
        this.alertData = alertData;
    }

    @Override
    public void run() {
        boolean show = workspace.showCustomDialog(alertData, new CustomDialogCallback(this));
        LogHelper2.logDebugBool("showCustomDialog() : show=", show, workspace.TAG);
        // When the dialog is not shown, the workspace is not resumed here.
        if (show) {
            workspace.onResume();
        }
    }
}

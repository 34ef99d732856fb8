/*
 * Runnable that FloatCaptureWorkspace.showAlert posts to the UI thread. It shows an alert dialog,
 * pauses capture if the dialog appeared, and puts the alert's subtitle in the decorator's prompt.
 * The dialog's buttons go to an AlertDialogCallback, which reads this task's workspace and
 * alertData.
 */
package app.quavorio.capture;

import app.text.LogHelper2;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class ShowAlertTask implements Runnable {
    public final FloatCaptureWorkspace workspace;
    public final AlertData alertData;
    /**
     * showAlert passes the same object for both fields. If this is null, the prompt text and the
     * scheduled resume are skipped.
     */
    public final AlertData subtitleData;

    /**
     * subtitleData supplies the prompt text. alertData supplies the dialog and its callback.
     */
    public ShowAlertTask(FloatCaptureWorkspace workspace, AlertData alertData, AlertData subtitleData) {
        this.workspace = workspace;
        this.alertData = alertData;
        this.subtitleData = subtitleData;

    }

    @Override
    public void run() {
        // When the dialog is shown, onResume pauses capture beneath it.
        boolean show = workspace.showCustomDialog(alertData, new AlertDialogCallback(this));

        LogHelper2.logDebugBool("showCustomDialog() : show=", show, "FloatCaptureWorkspace");
        if (show) {
            workspace.onResume();
        }

        // 在浮层界面， 异常的时候，使用自定义的展示顶部提示的设置
        if (workspace.uiPresenter != null && subtitleData != null){
            workspace.uiPresenter.setPromptText(subtitleData.subTitle);
            // When captureFreezeTime is positive, the frozen preview is unpaused after that delay,
            // even while the dialog stays open.
            workspace.scheduleResume();
        }
    }

}

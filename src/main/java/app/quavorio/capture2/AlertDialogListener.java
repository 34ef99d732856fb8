/*
 * Reacts to the buttons of an alert dialog built by a ShowAlertTask, reaching the capture
 * workspace through that task. Confirm and retry only log, while cancel unpauses the workspace,
 * records the choice and either restarts capture or ends the flow.
 */
package app.quavorio.capture2;

import app.facescan.ui.BizLocalConfig;
import ui.account.DialogActionListener;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AlertDialogListener implements DialogActionListener {
    /**
     * Holds both the workspace, used for its log tag, paused flag and presentation, and the alert
     * data read on cancel.
     */
    public final ShowAlertTask task;

    public AlertDialogListener(ShowAlertTask task) {
        this.task = task;
    }

    /**
     * Logs only; no workspace state changes here.
     */
    @Override
    public void onConfirm() {
        String TAG = this.task.workspace.TAG;
        BioLog.i(TAG, "showCustomDialog doCancel");
    }

    @Override
    public void onCancel() {
        String TAG = this.task.workspace.TAG;
        BioLog.i(TAG, "showCustomDialog onCountOut");
        // Clears the paused flag before the choice is logged and the flow moves on.
        this.task.workspace.paused.set(false);
        Map<String, String> params = new HashMap();
        // The sequence log pairs the alert's scene with its right button text as the chosen
        // option.
        params.put("reason", this.task.alertData.scene);
        params.put("choose", this.task.alertData.rightBtnText);
        AlipayLoggerFactory.getSequenceLogger().add("AlertChoose").params(params).submit();
        // The legacy sequential mode starts a new capture; otherwise the flow counts out with the
        // alert's scene and sub-codes.
        if (BizLocalConfig.instance.isSequentialRecognizeLegacy()) {
            this.task.workspace.presentation.reCapture();
        } else {
            this.task.workspace.presentation.doCountOut(true, this.task.alertData.scene, 0, this.task.alertData.subCode, this.task.alertData.subMsg);
        }
    }

    /**
     * Like onConfirm, this logs and returns.
     */
    @Override
    public void onRetry() {
        String TAG = this.task.workspace.TAG;
        BioLog.i(TAG, "showCustomDialog doConfirm");
    }
}

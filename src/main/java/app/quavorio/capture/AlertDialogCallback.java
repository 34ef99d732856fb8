/*
 * Handles the three button actions of the alert dialog that ShowAlertTask shows, and reaches the
 * workspace and alert data through that task. Only onCancel changes any state; onConfirm and
 * onRetry just log.
 */
package app.quavorio.capture;

import app.facescan.ui.BizLocalConfig;
import ui.account.DialogActionListener;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class AlertDialogCallback implements DialogActionListener {

    /**
     * This is the source of the workspace whose paused flag and presentation are used on cancel,
     * and of the alert data that is logged and reported.
     */
    public final ShowAlertTask task;

    public AlertDialogCallback(ShowAlertTask task){
        this.task = task;
    }

    @Override
    public void onConfirm() {
        // This only logs, so the workspace is left as the dialog found it.
        BioLog.i("FloatCaptureWorkspace", "showCustomDialog doCancel");
    }

    @Override
    public void onCancel() {
        BioLog.i("FloatCaptureWorkspace", "showCustomDialog onCountOut");

        // Clears the pause flag and logs the scene and choice. Unless recognition is legacy
        // sequential, it ends the flow through doCountOut with code 0.
        task.workspace.paused.set(false);
        Map prams = new HashMap();
        prams.put("reason", task.alertData.scene);
        // The logged choice is always the right button's text, because this path runs only on
        // cancel.
        prams.put("choose", task.alertData.rightBtnText);
        AlipayLoggerFactory.getSequenceLogger().add("AlertChoose").params(prams).submit();

        // With legacy sequential recognition, only the paused flag is cleared and the flow is not
        // ended here.
        if (!BizLocalConfig.instance.isSequentialRecognizeLegacy()){
            task.workspace.presentation.doCountOut(true, task.alertData.scene, 0, task.alertData.subCode, task.alertData.subMsg);
        }
    }

    @Override
    public void onRetry() {
        BioLog.i("FloatCaptureWorkspace", "showCustomDialog doConfirm");
    }
}

/*
 * Handles the three buttons of the custom alert dialog that a ShowDialogTask opens, using that
 * task's workspace and AlertData. Confirm and retry log the chosen button's text against the alert
 * scene. Each then either ends the flow or asks the presentation to recapture. Ending the flow
 * clears the workspace pause flag, uploads the full reflow data with the presentation's group
 * result, and calls back with action 1003 and the alert's sub code. Cancel clears the pause flag
 * and passes the alert's scene, sub code and message to doCountOut.
 */
package app.quavorio.capture2;

import quavorio.reflow.DataReflowUploader;
import app.quavorio.observer.SmileObserverData;
import ui.account.DialogActionListener;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CustomDialogCallback implements DialogActionListener {

    /**
     * Provides both the workspace whose state is changed and the AlertData whose type chooses each
     * branch.
     */
    public final ShowDialogTask showDialogTask;

    public CustomDialogCallback(ShowDialogTask showDialogTask) {
        this.showDialogTask = showDialogTask;
    }

    @Override
    public void onConfirm() {
        BioLog.i(showDialogTask.workspace.TAG, "showCustomDialog doCancel");
        AlipayLoggerFactory.getSequenceLogger().add("AlertChoose")
                .param("reason", showDialogTask.alertData.scene)
                .param("choose", showDialogTask.alertData.leftBtnText)
                .submit();
        // On confirm, only alert type 6 leads to a recapture; every other type ends the flow with
        // an upload and a callback.
        if (showDialogTask.alertData.type != 6) {
            // The pause flag is cleared only on the finishing path; the recapture branch leaves it
            // as it is.
            showDialogTask.workspace.isPaused.set(false);
            if (showDialogTask.alertData.type == 7) {
                BioLog.w(showDialogTask.workspace.TAG, "NormalCaptureWorkspace.uploadRefluxBlob()");
            }
            new DataReflowUploader(showDialogTask.workspace.context).uploadFullData(true, null, showDialogTask.workspace.presentation.getGroupResult());
            SmileObserverData data = new SmileObserverData();
            data.action = 1003;
            // The alert's sub code is copied into both subCode and subCodeSeries.
            String subCode = data.subCode = showDialogTask.alertData.subCode;
            data.msg = showDialogTask.alertData.subMsg;
            data.subCodeSeries = subCode;
            showDialogTask.workspace.presentation.doCallback(data);
        } else {
            showDialogTask.workspace.presentation.reCapture();
        }
    }

    @Override
    public void onCancel() {
        BioLog.i(showDialogTask.workspace.TAG, "showCustomDialog onCountOut");
        // Cancel clears the pause flag for every alert type before counting out.
        showDialogTask.workspace.isPaused.set(false);
        showDialogTask.workspace.presentation.doCountOut(true, showDialogTask.alertData.scene, 1,
                showDialogTask.alertData.subCode, showDialogTask.alertData.subMsg);
    }

    @Override
    public void onRetry() {
        BioLog.i(showDialogTask.workspace.TAG, "showCustomDialog doConfirm");
        AlipayLoggerFactory.getSequenceLogger().add("AlertChoose")
                .param("reason", showDialogTask.alertData.scene)
                .param("choose", showDialogTask.alertData.rightBtnText).submit();
        // 按弹窗类型决定结束流程并回调，还是重新采集
        boolean needUpload;
        // Decides between ending the flow and recapturing. Types 0, 1, 7, 9, 32, 33, 35 and 1000
        // recapture. Types 2 to 6, 8, 10 to 31, 34, 1002, 1003 and 1049 end with an upload and a
        // callback. Type 6, for example, ends the flow here, while the confirm button recaptures
        // it.
        switch (showDialogTask.alertData.type) {
            case 1000:
                needUpload = false;
                break;
            case 1049:
            case 1002:
            case 1003:
                needUpload = true;
                break;
            case 0:
            case 1:
            case 7:
            case 9:
            case 32:
            case 33:
            case 35:
                needUpload = false;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 34: {
                needUpload = true;
                break;
            }
            // Any type not listed, such as 36 or 1001, throws instead of choosing a branch. A new
            // alert type must be added to this switch before its retry button can work.
            default:
                throw new RuntimeException("Unknown alertType: " + showDialogTask.alertData.type);
        }
        if (needUpload) {
            showDialogTask.workspace.isPaused.set(false);
            new DataReflowUploader(showDialogTask.workspace.context).uploadFullData(true, null, showDialogTask.workspace.presentation.getGroupResult());
            SmileObserverData data = new SmileObserverData();
            data.action = 1003;
            String subCode = data.subCode = showDialogTask.alertData.subCode;
            data.msg = showDialogTask.alertData.subMsg;
            data.subCodeSeries = subCode;
            showDialogTask.workspace.presentation.doCallback(data);
        } else {
            showDialogTask.workspace.presentation.reCapture();
        }
    }
}

/*
 * Handles the buttons of a custom alert dialog that AlertRunnable shows, reading the alert data
 * and the KeyboardWorkspace through that runnable. Confirm and retry log the chosen button text,
 * then branch on the alert type (1000, 1001 or 1002). Depending on the type, they hand a capture
 * error to the workspace manager, end the session and report a result, stop the workspace, or
 * restart capture. Cancel always ends the session and reports a count-out. Each path that calls
 * doCallback or doCountOut first calls onSessionEnd and onCountdownEnd; in KeyboardWorkspace,
 * onCountdownEnd cancels the pending upload and verify requests.
 */
package app.quavorio.ui;

import app.quavorio.data2.ErrorData;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.util.SpeedyUtils;
import device.sensor.ScanCodeHelper;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import ui.account.DialogActionListener;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AlertCallback implements DialogActionListener
{
    /**
     * Shared with the AlertRunnable that created this callback; it supplies both the alert data
     * and the workspace that every branch acts on.
     */
    public final AlertRunnable runnable;

    public AlertCallback(AlertRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void onConfirm()
    {
        // Confirm is logged with the left button's text as the choice, together with the scene and
        // the numeric type.
        AlipayLoggerFactory.getSequenceLogger()
                .add("AlertChoose")
                .param("reason", runnable.alertData.scene)
                .param("choose", runnable.alertData.leftBtnText)
                .param("type", String.valueOf(runnable.alertData.type)).submit();
        // Any type other than 1000, 1001 or 1002 reaches the empty default, so confirming it only
        // logs.
        switch (runnable.alertData.type)
        {
            case 1000:
            case 1002:
                // When speedy mode is available and a code scan is running, the error goes to the
                // workspace manager and the method returns, so none of the session-ending steps
                // below run.
                if (SpeedyUtils.isSpeedyAvailable() && ScanCodeHelper.getInstance().isScanCodeRunning())
                {
                    ErrorData errorData = ErrorData.fromAlertData(runnable.alertData);

                    WorkspaceManager workspaceManager = runnable.workspace.workspaceManager;

                    AbstractWorkspace workspace = workspaceManager.currentWorkspace;

                    // The null check guards only the type override; handleCaptureError is called
                    // either way, with whatever fromAlertData returned.
                    if (null != errorData)
                    {
                        errorData.type = 10002;
                    }
                    // The target is the manager's current workspace, not runnable.workspace.
                    workspaceManager.handleCaptureError(workspace, null, errorData);

                    return;
                }

                SmileObserverData smileDataJson = new SmileObserverData();
                // Both subCode and subMsg must be non-empty to be forwarded; for example, subCode
                // set but subMsg empty gives the default exit code and its message.
                if (!TextUtils.isEmpty(runnable.alertData.subCode) && !TextUtils.isEmpty(runnable.alertData.subMsg))
                {
                    smileDataJson.subCode = runnable.alertData.subCode;
                    smileDataJson.msg = runnable.alertData.subMsg;
                }
                else
                {
                    smileDataJson.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                    smileDataJson.msg = ZcodeConstants.getMessage(smileDataJson.subCode);
                }
                // subCodeSeries keeps the alert's own subCode even when the default code replaced
                // it above.
                smileDataJson.subCodeSeries = runnable.alertData.subCode;
                // Action 1005 marks a confirm on type 1000 or 1002, unlike the 1003 sent for type
                // 1001 and for retry on 1002.
                smileDataJson.action = 1005;

                runnable.workspace.onSessionEnd();
                runnable.workspace.onCountdownEnd();
                runnable.workspace.presentation.doCallback(smileDataJson);
                break;
            // Builds the same result as above, but with action 1003 and without the speedy-scan
            // shortcut.
            case 1001:
                smileDataJson = new SmileObserverData();
                if (!TextUtils.isEmpty(runnable.alertData.subCode) && !TextUtils.isEmpty(runnable.alertData.subMsg))
                {
                    smileDataJson.subCode = runnable.alertData.subCode;
                    smileDataJson.msg = runnable.alertData.subMsg;
                }
                else
                {
                    smileDataJson.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                    smileDataJson.msg = ZcodeConstants.getMessage(smileDataJson.subCode);
                }
                smileDataJson.subCodeSeries = runnable.alertData.subCode;
                smileDataJson.action = 1003;
                runnable.workspace.onSessionEnd();
                runnable.workspace.onCountdownEnd();
                runnable.workspace.presentation.doCallback(smileDataJson);
                break;
            default:
        }
    }

    @Override
    public void onCancel()
    {
        AbstractWorkspace workspace = runnable.workspace;

        BioLog.i(workspace.TAG, "doClosed alertData.type=" + runnable.alertData.type);
        int alertType = runnable.alertData.type;

        // Cancel does not branch on type: it reports a count-out flagged true with the scene, the
        // value 1 and the raw subCode and subMsg, with no fallback code.
        runnable.workspace.onSessionEnd();
        runnable.workspace.onCountdownEnd();
        runnable.workspace.presentation.doCountOut(true,
                runnable.alertData.scene,
                1,
                runnable.alertData.subCode,
                runnable.alertData.subMsg);

    }

    @Override
    public void onRetry()
    {
        // Retry logs the right button's text under a different event name than confirm.
        AlipayLoggerFactory.getSequenceLogger()
                .add("recordService")
                .param("reason", runnable.alertData.scene)
                .param("choose", runnable.alertData.rightBtnText)
                .param("type", String.valueOf(runnable.alertData.type)).submit();
        switch (runnable.alertData.type)
        {
            case 1000:
                // The retry counter is only increased when speedy mode is unavailable.
                if (!SpeedyUtils.isSpeedyAvailable())
                {

                    runnable.workspace.presentation.incRetryTime();
                }

                // The start time is reset before onCaptureRetry and reCapture, so the new attempt
                // is timed from now.
                runnable.workspace.startTimeMillis = System.currentTimeMillis();
                runnable.workspace.onCaptureRetry();
                runnable.workspace.presentation.reCapture();
                break;
            case 1001:
                // For type 1001, the right button only stops the workspace, and no result is
                // reported.
                runnable.workspace.onStop();
                break;
            case 1002:
                SmileObserverData smileObserverData = new SmileObserverData();
                smileObserverData.action = 1003;
                if (!TextUtils.isEmpty(runnable.alertData.subCode)
                        && !TextUtils.isEmpty(runnable.alertData.subMsg))
                {
                    smileObserverData.subCode = runnable.alertData.subCode;
                    smileObserverData.msg = runnable.alertData.subMsg;
                }
                else
                {
                    // Unlike confirm, the fallback here is the plain user-exit code.
                    smileObserverData.subCode = ZcodeConstants.ZCODE_USER_EXIT;
                    smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode);
                }
                smileObserverData.subCodeSeries = runnable.alertData.subCode;
                runnable.workspace.onSessionEnd();
                runnable.workspace.onCountdownEnd();
                runnable.workspace.presentation.doCallback(smileObserverData);
        }
    }
}

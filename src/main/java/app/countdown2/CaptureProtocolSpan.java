/*
 * Makes a span of tip text open a protocol dialog when tapped, and draws that span in its given
 * colour without an underline. A tap is ignored once upload has started. Otherwise it pauses
 * capture on the shared workspace: it stops the countdown, detaches the workspace's upload and
 * face callbacks from quavoRioService and stops the service, then shows a ProtocolDialog for ref.
 * ProtocolDialogCallback, built with the same workspace and dialog, restores these steps on
 * confirm.
 */
package app.countdown2;

import app.text.LogHelper2;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.ProtocolDialog;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CaptureProtocolSpan extends ClickableSpan {
    public final ThunderCaptureWorkspace workspace;
    public final String text;
    /**
     * Handed to the dialog as its target, while text is only logged.
     */
    public final String ref;
    public final int color;

    public CaptureProtocolSpan(ThunderCaptureWorkspace thunderCaptureWorkspace, String text, String ref, int color) {
        this.workspace = thunderCaptureWorkspace;
        this.text = text;
        this.ref = ref;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View view) {
        BioLog.d(workspace.TAG, "showProtocolDialog, text = " + text + ", ref = " + ref);
        LogHelper2.concatAndLog("showProtolDialog, url = ", ref, workspace.TAG);
        // the protocol dialog is only shown before the upload has started
        if (!workspace.isUploading.get()) {
            workspace.stopCountDown2();
            // Both callbacks are nulled before stop, so the service has no receiver in the
            // workspace while the dialog is open. ProtocolDialogCallback.onConfirm sets them back.
            workspace.quavoRioService.setUploadCallback(null);
            workspace.quavoRioService.setZFaceCallback(null);
            workspace.quavoRioService.stop();
            DisplayData data = workspace.startupData.getOnScreenDisplayData();
            // The cast requires the workspace's presentation to be an AdaptivePresentation. Its
            // context and display place the dialog on the same screen.
            AdaptivePresentation presentation = (AdaptivePresentation) workspace.presentation;
            ProtocolDialog dialog = new ProtocolDialog(presentation.getContext(), presentation.getDisplay(), data, ref);
            dialog.setOnClickListener(new ProtocolDialogCallback(workspace, dialog));
            UIFlowHelper.fixWindowType(dialog.getWindow());
            dialog.show();
            // Gravity is set after show(), on the window the dialog actually uses.
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}

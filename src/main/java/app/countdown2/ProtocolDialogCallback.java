/*
 * Resumes capture when the dialog opened by CaptureProtocolSpan is confirmed. It dismisses that
 * dialog, reattaches the workspace as upload and face callback on quavoRioService, restarts
 * detection and verification, and finally calls onDestroy2 on the workspace.
 */
package app.countdown2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.ProtocolDialog;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProtocolDialogCallback implements ProtocolDialog.ConfirmListener {
    public final ThunderCaptureWorkspace workspace;
    /**
     * The dialog this listener is set on, kept so that onConfirm can dismiss it.
     */
    public final ProtocolDialog dialog;

    public ProtocolDialogCallback(ThunderCaptureWorkspace thunderCaptureWorkspace, ProtocolDialog dialog) {
        this.workspace = thunderCaptureWorkspace;
        this.dialog = dialog;

    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Callbacks are reattached before detection and verification restart. Otherwise their
        // first results would have no receiver.
        workspace.quavoRioService.setUploadCallback(workspace);
        workspace.quavoRioService.setZFaceCallback(workspace);
        workspace.quavoRioService.startDetect();
        workspace.quavoRioService.startVerify();
        workspace.onDestroy2();
    }
}

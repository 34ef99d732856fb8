/*
 * Bridges maintenance QR dialog visibility to the capture workspace. Showing the dialog calls
 * onResume, which pauses capture, and dismissing it calls onStop, which resumes capture and
 * restarts the countdown; it is bound when a cached camera view is reused.
 */
package app.quavorio.capture2;

import android.content.DialogInterface;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CaptureDialogListener implements MaintenanceQRDialog.DismissShowListener {
    public final FullCaptureWorkspace workspace;

    public CaptureDialogListener(FullCaptureWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.workspace.onStop();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.workspace.onResume();
    }
}

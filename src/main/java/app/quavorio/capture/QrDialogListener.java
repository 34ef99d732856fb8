/*
 * Links the maintenance QR dialog to capture. loadStartupDataAndReset registers this listener, and
 * it pauses the owning workspace while the dialog is shown and resumes it after the dialog is
 * dismissed.
 */
package app.quavorio.capture;

import android.content.DialogInterface;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class QrDialogListener implements MaintenanceQRDialog.DismissShowListener {

    /**
     * This is the workspace whose onResume pauses capture and whose onStop restarts it.
     */
    public final FloatCaptureWorkspace owner;
    public QrDialogListener(FloatCaptureWorkspace owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissing the QR dialog restarts capture through onStop.
        owner.onStop();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Showing the QR dialog pauses capture through onResume.
        owner.onResume();
    }
}

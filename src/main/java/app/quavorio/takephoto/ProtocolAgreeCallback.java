/*
 * Confirm handler for a protocol dialog: it dismisses that dialog, runs the owning workspace's
 * onDestroy2, and then sets the shared scan-code helper's skip-scan-result flag back to false.
 */
package app.quavorio.takephoto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.ProtocolDialog;
import device.sensor.ScanCodeHelper;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProtocolAgreeCallback implements ProtocolDialog.ConfirmListener {
    public final TakePhotoCaptureWorkspace owner;
    /**
     * The dialog that this callback dismisses on confirm.
     */
    public final ProtocolDialog dialog;

    public ProtocolAgreeCallback(TakePhotoCaptureWorkspace owner, ProtocolDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        owner.onDestroy2();
        ScanCodeHelper.getInstance().setSkipScanResult(false);
    }

}

/*
 * Countdown finish handler that ends a workspace's wait: it dismisses the workspace's loading
 * dialog if one is showing, runs the workspace's countdown-end hook, then asks the presentation to
 * count out.
 */
package app.quavorio.takephoto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.LoadingDialog;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.countdown.CountDownController;

@MpaasClassInfo(
    BundleName = "iot-component-scanfaceui",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件"
)
public class CountDownDismissListener implements CountDownController.FinishListener {
    public final BaseWorkspace workspace;

    public CountDownDismissListener(final BaseWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onCountDownFinish() {
        final LoadingDialog dialog = workspace.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            // Nulled after dismissing, so a later finish does not dismiss the same dialog again.
            workspace.loadingDialog = null;
        }
        workspace.onCountdownEnd();
        workspace.presentation.doCountOut(true, "number_upload", 2, "", "");
    }
}

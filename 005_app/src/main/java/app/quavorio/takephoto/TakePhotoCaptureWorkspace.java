package app.quavorio.takephoto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.BasePresentation;

import app.quavorio.capture2.NormalCaptureWorkspace;
import app.quavorio.data2.ErrorData;

/**
 * Capture page of server UI mode 5 (WorkspaceManager.createCaptureWorkspace2): the normal capture
 * page whose pay step runs on the pay countdown the host starts and stops (OrangePresentation's
 * paying-countdown keys). An error that reaches the manager while this page shows is parked in
 * outSideErrorData and shown by showErrorView.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TakePhotoCaptureWorkspace extends NormalCaptureWorkspace {
    public ErrorData outSideErrorData;
    public boolean mNeedShowError;

    public TakePhotoCaptureWorkspace(BasePresentation presentation) {
        super(presentation);
        TAG = "TakePhotoCaptureWorkspace";
    }

    public TakePhotoCaptureWorkspace(BasePresentation presentation, PageLayoutListener pageLayoutListener) {
        super(presentation, pageLayoutListener);
        TAG = "TakePhotoCaptureWorkspace";
    }

    /**
     * State 0 is paying: the page counts as uploading, so the pay countdown's end is an upload
     * timeout. Any other state leaves the paying step.
     */
    public void updatePayingState(int state) {
        isUploading.set(state == 0);
    }

    /**
     * Shows the parked error once; the error page replaces this page.
     */
    public void showErrorView() {
        if (!mNeedShowError || outSideErrorData == null) {
            return;
        }
        mNeedShowError = false;
        stopCountDown2();
        workspaceManager.showSingleErrorPage(this, lastBitmap, outSideErrorData, null);
    }
}

/*
 * Specialises the local take-photo workspace by inflating its own capture stub. When the payment
 * code view updates, it hides the payment code image and shows the bottom tip instead. The other
 * overrides either defer to the parent or are left empty.
 */
package app.quavorio.takephoto;

import android.view.View;
import android.view.ViewStub;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TakePhotoWorkspace extends LocalTakePhotoWorkspace {

    public TakePhotoWorkspace(BasePresentation presentation, PageLayoutListener layoutListener) {
        super(presentation, layoutListener);
    }

    @Override
    public View createCaptureView() {
        ViewStub captureViewStub = ((AdaptivePresentation) presentation).findViewById(R.id.stub_fov_local_take_photo_capture);
        // The stub replaces itself on inflate, so this returns the inflated capture layout root.
        return captureViewStub.inflate();
    }

    @Override
    public void bindViews() {
        super.bindViews();
    }

    @Override
    public void updatePaymentCodeView() {
        View paymentView = ((AdaptivePresentation) presentation).findViewById(R.id.iv_payment_code_for_take_photo);
        // INVISIBLE keeps the code image's space in the layout while the bottom tip is shown.
        paymentView.setVisibility(View.INVISIBLE);
        View bottomTipView = ((AdaptivePresentation) presentation).findViewById(R.id.bottom_tip);
        bottomTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePaymentCodeButton(boolean show) {

    }

    @Override
    public void attachView() {
        super.attachView();
    }

    @Override
    public void startPayVerify() {
        super.startPayVerify();
    }
}

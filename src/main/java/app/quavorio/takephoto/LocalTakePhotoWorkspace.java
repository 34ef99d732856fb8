/*
 * A local-capture version of the take-photo capture workspace. It inflates its own capture layout
 * and freezes the screen on the last frame once a frame completes. It shows a one-time error tip
 * when frame state reports desState 4. mFailureShown is reset on every attachView, so that tip
 * appears at most once per attach. Both frame handlers post their view changes with runOnUiThread.
 */
package app.quavorio.takephoto;

import android.view.View;
import android.view.ViewStub;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

@MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
public class LocalTakePhotoWorkspace extends TakePhotoCaptureWorkspace
{
    /**
     * Set inside the posted runnable, not when it is posted. Several state-4 updates that arrive
     * before the first runnable runs can therefore each post a tip.
     */
    public boolean mFailureShown = false;

    public LocalTakePhotoWorkspace(BasePresentation presentation, PageLayoutListener pageLayoutListener) {
        super(presentation, pageLayoutListener);
    }

    @Override
    public View createCaptureView() {
        // The stub can be inflated only once, so this method yields a view on its first call for a
        // presentation.
        return ((ViewStub) ((AdaptivePresentation) this.presentation)
                .findViewById(R.id.stub_local_take_photo_capture))
                .inflate();
    }

    @Override
    public void bindViews() {
        super.bindViews();
    }

    @Override
    public void attachView() {
        super.attachView();
        this.mFailureShown = false;
    }

    @Override
    public void onFrameComplete(FrameCompleteData data) {
        super.onFrameComplete(data);

        // Pauses the preview and hides every tip, amount, pay and payment-code view. It then shows
        // the last captured bitmap in the avatar and starts the capture animation.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LocalTakePhotoWorkspace.this.cameraSurfaceView.setPause(true);

                LocalTakePhotoWorkspace.this.setViewVisibilityLandscape(LocalTakePhotoWorkspace.this.scanCodeTip, View.GONE);
                LocalTakePhotoWorkspace.this.setViewVisibilityLandscape(LocalTakePhotoWorkspace.this.scanCardTip, View.GONE);

                LocalTakePhotoWorkspace.this.moneyLayout.setVisibility(View.GONE);

                View receiveView = LocalTakePhotoWorkspace.this.receiveMoneyView;
                // receiveMoneyView and paymentCodeView may be absent from this layout, so they are
                // null-checked. The other views are used directly.
                if (receiveView != null) {
                    receiveView.setVisibility(View.INVISIBLE);
                }

                LocalTakePhotoWorkspace.this.payButtonAnimator.hideCurrentView();

                // Marks frames as frozen before hiding the view, so later frame handling can see
                // the still state.
                LocalTakePhotoWorkspace.this.frameFrozen = true;
                LocalTakePhotoWorkspace.this.hideMidaTorView();

                LocalTakePhotoWorkspace.this.bottomTip.setVisibility(View.INVISIBLE);

                if (LocalTakePhotoWorkspace.this.paymentCodeView != null) {
                    LocalTakePhotoWorkspace.this.paymentCodeView.setVisibility(View.GONE);
                }

                LocalTakePhotoWorkspace.this.avatarImage.setImageBitmap(LocalTakePhotoWorkspace.this.lastBitmap);
                LocalTakePhotoWorkspace.this.startCaptureAnimation();

                // Subclasses that are TakePhotoWorkspace skip the avatar background update. Every
                // other instance runs it.
                boolean isTakePhotoWorkspace = LocalTakePhotoWorkspace.this instanceof TakePhotoWorkspace;
                if (!isTakePhotoWorkspace) {
                    LocalTakePhotoWorkspace.this.updateAvatarBackground();
                }
            }
        };

        runOnUiThread(runnable);
    }

    @Override
    public void onFrameStateUpdate(FrameStateData data) {
        super.onFrameStateUpdate(data);

        int desState = data.uiDesState;

        // Only state 4 gets extra handling here. Every other state is handled by the parent alone.
        boolean cond = desState == 4;

        if (cond) {
            boolean failureShown = this.mFailureShown;
            if (!failureShown) {
                // The tip text is looked up in the resolver's tips map, using the same state value
                // 4 as the key.
                String tip = this.topTipController.messageResolver.tips.get(desState);

                AppInfo appInfo = AppInfo.getInstance();
                boolean isDebug = appInfo.isDebuggable();

                // Debuggable builds append a fixed suffix to the tip. Release builds show the tip
                // unchanged.
                String message = isDebug ? tip + " - 矮个子" : tip;

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        LocalTakePhotoWorkspace.this.mFailureShown = true;

                        // Shows the tip with the single-willingness-fail code and a final argument
                        // of 0, then hides the pay button.
                        LocalTakePhotoWorkspace.this.showErrorTip(message, ZcodeConstants.ZCODE_SINGLE_WILLINGNESS_FAIL, 0);

                        LocalTakePhotoWorkspace.this.payButtonAnimator.hideCurrentView();

                        boolean isLandscape = DeviceUtils.isSceenLandscape(LocalTakePhotoWorkspace.this.context);

                        // Landscape screens also show loadingText with a fixed prompt.
                        if (isLandscape) {
                            LocalTakePhotoWorkspace.this.loadingText.setVisibility(View.VISIBLE);
                            LocalTakePhotoWorkspace.this.loadingText.setText("请后退一步");
                        }
                    }
                };

                runOnUiThread(runnable);
            }
        }
    }

    @Override
    public void startPayVerify() {
        super.startPayVerify();
    }
}

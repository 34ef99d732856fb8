/*
 * Round decorator. It inflates a circle overlay, a bottom prompt, a result tip and an image view
 * for the captured face, and switches between the prompting and result states. createDecoratorView
 * must run before the other callbacks, because it sets the views and the PromptController they
 * dereference. onResumeCapture restores the prompting state that onVerifyResult replaces.
 */
package app.quavorio.workspace.decorator;

import app.quavorio.capture2.PromptController;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.CircleOverlayView;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class CoolCaptureDecorator implements CaptureDecorator {

    private static final String TAG = "CoolCaptureDecorator";

    public Context context;
    public CircleOverlayView circleOverlayView;
    public RCImageView rcImageView;
    public TextView promptView;
    public TextView resultTipView;
    public PromptController tipPresenter;

    /**
     * Keeps the context to look up the failure text in onVerifyResult.
     */
    public CoolCaptureDecorator(Context context, float circleW2HRatio) {
        this.context = context;
    }

    @Override
    public void onDetached() {
        BioLog.d(TAG, "onDetached.");
        tipPresenter.setPromptVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttached() {
        tipPresenter.setPromptVisibility(View.VISIBLE);
    }

    @Override
    public View createDecoratorView(Context context) {
        BioLog.d(TAG, "createDecoratorView");
        View decoratorView = LayoutInflater.from(context).inflate(R.layout.float_capture_decorator_round, null);
        promptView = (TextView)decoratorView.findViewById(R.id.face_circle_bottom_prompt_tip);
        resultTipView = (TextView)decoratorView.findViewById(R.id.face_result_bottom_tip);
        tipPresenter = new PromptController(promptView);
        circleOverlayView = (CircleOverlayView)decoratorView.findViewById(R.id.circle_overlay_view);
        rcImageView = (RCImageView)decoratorView.findViewById(R.id.rc_imageView);
        // Sets the overlay's arc state as soon as the view is built.
        circleOverlayView.arcToCircle(1);
        return decoratorView;
    }

    @Override
    public void onFaceRects(List<RectF> faceRects) {

    }

    @Override
    public void onVerifying(Bitmap bitmap) {
        BioLog.d(TAG, "onVerifying.");
    }

    @Override
    public void onPauseCapture() {
        BioLog.d(TAG, "onPauseCapture.");
        tipPresenter.setPromptVisibility(View.INVISIBLE);
    }

    @Override
    public void onResumeCapture() {
        BioLog.d(TAG, "onResumeCapture.");
        resultTipView.setVisibility(View.GONE);
        tipPresenter.setPromptVisibility(View.VISIBLE);
        rcImageView.setVisibility(View.GONE);
        promptView.setText(R.string.topText);
        circleOverlayView.lightBgColor();
    }

    @Override
    public void setPromptText(String promptText) {
        circleOverlayView.dimBackground();
        promptView.setText(promptText);
    }

    @Override
    public void setTipStyle(int position, String bgColor) {
        tipPresenter.position = position;
        tipPresenter.bgColor = bgColor;
    }

    @Override
    public void onVerifyResult(boolean success, ZimRequestParseResult result, Bitmap bitmap) {
        BioLog.d(TAG, "onVerifyResult. result=" + result + ". mobile=" + result.mobile);
        tipPresenter.setPromptVisibility(View.INVISIBLE);

        if (success
                && (result.mobile == ZimRequestParseResult.Mobile.MOBILE_0 || result.mobile == ZimRequestParseResult.Mobile.MOBILE_4)) {
            // On API 21 and above, the face image pops in: alpha and both scales go from 0 to 1
            // over 200 ms with overshoot, after a 1 ms delay. Alpha is set to 0 before the view is
            // shown so it does not flash at full opacity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleOverlayView.dimBackground();
                rcImageView.setImageBitmap(bitmap);
                rcImageView.setAlpha(0);
                rcImageView.setVisibility(View.VISIBLE);

                ObjectAnimator alpha = ObjectAnimator.ofFloat(rcImageView, "alpha", 0, 1f);
                ObjectAnimator scalex = ObjectAnimator.ofFloat(rcImageView, "scaleX", 0, 1f);
                scalex.setInterpolator(new OvershootInterpolator());
                ObjectAnimator scaley = ObjectAnimator.ofFloat(rcImageView, "scaleY", 0, 1f);
                scaley.setInterpolator(new OvershootInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(200L);
                animatorSet.playTogether(alpha, scalex, scaley);
                animatorSet.setStartDelay(1L);
                animatorSet.start();
            }
            else {
                // Below API 21 the bitmap is set without animating.
                circleOverlayView.dimBackground();
                rcImageView.setImageBitmap(bitmap);
            }
            resultTipView.setVisibility(View.VISIBLE);
        }
        else {
            String tipSmileFailed = context.getString(R.string.error_smile_failed);
            circleOverlayView.dimBackground();
            promptView.setText(tipSmileFailed);
        }
    }
}

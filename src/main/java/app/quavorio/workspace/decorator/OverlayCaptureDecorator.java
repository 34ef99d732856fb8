/*
 * Draws the face-circle overlay for a capture screen. createDecoratorView must run first, because
 * it inflates the layout and caches the overlay, photo and tip views that every later callback
 * uses. onVerifyResult either pops the captured photo in with a success text or writes a failure
 * text. onResumeCapture puts those views back for the next capture. setPromptText writes into the
 * same tip view, so a later prompt replaces any result text.
 */
package app.quavorio.workspace.decorator;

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

/**
 * Uses one text view for both the prompt and the result. Attach, detach, pause and tip style are
 * no-ops, so this view keeps its state between those calls.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class OverlayCaptureDecorator implements CaptureDecorator {

    private static final String TAG = "OverlayCaptureDecorator";

    /**
     * Only onVerifyResult reads this, to load the failure string; createDecoratorView inflates
     * with its own context parameter.
     */
    public Context context;
    public CircleOverlayView circleOverlayView;
    public RCImageView rcImageView;
    public TextView resultTipView;

    public OverlayCaptureDecorator(Context context) {
        this.context = context;
    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onAttached() {

    }

    @Override
    public View createDecoratorView(Context context) {
        BioLog.d(TAG, "createDecoratorView");
        // With a null parent nothing is attached here, so the caller must add the returned view to
        // its hierarchy.
        View decoratorView = LayoutInflater.from(context).inflate(R.layout.float_capture_decorator_overlay, null);
        resultTipView = (TextView)decoratorView.findViewById(R.id.face_result_bottom_tip);
        circleOverlayView = (CircleOverlayView)decoratorView.findViewById(R.id.circle_overlay_view);
        rcImageView = (RCImageView)decoratorView.findViewById(R.id.rc_imageView);
        return decoratorView;
    }

    @Override
    public void onFaceRects(List<RectF> faceRects) {

    }

    @Override
    public void onVerifying(Bitmap bitmap) {

    }

    @Override
    public void onPauseCapture() {
    }

    @Override
    public void onResumeCapture() {
        BioLog.d(TAG, "onResumeCapture.");
        // Returns the overlay, avatar and text to the pre-result state for the next capture.
        circleOverlayView.reset();
        rcImageView.setVisibility(View.GONE);
        resultTipView.setText(R.string.topText);
    }

    @Override
    public void setTipStyle(int position, String bgColor) {

    }

    @Override
    public void setPromptText(String promptText) {
        resultTipView.setText(promptText);
    }

    @Override
    public void onVerifyResult(boolean success, ZimRequestParseResult result, Bitmap bitmap) {
        // Result must not be null, since its mobile value is read even for this log line.
        BioLog.d(TAG, "onVerifyResult. result=" + result + ". mobile=" + result.mobile);
        // The branch depends on the mobile value alone and the success flag is not read. For
        // example, success false with MOBILE_4 still shows the photo and the success text.
        if (result.mobile == ZimRequestParseResult.Mobile.MOBILE_0
                || result.mobile == ZimRequestParseResult.Mobile.MOBILE_4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The arc and the dim both take 300 ms, matching the 300 ms pop-in of the photo
                // below.
                circleOverlayView.arcToCircle(300);
                circleOverlayView.dimBackground(300, null);
                rcImageView.setImageBitmap(bitmap);
                // Alpha is zeroed before the view becomes visible, so the photo does not flash at
                // full size before the pop-in starts.
                rcImageView.setAlpha(0);
                rcImageView.setVisibility(View.VISIBLE);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(rcImageView, "alpha", 0, 1f);
                ObjectAnimator scalex = ObjectAnimator.ofFloat(rcImageView, "scaleX", 0, 1f);
                scalex.setInterpolator(new OvershootInterpolator());
                ObjectAnimator scaley = ObjectAnimator.ofFloat(rcImageView, "scaleY", 0, 1f);
                scaley.setInterpolator(new OvershootInterpolator());
                // Alpha and both scales run from 0 to 1 together with no start delay. The
                // overshoot takes the photo briefly past full size before it settles.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300L);
                animatorSet.playTogether(alpha, scalex, scaley);
                animatorSet.start();
            }
            else {
                // Below Lollipop there is no arc and no pop-in, so the photo appears at once.
                circleOverlayView.dimBackground();
                rcImageView.setImageBitmap(bitmap);
            }
            resultTipView.setText(R.string.smile_success);
        }
        else {
            // On failure the photo stays hidden and the overlay is left as it was; only the text
            // changes.
            String tipSmileFailed = context.getString(R.string.error_smile_failed);
            resultTipView.setText(tipSmileFailed);
        }
    }
}

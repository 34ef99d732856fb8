/*
 * Default decorator with a circular mask, a face-rect mask and a top tip. createDecoratorView must
 * run first, since it sets all four fields that the other callbacks dereference. Only attach,
 * detach and setTipStyle change anything; onVerifying just logs, and the remaining callbacks do
 * nothing.
 */
package app.quavorio.workspace.decorator;

import app.quavorio.capture2.PromptController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class ClassicCaptureDecorator implements CaptureDecorator {
    private static final String TAG = "ClassicCaptureDecorator";

    public View circleMaskView;
    public View faceRectMaskView;
    public TextView topTipView;
    public PromptController tipPresenter;

    @Override
    public void onDetached() {
        tipPresenter.setPromptVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttached() {
        circleMaskView.setVisibility(View.VISIBLE);
        faceRectMaskView.setVisibility(View.VISIBLE);
        tipPresenter.setPromptVisibility(View.VISIBLE);
    }

    @Override
    public View createDecoratorView(Context context) {
        BioLog.d(TAG, "createDecoratorView");
        View decoratorView = LayoutInflater.from(context).inflate(R.layout.float_capture_decorator_default, null);
        circleMaskView = decoratorView.findViewById(R.id.pelsafen_circle_surfaceview_oval_mask);
        faceRectMaskView = decoratorView.findViewById(R.id.face_rect_mask);
        topTipView = (TextView)decoratorView.findViewById(R.id.face_circle_top_tip);
        // Wraps the top tip; setTipStyle writes position and background colour into this
        // controller.
        tipPresenter = new PromptController(topTipView);
        return decoratorView;
    }

    @Override
    public void onFaceRects(List<RectF> faceRects) {

    }

    @Override
    public void onVerifying(Bitmap bitmap) {
        BioLog.d(TAG, "onVerifying");
    }

    @Override
    public void onPauseCapture() {
    }

    @Override
    public void onResumeCapture() {
    }

    @Override
    public void setTipStyle(int position, String bgColor) {
        tipPresenter.position = position;
        tipPresenter.bgColor = bgColor;
    }

    @Override
    public void setPromptText(String promptText) {

    }

    @Override
    public void onVerifyResult(boolean success, ZimRequestParseResult result, Bitmap bitmap) {
    }
}

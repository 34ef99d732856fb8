/*
 * Rectangle-frame decorator. It inflates the rect layout, wraps its top tip in a PromptController,
 * shows or hides that prompt on attach/detach, and setTipStyle passes position and background
 * colour to the controller. The other callbacks do nothing.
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
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

import java.util.List;

/**
 * 矩形人脸框
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class SimpleCaptureDecorator implements CaptureDecorator {
    private static final String TAG = "SimpleCaptureDecorator";

    public TextView promptView;
    public PromptController tipPresenter;

    @Override
    public void onDetached() {
        tipPresenter.setPromptVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttached() {
        tipPresenter.setPromptVisibility(View.VISIBLE);
    }

    @Override
    public View createDecoratorView(Context context) {
        View decoratorView = LayoutInflater.from(context).inflate(R.layout.float_capture_decorator_rect, null);
        promptView = (TextView)decoratorView.findViewById(R.id.face_circle_top_tip);
        tipPresenter = new PromptController(promptView);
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

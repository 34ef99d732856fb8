/*
 * Declares the callbacks a capture page uses to drive an overlay: it asks for the overlay view
 * first, then signals attach/detach, face rectangles, verification, pause/resume, tip style,
 * prompt text and the verify result.
 */
package app.quavorio.workspace.decorator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

import java.util.List;

/**
 * 抓拍页装饰层
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public interface CaptureDecorator {
    /**
     * In the shown implementations this inflates the layout and sets the fields the other
     * callbacks use, so it must come first.
     */
    View createDecoratorView(Context context);

    void onAttached();

    void onDetached();

    void onFaceRects(List<RectF> faceRects);

    void onVerifying(Bitmap bitmap);

    void onPauseCapture();

    void onResumeCapture();

    void setTipStyle(int mode, String value);

    void setPromptText(String promptText);

    void onVerifyResult(boolean success, ZimRequestParseResult result, Bitmap bitmap);
}

/*
 * Turns a ValueAnimator's progress into a rotation angle on a BrushFaceView and redraws the view
 * on every frame.
 */
package app.quavorio.widget;

import android.animation.ValueAnimator;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.widget.BrushFaceView;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class BrushUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BrushFaceView view;

    public BrushUpdateListener(BrushFaceView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Float values. A fraction p from 0 to 1 maps to
        // 0 to 1440 degrees, which is four full turns; for example p = 0.25 gives 360.
        float p = (Float) animation.getAnimatedValue();
        view.rotation = p * 360.0f * 4.0f;
        view.invalidate();
    }
}

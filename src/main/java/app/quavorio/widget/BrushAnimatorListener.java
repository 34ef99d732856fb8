/*
 * Forwards an Animator's start and end events to a BrushFaceView.AnimationListener and drops
 * cancel and repeat events. The view argument is not stored, so only the callback passed in
 * determines what happens.
 */
package app.quavorio.widget;

import android.animation.Animator;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.widget.BrushFaceView;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class BrushAnimatorListener implements Animator.AnimatorListener{

    public final BrushFaceView.AnimationListener callback;

    public BrushAnimatorListener(BrushFaceView view,  BrushFaceView.AnimationListener listener) {
        this.callback = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The null checks allow the listener to be built without a callback, in which case every
        // event is a no-op.
        if (callback != null) {
            callback.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

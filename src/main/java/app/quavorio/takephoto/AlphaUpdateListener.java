/*
 * Copies each animated float value onto the avatar image's alpha, and onto the avatar cover's
 * alpha as well unless the presenter's noLogo flag is set, so the two fade together.
 */
package app.quavorio.takephoto;

import android.animation.ValueAnimator;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TakePhotoCaptureWorkspace owner;

    public AlphaUpdateListener(TakePhotoCaptureWorkspace owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce float values; any other value type fails this cast.
        float update = (Float) animation.getAnimatedValue();
        owner.avatarImage.setAlpha(update);
        if (!owner.uiPresenter.noLogo) {
            owner.avatarCover.setAlpha(update);
        }
    }

}

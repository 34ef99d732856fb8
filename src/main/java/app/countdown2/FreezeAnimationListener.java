/*
 * Listens to the fade-in that ThunderCaptureWorkspace.onFrameQualify runs on the avatar and icon
 * views. When the fade starts it shows the frozen bitmap, and when it ends it hides and pauses the
 * camera preview and detaches itself.
 */
package app.countdown2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FreezeAnimationListener implements Animation.AnimationListener {
    public final ThunderCaptureWorkspace workspace;
    public final Bitmap bitmap;
    public final AlphaAnimation animation;

    public FreezeAnimationListener(ThunderCaptureWorkspace thunderCaptureWorkspace, Bitmap bitmap, AlphaAnimation animation) {
        this.workspace = thunderCaptureWorkspace;
        this.bitmap = bitmap;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The bitmap is set at the start so the avatar fades in already showing the frozen frame.
        workspace.avatarImage.setImageBitmap(bitmap);
        workspace.avatarImage.setVisibility(View.VISIBLE);
        workspace.iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        workspace.cameraSurfaceView.setVisibility(View.INVISIBLE);
        workspace.cameraSurfaceView.setPause(true);
        // Detaching before reset means a later restart of the same AlphaAnimation does not rerun
        // these steps.
        this.animation.setAnimationListener(null);
        this.animation.reset();
        workspace.cameraSurfaceView.clearAnimation();
    }
}

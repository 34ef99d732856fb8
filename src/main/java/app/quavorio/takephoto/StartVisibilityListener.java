/*
 * Shows the avatar views of a TakePhotoCaptureWorkspace when an animator starts: the image always,
 * the cover depending on two flags and the stroke depending on the perf-opt switch. It reads these
 * views from scanView only at start time, so they must be set before the animator runs.
 */
package app.quavorio.takephoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StartVisibilityListener extends AnimatorListenerAdapter {

    public final TakePhotoCaptureWorkspace scanView;

    public StartVisibilityListener(TakePhotoCaptureWorkspace a1) {
        this.scanView = a1;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.scanView.avatarImage.setVisibility(View.VISIBLE);
        // The cover is hidden if the font check flag is set or the presenter already hid it, and
        // shown otherwise. The stroke follows the perf-opt switch.
        if (BaseWorkspace.fontChecked) {
            this.scanView.avatarCover.setVisibility(View.GONE);
        } else if (this.scanView.uiPresenter.noLogo) {
            this.scanView.avatarCover.setVisibility(View.GONE);
        } else {
            this.scanView.avatarCover.setVisibility(View.VISIBLE);
        }
        if (this.scanView.isPerfOptEnabled()) {
            this.scanView.avatarStroke.setVisibility(View.VISIBLE);
        } else {
            this.scanView.avatarStroke.setVisibility(View.GONE);
        }
    }
}

/*
 * Runs at the start and end of the 500 ms fade that plays when the retry view is tapped. It hides
 * the retry view as the fade begins. When the fade ends, it hides the error animation and text and
 * asks the presentation to capture again.
 */
package app.quavorio.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NofeelAnimListener extends AnimatorListenerAdapter {
    public final NofeelWorkspace workspace;

    public NofeelAnimListener(NofeelWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        workspace.retryView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationStart(animator);
        //完成时执行
        workspace.errorAnimView.setVisibility(View.INVISIBLE);
        workspace.errorText.setVisibility(View.INVISIBLE);
        // The recapture is requested only after both error views are hidden.
        workspace.presentation.reCapture();
    }
}

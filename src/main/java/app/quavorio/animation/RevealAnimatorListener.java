/*
 * Listener for the animation that switches the page to its error state. At the start it stops the
 * corner blinking and makes the error animation and error text visible, so the fade can show them.
 * At the end it hides the protocol view and shows the retry view if requested. It then plays the
 * error animation and detaches every listener from the animator.
 */
package app.quavorio.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 错误提示切换动画监听
 * 开始时显示错误提示，结束时隐藏协议提示并播放错误动画。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RevealAnimatorListener extends AnimatorListenerAdapter {
	/**
	 * 是否展示重试页面
	 */
	private final boolean showSecondary;
    private final NofeelWorkspace page;

    public RevealAnimatorListener(NofeelWorkspace page, boolean showSecondary) {
        this.page = page;
        this.showSecondary=showSecondary;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        page.stopCornerBlink();
        page.errorAnimView.setVisibility(View.VISIBLE);
        page.errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the protocol view's layout space, so the card does not shift when it is
        // hidden.
        page.protocolView.setVisibility(View.INVISIBLE);
        if(showSecondary){
            page.retryView.setVisibility(View.VISIBLE);
        }
        page.errorAnimView.playAnimation();
        // Clearing the listeners means a restart of this animator will not repeat the reveal
        // steps.
        animation.removeAllListeners();
    }
}

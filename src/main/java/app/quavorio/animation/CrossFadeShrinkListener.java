/*
 * Frame-by-frame update listener that runs the reverse of the resize listener on a
 * NofeelWorkspace. The animated float value drives a fade-out of the error animation and error
 * text. Each frame also posts a change that shrinks the half card's height. It never removes
 * itself from the animator.
 */
package app.quavorio.animation;

import android.animation.ValueAnimator;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;

/**
 * 将卡片从大变小，错误提示的View渐隐。
 * 动态修改卡片的高度。
 * animView etc alpha
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CrossFadeShrinkListener implements  ValueAnimator.AnimatorUpdateListener{
	private final NofeelWorkspace page;

	public CrossFadeShrinkListener(NofeelWorkspace page) {
		this.page = page;
	}

	/**
	 * The onAnimationUpdate(ValueAnimator) function from interface android.animation.ValueAnimator.AnimatorUpdateListener
	 *
	 * @param animation the animator from ValueAnimator.start()
	 */
	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		// Requires a float-valued animator; another value type fails the cast.
		final float alpha = (float) animation.getAnimatedValue();
		// Opacity is the complement, so a value of 0.25 leaves the error view at 0.75.
		page.errorAnimView.setAlpha(1 - alpha);
		page.errorText.setAlpha(1 - alpha);

		// Posting defers the layout-parameter edit to the card's queue on the UI thread, one
		// posted runnable per frame.
		page.nofeelHalfCardLayout.post(new Runnable() {
			@Override
			public void run() {
				PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) page.nofeelHalfCardLayout.getLayoutParams();
				PercentLayoutInfo percentInfo = layoutParams.getPercentLayoutInfo();
				// Height share of screen width: alpha 0 gives 0.98875, and alpha 1 gives 0.98875 −
				// 0.13125 = 0.8575.
				percentInfo.heightPercent = new PercentLayoutInfo.PercentVal(0.98875f - alpha * 0.13125f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
				// The edited params are set back on the card so the new height percent takes
				// effect on the next layout pass.
				page.nofeelHalfCardLayout.setLayoutParams(layoutParams);
			}
		});
	}

}

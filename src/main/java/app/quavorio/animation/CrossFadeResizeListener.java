/*
 * Frame-by-frame update listener that cross-fades the page, taking each animated float value as an
 * alpha. The error animation and error text fade in as the protocol view fades out. When resizing
 * is enabled, each frame also posts a height change for the half card. That height, as a share of
 * screen width, grows from 0.8575 at alpha 0 to 0.98875 at alpha 1. Once alpha reaches 1, the
 * animator's update listeners are removed. With resizing off, this listener never detaches itself.
 */
package app.quavorio.animation;

import android.animation.ValueAnimator;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;

/**
 * 协议提示的View渐隐、错误提示的View渐显，
 * 需要时将卡片从小变大，动态修改卡片的高度。
 * animView etc alpha
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CrossFadeResizeListener implements ValueAnimator.AnimatorUpdateListener {
	private final NofeelWorkspace page;
	/**
	 * 是否同时调整卡片高度
	 */
	private final boolean resizeEnabled;
	
	public CrossFadeResizeListener(NofeelWorkspace page, boolean resizeEnabled) {
		this.page = page;
		this.resizeEnabled = resizeEnabled;
	}
	
	/**
	 * The onAnimationUpdate(ValueAnimator) function from interface android.animation.ValueAnimator.AnimatorUpdateListener
	 *
	 * @param animation the animator from ValueAnimator.start()
	 */
	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		// The cast needs a float-valued animator; any other value type throws ClassCastException
		// here.
		final float alpha = (float) animation.getAnimatedValue();
		page.errorAnimView.setAlpha(alpha);
		page.errorText.setAlpha(alpha);
		// The protocol view takes the complement, so alpha 0.25 shows it at 0.75.
		page.protocolView.setAlpha(1 - alpha);
		
		if (resizeEnabled) {
			// The layout change is posted to the card's message queue, so it runs later on the UI
			// thread, using the alpha captured for this frame.
			page.nofeelHalfCardLayout.post(new Runnable() {
				@Override
				public void run() {
					PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) page.nofeelHalfCardLayout.getLayoutParams();
					PercentLayoutInfo percentInfo = layoutParams.getPercentLayoutInfo();
					// For alpha 0.5: 0.8575 + 0.5 × 0.13125 = 0.923125 of the screen width.
					percentInfo.heightPercent = new PercentLayoutInfo.PercentVal(0.8575f + alpha * 0.13125f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
					page.nofeelHalfCardLayout.setLayoutParams(layoutParams);
				}
			});
			
			if (alpha >= 1) {
				// This clears every update listener on the animator, not only this one, and it
				// happens only in the resize case.
				animation.removeAllUpdateListeners();
			}
		}
	}
}

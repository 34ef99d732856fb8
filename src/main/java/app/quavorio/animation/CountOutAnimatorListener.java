/*
 * Listener for the end of the error animation on a NofeelWorkspace. When that animation ends it
 * detaches every listener from the page's error view. Unless it was built with skipCountOut set,
 * it then resets the page's retry count and tells the presentation to finish the countdown with
 * the overtime-timeout code and that code's message. The start, cancel and repeat callbacks do
 * nothing.
 */
package app.quavorio.animation;

import android.animation.Animator;

import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 倒计时结束动画监听
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CountOutAnimatorListener implements Animator.AnimatorListener {
	/**
	 * 是否跳过倒计时
	 */
	private final boolean skipCountOut;
    private final NofeelWorkspace page;

    public CountOutAnimatorListener(NofeelWorkspace page, boolean skipCountOut) {
        this.page = page;
        this.skipCountOut=skipCountOut;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clears every listener on the error view, this one included, so replaying that animation
        // later does not run the count-out again.
        page.errorAnimView.removeAllAnimatorListeners();
	    /**
	     * 动画结束时... 是否跳过倒计时
	     */
	    if(!skipCountOut){
		    // The retry count is zeroed before doCountOut, so the page has no retries left when
		    // the countdown is finished.
		    page.retryTimes = 0;
		    page.presentation.doCountOut(false, "", 0, ZcodeConstants.ZCODE_OVER_TIME_OUT, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_OVER_TIME_OUT));
	    }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

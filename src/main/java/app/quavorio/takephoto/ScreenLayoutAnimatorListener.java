/*
 * Links the workspace's layout animation to its other UI steps. The fade animator starts together
 * with this animation, and when it ends the workspace's fourth countdown starts. In landscape, the
 * end also hides the money layout, hides the receive-money view if one exists, and calls
 * updatePaymentCodeButton with false.
 */
package app.quavorio.takephoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScreenLayoutAnimatorListener extends AnimatorListenerAdapter {
    public final TakePhotoCaptureWorkspace owner;

    public ScreenLayoutAnimatorListener(TakePhotoCaptureWorkspace owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.fadeAnimator.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.startCountDown4();
        // In portrait these views are left as they are.
        if (DeviceUtils.isSceenLandscape(owner.context)) {
            owner.moneyLayout.setVisibility(View.GONE);
            if (owner.receiveMoneyView != null) {
                owner.receiveMoneyView.setVisibility(View.INVISIBLE);
            }
            owner.updatePaymentCodeButton(false);
        }
    }
}

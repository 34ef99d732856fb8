/*
 * Hides the view held in a shared BlinkState once an animation ends. The start and repeat
 * callbacks do nothing, so the view stays visible for the whole run.
 */
package app.quavorio.widget;

import android.view.View;
import android.view.animation.Animation;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class BlinkHideListener implements Animation.AnimationListener {
    public final BlinkState state;

    public BlinkHideListener(BlinkState state) {
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BioLog.d("BlinkWidget", "onAnimationEnd");
        // INVISIBLE keeps the view's layout space, unlike GONE, so neighbouring views do not shift
        // when it disappears.
        state.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

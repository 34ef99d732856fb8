/*
 * Moves the countdown text in portrait layouts when the page shows or hides; landscape screens
 * return before touching any view. onShow sets the top and right margins as fractions of
 * BASE_WIDTH. onHide sets them against screen height and width instead. Both edit the view's
 * PercentLayoutInfo in place and then reapply the layout params. adjustLayout does nothing.
 */
package app.countdown2;

import app.quavorio.takephoto.PageLayoutListener;

import android.view.View;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VerticalCountdownDecorator implements PageLayoutListener {
    /**
     * view using the listener.
     */
    public final AdaptivePresentation presentation;
    private final String TAG = "ThunderXButton_DecoratorForVertical";


    public VerticalCountdownDecorator(AdaptivePresentation displayRenderer) {
        presentation = displayRenderer;
    }


    @Override
    public void onHide() {
        BioLog.d(TAG, "onDetached");
        // Both callbacks skip landscape, so layouts there keep whatever margins they had.
        if (DeviceUtils.isSceenLandscape(presentation.getContext())) {
            return;
        }
        TextView tvTime = (TextView) presentation.findViewById(R.id.tv_countdown);
        if (null != tvTime) {
            // The cast requires tv_countdown to sit in a PercentRelativeLayout; any other parent
            // throws ClassCastException.
            PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) tvTime.getLayoutParams();
            PercentLayoutInfo info = lp.getPercentLayoutInfo();
            // Top margin is 1.56% of screen height and right margin 2.5% of screen width. On a
            // 1280-pixel-tall screen the top margin is about 20 pixels.
            info.topMarginPercent = new PercentLayoutInfo.PercentVal(0.0156f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            info.rightMarginPercent = new PercentLayoutInfo.PercentVal(0.025f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
            // Reapplying the params, although the same object, requests a layout so the changed
            // percentages take effect.
            tvTime.setLayoutParams(lp);
            BioLog.d(TAG, "onDetached. reset tvTime margin end");
        }
    }

    @Override
    public void onShow() {
        BioLog.d(TAG, "onAttached");
        if (DeviceUtils.isSceenLandscape(presentation.getContext())) {
            return;
        }
        final TextView tvTime = (TextView) presentation.findViewById(R.id.tv_countdown);
        if (null != tvTime) {
            // View.post defers the change to the view's message queue, after the current callback
            // returns.
            tvTime.post(new Runnable() {
                @Override
                public void run() {
                    PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) tvTime.getLayoutParams();
                    PercentLayoutInfo info = lp.getPercentLayoutInfo();
                    // Unlike onHide, both margins here are based on BASE_WIDTH: 5% for the top and
                    // 5.5% for the right.
                    info.topMarginPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
                    info.rightMarginPercent = new PercentLayoutInfo.PercentVal(0.055f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
                    tvTime.setLayoutParams(lp);
                    BioLog.d(TAG, "onAttached. reset tvTime margin end");
                }
            });
        }
    }

    /**
     * An empty implementation; no layout adjustment is made here.
     */
    @Override
    public void adjustLayout(View view) {

    }
}

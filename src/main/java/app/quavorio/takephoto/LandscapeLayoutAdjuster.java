/*
 * Resizes the error page's avatar and first button for landscape screens through
 * PercentRelativeLayout percent values; it does nothing in other orientations or on show and hide.
 */
package app.quavorio.takephoto;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;

/**
 * 横屏布局调整
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LandscapeLayoutAdjuster implements PageLayoutListener {
    /**
     * The orientation is read from this context on each adjustLayout call, so it is checked at
     * that moment, not at construction.
     */
    public Context context;

    public LandscapeLayoutAdjuster(Context context) {
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void adjustLayout(View rootView) {
        // Portrait and any other non-landscape orientation return before any view is touched.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        // avatar
        ImageView iv = rootView.findViewById(R.id.image);
        // The cast requires the avatar and button to sit in a PercentRelativeLayout; other params
        // would throw ClassCastException.
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) iv.getLayoutParams();

        PercentLayoutInfo percentLayoutInfo = params.getPercentLayoutInfo();
        // The avatar becomes a square 20% of screen width on each side, for example 256 px on a
        // 1280 px wide screen, with a top margin of 5% of screen height.
        percentLayoutInfo.heightPercent = percentLayoutInfo.widthPercent = new PercentLayoutInfo.PercentVal(0.2f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
        percentLayoutInfo.topMarginPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
        iv.setLayoutParams(params);

        Button button = rootView.findViewById(R.id.button_1);
        button.setBackgroundResource(R.drawable.bg_confirm_pay_btn);
        params = (PercentRelativeLayout.LayoutParams) button.getLayoutParams();

        percentLayoutInfo = params.getPercentLayoutInfo();
        // Text size, height and bottom margin scale with screen height, and width with screen
        // width; for example, 43% of 1280 px gives about 550 px.
        percentLayoutInfo.textSizePercent = new PercentLayoutInfo.PercentVal(0.06f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
        percentLayoutInfo.widthPercent = new PercentLayoutInfo.PercentVal(0.43f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
        percentLayoutInfo.heightPercent = new PercentLayoutInfo.PercentVal(0.15f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
        percentLayoutInfo.bottomMarginPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
        button.setLayoutParams(params);
    }
}

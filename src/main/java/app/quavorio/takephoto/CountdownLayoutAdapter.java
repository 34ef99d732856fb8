/*
 * Repositions the countdown text in landscape when the page layout is shown and puts it back when
 * hidden; in portrait both calls leave the layout alone. onShow saves the text's height percent,
 * then sets height, top and end margins as fractions of screen height. onHide restores the saved
 * height and writes fixed margins. Only the height is saved, so the margins set on hide are
 * constants, not the values onShow replaced.
 */
package app.quavorio.takephoto;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CountdownLayoutAdapter implements PageLayoutListener {

    public AdaptivePresentation presentation;
    /**
     * Height saved by onShow so onHide can put it back. It stays null until onShow has run in
     * landscape.
     */
    public PercentLayoutInfo.PercentVal savedHeightPercent;

    public CountdownLayoutAdapter(AdaptivePresentation a1) {
        this.presentation = a1;
    }

    @Override
    public void onHide() {
        // Orientation is read on each call, so a rotation between show and hide changes which of
        // the two calls acts.
        int orientation = this.presentation.getContext().getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            return;
        }
        // A missing countdown view makes the call a no-op and leaves savedHeightPercent unchanged.
        TextView countdownText = (TextView) this.presentation.findViewById(R.id.tv_countdown);
        if (countdownText != null) {
            // The cast requires the text's parent to be a PercentRelativeLayout.
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) countdownText.getLayoutParams();
            PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            // Writes back whatever onShow saved. Before any adjust in landscape, this is
            // null.
            percentLayoutInfo.heightPercent = this.savedHeightPercent;
            percentLayoutInfo.topMarginPercent = new PercentLayoutInfo.PercentVal(0.0f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            percentLayoutInfo.endMarginPercent = new PercentLayoutInfo.PercentVal(0.43f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            // Setting the same params object back makes the view lay out again with the changed
            // percentages.
            countdownText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onShow() {
        int orientation = this.presentation.getContext().getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            return;
        }
        TextView countdownText = (TextView) this.presentation.findViewById(R.id.tv_countdown);
        if (countdownText != null) {
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) countdownText.getLayoutParams();
            PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            // Must be saved before it is overwritten, or onHide has nothing to go back to.
            this.savedHeightPercent = percentLayoutInfo.heightPercent;
            // These are fractions of screen height: on an 800 px tall screen they give a 40 px
            // height, a 16 px top margin and a 15 px end margin.
            percentLayoutInfo.heightPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            percentLayoutInfo.topMarginPercent = new PercentLayoutInfo.PercentVal(0.02f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            percentLayoutInfo.endMarginPercent = new PercentLayoutInfo.PercentVal(0.01875f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            countdownText.setLayoutParams(layoutParams);
        }
    }

    /**
     * No per-view adjustment is made; this adapter acts only on show and hide.
     */
    @Override
    public void adjustLayout(View view) {
    }
}

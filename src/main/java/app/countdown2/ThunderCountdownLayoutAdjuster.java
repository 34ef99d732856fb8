/*
 * Adjusts two margins on a landscape screen as a page is shown or hidden, and changes nothing in
 * portrait. onShow pulls the countdown text and the retry button close to their edges, with small
 * percentages, and onHide pushes them back to large ones. Both methods look the views up through
 * the shared presentation, so they only take effect once its content holds those views.
 * adjustLayout does nothing here.
 */
package app.countdown2;

import app.quavorio.takephoto.PageLayoutListener;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderCountdownLayoutAdjuster implements PageLayoutListener {

    /**
     * Source of the Context for the orientation check and of the two views, read on every onShow
     * and onHide call rather than cached.
     */
    public AdaptivePresentation presentation;

    public ThunderCountdownLayoutAdjuster(AdaptivePresentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public void onShow() {
        // Orientation is read again on each call, so a page shown in one orientation and hidden in
        // another is handled by the orientation current at that moment.
        Context context = presentation.getContext();
        Configuration configuration = context.getResources().getConfiguration();
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Portrait returns here and leaves the layout as the XML defines it. Only
        // ORIENTATION_LANDSCAPE gets through.
        if (!landscape) {
            return;
        }

        // A missing view is skipped, so a layout that has only one of the two views still has that
        // one adjusted.
        TextView countdownView = (TextView) presentation.findViewById(R.id.tv_countdown);
        if (countdownView != null) {
            // The cast requires the view's parent to be a PercentRelativeLayout, otherwise it
            // throws ClassCastException.
            PercentRelativeLayout.LayoutParams countdownParams = (PercentRelativeLayout.LayoutParams) countdownView.getLayoutParams();
            PercentLayoutInfo percentLayoutInfo = countdownParams.getPercentLayoutInfo();
            // The end margin is 0.05 measured against BASE_SCREEN_HEIGHT. onHide sets 0.43 for the
            // same view, so the view moves between these two values.
            percentLayoutInfo.endMarginPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            // Setting the params again makes the view request a layout pass, so the new percentage
            // is applied.
            countdownView.setLayoutParams(countdownParams);
        }

        TextView retryView = (TextView) presentation.findViewById(R.id.retry_btn);
        if (retryView != null) {
            PercentRelativeLayout.LayoutParams retryParams = (PercentRelativeLayout.LayoutParams) retryView.getLayoutParams();
            PercentLayoutInfo percentLayoutInfo = retryParams.getPercentLayoutInfo();
            // The retry button's start margin is 0.03, against 0.40 in onHide, on the same height
            // basis.
            percentLayoutInfo.startMarginPercent = new PercentLayoutInfo.PercentVal(0.03f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            retryView.setLayoutParams(retryParams);
        }
    }

    /**
     * Mirrors onShow step for step, with the same landscape-only guard and null checks, so each
     * onHide undoes the values onShow set.
     */
    @Override
    public void onHide() {
        Context context = presentation.getContext();
        Configuration configuration = context.getResources().getConfiguration();
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!landscape) {
            return;
        }

        TextView countdownView = (TextView) presentation.findViewById(R.id.tv_countdown);
        if (countdownView != null) {
            PercentRelativeLayout.LayoutParams countdownParams = (PercentRelativeLayout.LayoutParams) countdownView.getLayoutParams();
            PercentLayoutInfo percentLayoutInfo = countdownParams.getPercentLayoutInfo();
            // The countdown end margin goes back to 0.43 of the screen-height basis.
            percentLayoutInfo.endMarginPercent = new PercentLayoutInfo.PercentVal(0.43f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            countdownView.setLayoutParams(countdownParams);
        }

        TextView retryView = (TextView) presentation.findViewById(R.id.retry_btn);
        if (retryView != null) {
            PercentRelativeLayout.LayoutParams retryParams = (PercentRelativeLayout.LayoutParams) retryView.getLayoutParams();
            PercentLayoutInfo percentLayoutInfo = retryParams.getPercentLayoutInfo();
            // The retry start margin goes back to 0.40.
            percentLayoutInfo.startMarginPercent = new PercentLayoutInfo.PercentVal(0.40f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            retryView.setLayoutParams(retryParams);
        }
    }

    /**
     * No layout work is done when a workspace hands over its container.
     */
    @Override
    public void adjustLayout(View layout) {
    }
}

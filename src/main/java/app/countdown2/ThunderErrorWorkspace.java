/*
 * An error page variant that shows the half-card layout on capture. It reads an optional sound and
 * a countdown length from BizConfig, relabels the buttons and hides the clock when the button
 * state changes. It tells the layout callback onShow after a button change and onHide on a display
 * change. otherMethodActive records that the primary button was lifted, so the display change can
 * put it back.
 */
package app.countdown2;

import app.quavorio.data2.ErrorData;
import app.quavorio.takephoto.ErrorWorkspace;
import app.quavorio.takephoto.PageLayoutListener;
import app.quavorio.util.VoiceUtils2;
import ui.account.DialogActionListener;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderErrorWorkspace extends ErrorWorkspace {

    private static final String TAG = "ThunderErrorWorkspace";
    public String errorPageSound;
    /**
     * Set once the secondary button is visible and the primary button is lifted by 48, and read in
     * onDisplayChanged to undo that shift.
     */
    public boolean otherMethodActive;
    /**
     * May be null, and every use checks for null.
     */
    public final PageLayoutListener callback;

    public ThunderErrorWorkspace(BasePresentation presentation, ErrorData errorData, DialogActionListener listener, PageLayoutListener callback) {
        // The base class gets null in the last position, and the page listener is kept here
        // instead.
        super(presentation, errorData, listener, null);
        otherMethodActive = false;
        this.callback = callback;
    }

    @Override
    public void onCaptured(boolean playing, Bitmap bitmap) {
        {
            // The outer half-card layout is used without a null check, while the inner card is
            // shown only if it exists.
            View layout = ((AdaptivePresentation) presentation).findViewById(R.id.thunder_half_card_layout);
            layout.setVisibility(View.VISIBLE);

            View layout1 = ((AdaptivePresentation) presentation).findViewById(R.id.thunder_half_card);
            if (layout1 != null) {
                layout1.setVisibility(View.VISIBLE);
            }
        }
        // The base class always gets false, whatever value of playing arrives.
        super.onCaptured(false, bitmap);
    }

    @Override
    public void onDisplayChanged(boolean in) {
        // The base class always gets false, whatever value of in arrives.
        super.onDisplayChanged(false);

        if (otherMethodActive) {
            // Undoes the -48 lift from onButtonStateChanged. The flag itself stays true.
            primaryButton.setTranslationY(0);
        }
        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();

        // The default is empty, which leaves trackTryAgain on the base behaviour.
        errorPageSound = (String) BizConfig.getInstance().getConfig("capture", "errorPageSound", "");
        // The current countDownSeconds is the default, so the value the base reset produced stays
        // when the key is unset.
        countDownSeconds = (Integer) BizConfig.getInstance().getConfig("capture", "error_page_time", countDownSeconds);
    }

    @Override
    public void trackTryAgain() {
        // A configured sound replaces the base tracking entirely rather than adding to it.
        if (!TextUtils.isEmpty(errorPageSound)) {
            VoiceUtils2.playSound(errorPageSound, null);
        } else {
            super.trackTryAgain();
        }
    }

    @Override
    public void onButtonStateChanged(boolean set) {
        // The primary button is relabelled only when it is visible and set is true.
        if (primaryButton.getVisibility() == View.VISIBLE && set) {
            primaryButton.setText("其他方式");
        }
        {
            if (secondaryButton.getVisibility() == View.VISIBLE) {
                // The secondary-button branch runs whatever set is, and the clock is hidden on
                // every call.
                primaryButton.setTranslationY(-48);
                otherMethodActive = true;
                secondaryButton.setText("其他方式");
            }
            clockView.setVisibility(View.INVISIBLE);
        }
        if (callback != null) {
            // Fires after the labels and the clock are settled, so the landscape margin change
            // follows the new button layout.
            callback.onShow();
        }
    }
}

package app.quavorio.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

/**
 * Design sizes of the face-scan screens scaled to the display, as the account list does it: a
 * landscape design is 600 units high, a portrait design 800 units wide.
 */
public final class ScreenScale {

    private ScreenScale() {
    }

    /** size design units as pixels: landscape by the screen height / 600, portrait by the width / 800. */
    public static int scaleToScreen(Context context, int size, boolean landscape) {
        android.util.Pair<Integer, Integer> screen = SizeUtils.getScreenSize(context);
        return landscape ? (int) (screen.second * (size / 600.0f)) : (int) (screen.first * (size / 800.0f));
    }

    /** Sets the view's width and height from design units, for the screen's orientation. */
    public static void setViewSizeByRatio(View view, int width, int height) {
        boolean landscape = DeviceUtils.isSceenLandscape(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = scaleToScreen(view.getContext(), width, landscape);
        lp.height = scaleToScreen(view.getContext(), height, landscape);
        view.setLayoutParams(lp);
    }

    /** Shows hint in the input at textSize pixels, whatever size the typed text has. */
    public static void setHintWithSize(EditText input, String hint, int textSize) {
        SpannableString text = new SpannableString(hint);
        text.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        input.setHint(text);
    }
}

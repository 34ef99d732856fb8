/*
 * A QR code page variant that shows the half-card layout on capture, plays a configured sound and
 * sets the two logos from noLogo, fontChecked and the page id. The code image is dimmed to half
 * alpha while a loading dialog is up, and restored to full on dismissal, capture and display
 * change. The callback gets onShow after capture and onHide on display change. The page id
 * "page_twins_similar" also swaps the avatar for a fixed drawable.
 */
package app.countdown2;

import app.countdown.CountDownController;
import app.quavorio.takephoto.PageLayoutListener;
import app.quavorio.takephoto.QrcodeWorkspace;
import app.quavorio.util.VoiceUtils2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderQrcodeWorkspace extends QrcodeWorkspace {

    private static final String TAG = "ThunderQrcodeWorkspace";
    /**
     * Logo inside the QR code view, hidden only by noLogo.
     */
    public ImageView qrcodeAlipayLogo;
    public ImageView alipayLogo;
    /**
     * Mask over the avatar, hidden on the twins page and when fontChecked is set.
     */
    public View avatarMask;
    public View avatarOutline;
    /**
     * Read in loadStartupDataAndReset. When empty, onCaptured plays no sound.
     */
    public String pageSound;
    /**
     * May be null, and both uses check for null.
     */
    public final PageLayoutListener callback;

    public ThunderQrcodeWorkspace(BasePresentation presentation, String pagePic, String pageIds,
                                  String nextPageId, PageLayoutListener callback) {
        super(presentation, pagePic, pageIds, nextPageId);
        this.callback = callback;
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Undoes the 0.5 alpha set in showLoadingDialog2.
        qrcodeImage.setAlpha(1f);
    }

    @Override
    public void onCaptured(boolean playing, Bitmap bitmap) {
        {
            // The half-card layout is shown before the base capture handling, and without a null
            // check.
            View layout = ((AdaptivePresentation) presentation).findViewById(R.id.thunder_half_card_layout);
            layout.setVisibility(View.VISIBLE);
        }

        // Restores full alpha in case a loading dialog dimmed the code earlier.
        qrcodeImage.setAlpha(1f);
        // The base class always gets false, whatever value of playing arrives.
        super.onCaptured(false, bitmap);

        if (!TextUtils.isEmpty(pageSound)) {
            VoiceUtils2.playSound(pageSound, null);
        }

        // In screen, both logos are hidden. Otherwise the QR logo shows, and the other logo shows
        // only when BaseWorkspace.fontChecked is unset and the page is not "page_twins_similar".
        if (!uiPresenter.noLogo) {
            qrcodeAlipayLogo.setVisibility(View.VISIBLE);
            if (!BaseWorkspace.fontChecked) {
                if (TextUtils.equals(pageId, "page_twins_similar")) {
                    alipayLogo.setVisibility(View.GONE);
                } else {
                    alipayLogo.setVisibility(View.VISIBLE);
                }
            } else {
                alipayLogo.setVisibility(View.GONE);
            }
        } else {
            qrcodeAlipayLogo.setVisibility(View.GONE);
            alipayLogo.setVisibility(View.GONE);
        }

        if (callback != null) {
            // Called after the logos are set, so the landscape margin change happens on the final
            // page.
            callback.onShow();
        }
    }

    @Override
    public void onDisplayChanged(boolean in) {
        // The base class always gets false whatever in is, and the code image is put back to full
        // alpha.
        super.onDisplayChanged(false);
        qrcodeImage.setAlpha(1f);
        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void showLoadingDialog2(long delayMs, int style, CountDownController.FinishListener listener) {
        super.showLoadingDialog2(delayMs, style, listener);
        // Dims the code only when a dialog exists. The text changes to "正在支付" only on the insidePage
        // screens.
        if (loadingDialog != null) {
            if (insidePage) {
                loadingDialog.updateText("正在支付");
            }
            qrcodeImage.setAlpha(0.5f);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // All four views are looked up inside qrcodeView, so super.initViews must have set it
        // first.
        qrcodeAlipayLogo = (ImageView) qrcodeView.findViewById(R.id.qrcode_alipay_logo);
        alipayLogo = (ImageView) qrcodeView.findViewById(R.id.alipay_logo);
        avatarMask = qrcodeView.findViewById(R.id.avatar_mask);
        avatarOutline = qrcodeView.findViewById(R.id.avatar_outline);
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();

        // The default is "confirm_code" when the key is unset.
        pageSound = (String) BizConfig.getInstance().getConfig("capture", "qrCodePageSound", "confirm_code");
    }

    @Override
    public void setAvatar(Bitmap avatar) {
        // On the twins page the captured bitmap is ignored and a fixed drawable is shown without
        // mask or outline.
        if (TextUtils.equals(pageId, "page_twins_similar")) {
            avatarView.setImageResource(R.drawable.qrcode_avatar_twins_similar);
            avatarMask.setVisibility(View.INVISIBLE);
            avatarOutline.setVisibility(View.INVISIBLE);
        } else {
            avatarView.setImageBitmap(avatar);
            // The mask is GONE, not INVISIBLE, when fontChecked is set. The outline always shows
            // here.
            avatarMask.setVisibility(!BaseWorkspace.fontChecked ? View.VISIBLE : View.GONE);
            avatarOutline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleAndText(String country, String s) {
        // The two arguments are joined on one title line break, so s "A" and country "B" give
        // "A\nB". The separate text view is hidden because its content now sits in the title.
        String str = s + "\n" + country;
        titleView.setText(str);
        textView.setVisibility(View.INVISIBLE);
    }
}

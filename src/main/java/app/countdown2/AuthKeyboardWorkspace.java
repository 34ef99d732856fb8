/*
 * Drives a keyboard-based authorization screen on top of KeyboardWorkspace2. It finds its views
 * and paints a background with rounded top corners, sized to the screen. It fills tip, protocol,
 * confirm and cancel text from config and animates the avatar and content in and out.
 * loadStartupDataAndReset reads four config strings that renderConfirmLayout and setTitleText
 * later use, so it must run before them for overrides to apply. doPlayAvatarAnimation(true)
 * shrinks the top mask and, as that starts, calls onAvatarShown(true), whose end shows the content
 * once resultReady is set. onCaptured and onDisplayChanged mirror each other, switching colors,
 * layout visibility and the callback's onShow/onHide.
 */
package app.countdown2;

import app.quavorio.observer.SmileObserverData;
import app.quavorio.takephoto.PageLayoutListener;
import app.quavorio.ui.KeyboardAccountSelectListener;
import app.quavorio.ui.KeyboardWorkspace2;
import app.text.LogHelper2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.general.ui.AccountSelectDialog;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.utils.SizeUtils;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.thunder.ThunderAccountSelectDialog;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AuthKeyboardWorkspace extends KeyboardWorkspace2 {

    private static final String TAG = "ThunderAuthKeyboardWorkspace_0";
    /**
     * Optional listener told onShow after a capture is handled and onHide after a display change;
     * each use checks it for null first.
     */
    public final PageLayoutListener callback;
    public View topLayout;
    public View topMask;
    public ImageView avatarView2;
    public View bottomLayout;
    /**
     * These four are filled only by loadStartupDataAndReset and stay null until then, or if the
     * config service is missing.
     */
    public String keyboardAuthSound;
    public String confirmTextConfig;
    public String cancelTextConfig;
    public String protocolConfig;

    public AuthKeyboardWorkspace(BasePresentation presentation, PageLayoutListener callback) {
        super(presentation);
        this.callback = callback;
    }


    @Override
    public AccountSelectDialog createAccountSelectDialog() {
        DisplayData data = this.startupData.getOnScreenDisplayData();
        // The dialog gets the on-screen display data, the keyboard's account list, the current
        // selection and a KeyboardAccountSelectListener built around this workspace.
        ThunderAccountSelectDialog accountSelectDialog = new ThunderAccountSelectDialog(((AdaptivePresentation) this.presentation).getContext(), ((AdaptivePresentation) this.presentation).getDisplay(), data, keyboardParams.accountList, this.getUploadToken(), this.presentation.isDoubleDisplays(), selectedAccount, new KeyboardAccountSelectListener(this), false);
        if (this.startupData != null && this.startupData.isFloatWindow()) {
            // The dialog is cast to AdaptivePresentation to reach its window, whose type is
            // adjusted only in float-window mode.
            UIFlowHelper.fixWindowType(((AdaptivePresentation) accountSelectDialog).getWindow());
        }

        return accountSelectDialog;
    }

    @Override
    public void initViews() {
        // Base views must exist first; confirmTextView is an inherited field reassigned here to
        // this layout's confirm text view.
        super.initViews();
        topLayout = ((AdaptivePresentation) presentation).findViewById(R.id.top_layout);
        bottomLayout = ((AdaptivePresentation) presentation).findViewById(R.id.bottom_layout);
        topMask = ((AdaptivePresentation) presentation).findViewById(R.id.top_mask);
        confirmTextView = (TextView) ((AdaptivePresentation) presentation).findViewById(R.id.btn_confirm_text);

        avatarView2 = (ImageView) ((AdaptivePresentation) presentation).findViewById(R.id.avatarProtectIc);
        // decodeResource returns null when the resource cannot be decoded, which leads to the
        // NullPointerException below.
        Bitmap rawBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thunder_auth_bg);
        // Size the background as a fraction of the screen
        int dialogWidth = 0;
        int dialogHeight = 0;
        Pair<Integer, Integer> size = SizeUtils.getScreenSize(context);
        if (DeviceUtils.isSceenLandscape(context)) {
            // Landscape takes both sizes from size.second, portrait from size.first; e.g.
            // size.second 1080 gives 932 by 462 (truncated), size.first 800 gives 740 by 501.
            dialogWidth = (int) (size.second * 0.863);
            dialogHeight = (int) (size.second * 0.428);
        } else {
            dialogWidth = (int) (size.first * 0.925);
            dialogHeight = (int) (size.first * 0.62625);
        }

        View target = topLayout;
        Bitmap bitmap = rawBitmap;
        float radius = 30;
        if (bitmap == null) {
            throw new NullPointerException("Bitmap can't be null");
        } else {
            // Separate x and y scales stretch the image to fill the target exactly, so its aspect
            // ratio is not kept.
            float widthScale = 1.0F * (float) dialogWidth / (float) bitmap.getWidth();
            float heightScale = 1.0F * (float) dialogHeight / (float) bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(widthScale, heightScale);
            // CLAMP repeats edge pixels if the scaled shader ever falls short of the target
            // bitmap.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            // createBitmap throws IllegalArgumentException if either computed size is zero.
            Bitmap result = Bitmap.createBitmap(dialogWidth, dialogHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            // Rounded top corners, square bottom corners
            RectF rectF = new RectF(0, 0, dialogWidth, 60);
            // The 60-pixel-high round rect with radius 30 rounds all its corners; this rect starts
            // at y = 30 and overlaps it, squaring off its lower corners and filling the rest down
            // to dialogHeight.
            RectF rectF2 = new RectF(0, radius, dialogWidth, dialogHeight);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            canvas.drawRect(rectF2, paint);
            target.setBackground(new BitmapDrawable(result));
        }

    }


    @Override
    public void renderConfirmLayout(String confirmText, boolean showAliLogo) {
        // An empty topTipAuthText leaves whatever tip text is already shown.
        if (!TextUtils.isEmpty(topTipAuthText)) {
            topTipView.setText(topTipAuthText);
        }

        if (!TextUtils.isEmpty(protocolConfig)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // protocolConfig is a JSON array of objects; each with a "text" key adds one segment,
            // and entries without it are skipped. For example [{"text":"Read
            // "},{"text":"terms","ref":"a"}] yields "Read terms" with characters 5 to 10
            // clickable.
            JSONArray jsonArray = JSONArray.parseArray(protocolConfig);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj.containsKey("text")) {
                    int beginIndex = spannableStringBuilder.length();
                    String text = obj.getString("text");
                    spannableStringBuilder.append(text);
                    int endIndex = spannableStringBuilder.length();
                    // Default link color, used by the clickable span when no "color" key is given;
                    // the plain foreground span is added only when "color" is present.
                    int color = 0xFF1677FF;
                    if (obj.containsKey("color")) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        color = Color.parseColor(obj.getString("color"));
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (obj.containsKey("ref")) {
                        String ref = obj.getString("ref");
                        // Copied to a final local so the anonymous span can capture it.
                        int finalColor = color;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                BioLog.d(TAG, LogHelper2.newStringBuilder("showProtocolDialog, text = ")
                                        .append(text).append(", ref = ").append(ref).toString());
                                // Clicking a segment opens the protocol dialog for that entry's
                                // ref string.
                                showProtocolDialog(ref);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(finalColor);
                                // Links draw in the chosen color with no underline, overriding
                                // ClickableSpan's default style.
                                ds.setUnderlineText(false);
                            }
                        };
                        spannableStringBuilder.setSpan(clickableSpan, beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            protocolView.setTag(null);
            protocolView.setText(spannableStringBuilder);
            // A transparent highlight stops the pressed link from showing a background flash.
            protocolView.setHighlightColor(0);
            // Without LinkMovementMethod the ClickableSpans would not receive clicks.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());

            protocolView.setVisibility(View.VISIBLE);
            // The configured protocol replaces the title and second protocol views rather than
            // joining them.
            protocolTitleView.setVisibility(View.GONE);
            protocolSecondView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmTextConfig)) {
            // Configured confirm text wins over the text passed in by the caller.
            confirmTextView.setText(confirmTextConfig);
        } else {
            confirmTextView.setText(confirmText);
        }

        // Configured cancel text applies only when the cancel button does not read "modify phone number".
        if (!keyboardParams.hasAutoNumber() && !TextUtils.isEmpty(cancelTextConfig)) {
            cancelButton.setText(cancelTextConfig);
        }
        // The extra avatar icon can show only with the logo, and only while BaseWorkspace.fontChecked
        // is false.
        if (showAliLogo) {
            avatarView2.setVisibility(BaseWorkspace.fontChecked ? View.INVISIBLE : View.VISIBLE);
        } else {
            avatarView2.setVisibility(View.INVISIBLE);
        }
    }


    public void setTitleText(String title) {
        // keyboardAuthSound defaults to "confirm" when a config service is present, so the title
        // argument shows only when that value is null or empty.
        topTipView.setText(!TextUtils.isEmpty(keyboardAuthSound) ? keyboardAuthSound : title);
    }

    public void showContent() {
        // Runs after render so these visibilities override whatever it set.
        render();
        topMask.setVisibility(View.GONE);
        // Only the content views are forced visible; the bottom protect view, the second protocol
        // view and the mask are forced hidden.
        avatarView.setVisibility(View.VISIBLE);
        topTipView.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        protocolView.setVisibility(View.VISIBLE);
        protocolTitleView.setVisibility(View.VISIBLE);
        bottomProtectView.setVisibility(View.GONE);
        protocolSecondView.setVisibility(View.GONE);

        // INVISIBLE keeps the hint layout's space in the layout; the lookup goes through rootView,
        // unlike the presentation lookups elsewhere.
        rootView.findViewById(R.id.tv_protect_hint_layout).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCaptured(boolean passed, Bitmap bitmap) {
        if (DeviceUtils.isSceenLandscape(context)) {
            // In landscape the half-card layout is shown on capture; onDisplayChanged hides it
            // again.
            View pageLayout = ((AdaptivePresentation) presentation).findViewById(R.id.thunder_half_card_layout);
            pageLayout.setVisibility(View.VISIBLE);
            BioLog.d(TAG, "page visible");
        }
        // Retry and landscape countdown colors turn white here; onDisplayChanged restores blue and
        // gray, and onDestroy2 resets the icon tint to white.
        retryButton.setTextColor(Color.parseColor("#FFFFFF"));
        if (DeviceUtils.isSceenLandscape(context)) {
            countdownText.setTextColor(Color.parseColor("#FFFFFF"));
            Drawable drawableLeft = countdownText.getCompoundDrawables()[0];
            if (drawableLeft != null) {
                // SRC_ATOP tints the countdown's left drawable, and setting it back reapplies it
                // as the left compound drawable.
                drawableLeft.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                countdownText.setCompoundDrawables(drawableLeft, null, null, null);
            }
        }
        topMask.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        if (bitmap != null) {
            // The captured frame is set on the avatar before the base class handles the result; a
            // null bitmap leaves the existing image.
            avatarView.setImageBitmap(bitmap);
        }

        super.onCaptured(passed, bitmap);

        if (callback != null) {
            // Called after super.onCaptured, so the listener sees state after base handling.
            callback.onShow();
        }

    }

    @Override
    public void onDisplayChanged(boolean inBackground) {
        // The base handling runs first, then this undoes onCaptured's color and half-card changes.
        super.onDisplayChanged(inBackground);
        retryButton.setTextColor(Color.parseColor("#1677FF"));
        if (DeviceUtils.isSceenLandscape(context)) {
            countdownText.setTextColor(Color.parseColor("#999999"));
            Drawable drawableLeft = countdownText.getCompoundDrawables()[0];
            if (drawableLeft != null) {
                drawableLeft.setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_ATOP);
                countdownText.setCompoundDrawables(drawableLeft, null, null, null);
            }
        }

        if (DeviceUtils.isSceenLandscape(context)) {
            View pageLayout = ((AdaptivePresentation) presentation).findViewById(R.id.thunder_half_card_layout);
            // Unlike onCaptured, a missing half-card layout is tolerated here.
            if (pageLayout != null) {
                pageLayout.setVisibility(View.INVISIBLE);
                BioLog.d(TAG, "page invisible");
            }
        }

        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void onCountDownTick(int remain) {
        super.onCountDownTick(remain);
        // Only logs whether the half-card layout is visible on each tick; the countdown itself is
        // handled by the base class.
        View pageLayout = ((AdaptivePresentation) presentation).findViewById(R.id.thunder_half_card_layout);
        if (pageLayout != null) {
            BioLog.d(TAG, LogHelper2.newStringBuilder("is page visible:").append((pageLayout.getVisibility() == View.VISIBLE)).toString());
        }
    }

    @Override
    public void doPlayAvatarAnimation(boolean isStart, Bitmap bitmap) {
        LogHelper2.logBool("doPlayAnimation_Avatar,in:", isStart, TAG);
        if (isStart) {
            // The mask collapses vertically toward y = 501 in its own coordinates.
            topMask.setPivotY(501f);
            avatarView.setVisibility(View.VISIBLE);
            if (bitmap == null) {
                // A missing avatar is logged and reported through presentation.doCallback with the
                // avatar-null code, after the countdown is ended; the mask animation below still
                // starts.
                BioLog.e(TAG, (new RuntimeException("null == avatar")));
                SmileObserverData data = new SmileObserverData();
                data.action = 1001;
                data.subCode = ZcodeConstants.ZCODE_AVATAR_NULL_EXCEPTION;
                data.msg = ZcodeConstants.getMessage(data.subCode);
                if (presentation != null) {
                    onCountdownEnd();
                    presentation.doCallback(data);
                }
            } else {
                avatarView.setImageBitmap(bitmap);
            }

            // Over 200 ms the top mask shrinks to zero height, then is set GONE so it takes no
            // space.
            ObjectAnimator scale = ObjectAnimator.ofFloat(topMask, "scaleY", 1.0f, 0.0f);
            scale.setDuration(200);
            scale.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    topMask.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // Starting the bottom-layout animation as the mask begins lets both run
                    // together.
                    onAvatarShown(true);
                }
            });
            scale.setInterpolator(new AccelerateInterpolator());
            scale.start();
        } else {
            // Hiding fades the top layout over 150 ms, then marks it INVISIBLE and resets alpha to
            // 1 so a later show is not transparent.
            ObjectAnimator anim = ObjectAnimator.ofFloat(topLayout, "alpha", 1.0f, 0.0f);
            anim.setDuration(150);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    super.onAnimationEnd(anim);
                    topLayout.setVisibility(View.INVISIBLE);
                    topLayout.setAlpha(1.0f);
                }

            });
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        }
    }

    @Override
    public void loadStartupDataAndReset() {
        // Config is read after the base reset; with no ConfigService the previous field values are
        // kept, not cleared.
        super.loadStartupDataAndReset();
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            // Keys are read from the "capture" and "faceTips" groups; only keyboardAuthSound has a
            // non-empty default.
            keyboardAuthSound = (String) configService.getConfig("capture", "keyboard0AuthSound", "confirm");
            confirmTextConfig = (String) configService.getConfig("faceTips", "confirmText_keyboard0_auth", "");
            cancelTextConfig = (String) configService.getConfig("faceTips", "cancelText_keyboard0_auth", "");
            protocolConfig = (String) configService.getConfig("faceTips", "protol_keyboard0_auth", "");
        }
    }

    @Override
    public void onAvatarShown(boolean isStart) {
        LogHelper2.logBool("playAnimation_Other,in:", isStart, TAG);
        if (isStart) {
            // A pivot at the top edge makes the bottom layout grow downward from 81.6% to full
            // height over 150 ms.
            bottomLayout.setPivotY(0F);
            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomLayout, "scaleY", 0.816f, 1.0f);
            anim.setDuration(150);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator ainm) {
                    super.onAnimationEnd(ainm);
                    // showContent runs only when resultReady is already true at the end of the
                    // animation; otherwise the content views stay invisible.
                    if (!resultReady) {
                        return;
                    }
                    showContent();
                }

                @Override
                public void onAnimationStart(Animator anim) {
                    super.onAnimationStart(anim);
                    // The layout becomes visible for the grow animation while its content views
                    // are hidden, so text appears only via showContent.
                    bottomLayout.setVisibility(View.VISIBLE);
                    topTipView.setVisibility(View.INVISIBLE);
                    confirmLayout.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.INVISIBLE);
                    protocolView.setVisibility(View.INVISIBLE);
                    protocolTitleView.setVisibility(View.INVISIBLE);
                }
            });
            anim.start();
        } else {
            // Hiding fades the bottom layout over 150 ms, then marks it INVISIBLE and restores
            // alpha 1 for its next appearance.
            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomLayout, "alpha", 1.0f, 0.0f);
            anim.setDuration(150);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    super.onAnimationEnd(anim);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setAlpha(1.0f);
                }
            });
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        }
    }

    @Override
    public void onDestroy2() {
        // After base teardown, the landscape countdown icon tint is reset to white.
        super.onDestroy2();
        if (DeviceUtils.isSceenLandscape(context)) {
            Drawable drawableLeft = countdownText.getCompoundDrawables()[0];
            if (drawableLeft != null) {
                drawableLeft.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                countdownText.setCompoundDrawables(drawableLeft, null, null, null);
            }
        }
    }

    @Override
    public int getStubViewId() {
        // The stub id for this workspace's layout, used in place of the base class's value.
        return R.id.stub_auth_keyboard_0;
    }
}

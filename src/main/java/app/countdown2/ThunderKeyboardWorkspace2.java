/*
 * A phone-number keyboard page in tail-4 or 11-digit style, with an avatar that animates in above
 * the keypad. loadStartupDataAndReset reads the configured titles, and initViews binds the views
 * and gives the keyboard an InputHost backed by inputHintView and styledHint. onVerifyResult
 * builds a bold styled hint for the server flow, and onCaptured hides the keyboard root, picks the
 * hint and shows it. doPlayAvatarAnimation scales the avatar and keyboard in and then calls
 * onAvatarShown, which fades the hint and keypad in and finally shows retry and countdown. The
 * callback gets onShow on capture and onHide on every display change.
 */
package app.countdown2;

import app.quavorio.takephoto.PageLayoutListener;
import app.quavorio.ui.KeyboardWorkspace3;
import app.quavorio.ui.PhoneKeyboard;
import app.quavorio.util.SpeedyUtils;
import app.text.LogHelper2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderKeyboardWorkspace2 extends KeyboardWorkspace3 {
    public View keyboardRoot;
    public View avatarLayout;
    public ImageView alipayLogo;
    /**
     * Configured title for the tail-4 style. When it is non-empty it replaces styledHint in
     * onCaptured.
     */
    public String phoneTitle4;
    /**
     * Configured title for the 11-digit style, used in the same way when phoneNumType is 3.
     */
    public String phoneTitle11;
    /**
     * Shared between onVerifyResult, onCaptured and the InputHost, which serves it as the default
     * hint. It stays null until one of them sets it.
     */
    public SpannableString styledHint;
    public PageLayoutListener callback;
    /**
     * When false, onVerifyResult forces the prepared argument to 4 before the base class sees it.
     */
    public boolean useNewInputStyle = true;

    public ThunderKeyboardWorkspace2(BasePresentation presentation, PageLayoutListener callback) {
        super(presentation);
        // Overwrites the inherited log tag, so the base class's log lines in this instance use it
        // too.
        TAG = "ThunderKeyboardWorkspace_4_11";

        this.callback = callback;
        // callback must be non-null here, because it is dereferenced without the null check used
        // later. container must already be set by the super constructor.
        callback.adjustLayout(container);
    }

    @Override
    public void onVerifyResult(int prepared, String text, String result) {
        if (!useNewInputStyle) {
            // Any incoming value is replaced with 4, so the base class always takes the tail-4
            // path in this mode.
            prepared = 4;
            BioLog.i(TAG, "use new keyboard 4 input style");
        }

        super.onVerifyResult(prepared, text, result);

        QuavoRioProviderService service = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        if (!service.isLocalVerify()) {
            // server flow
            if (3 == keyboardView.phoneNumType) {
                // Only the 11-digit branch clears the input's own hint, so the styled hint is
                // shown in the hint view instead.
                keyboardView.phoneInput.setHint("");
                String phone11 = "请输入11位手机号";
                styledHint = new SpannableString(phone11);
                // In "请输入11位手机号" the span from 3 up to 9 covers characters 3 to 8, which is
                // "11位手机号".
                styledHint.setSpan(new StyleSpan(Typeface.BOLD), 3, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                String phone4 = "请输入手机尾号4位";
                styledHint = new SpannableString(phone4);
                // In "请输入手机尾号4位" the span from 6 up to 9 covers "号4位", the last three characters.
                styledHint.setSpan(new StyleSpan(Typeface.BOLD), 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

    }

    @Override
    public void initViews() {
        super.initViews();

        keyboardRoot = container.findViewById(R.id.keyboard_root);
        // Both views are needed by showProtocol, onCaptured and the animations, so initViews must
        // run before any of them.
        avatarLayout = container.findViewById(R.id.keyboard_4_11_avatar_layout);
        // Input errors show in the hint view; clearing them puts the styled hint back.
        keyboardView.host = new PhoneKeyboard.InputHost() {
            @Override
            public TextView getInputHintView() {
                return inputHintView;
            }

            @Override
            public CharSequence getDefaultInputHint() {
                return styledHint;
            }
        };
        // Cast to ImageView; onCaptured sets its visibility without a null check.
        alipayLogo = (ImageView) container.findViewById(R.id.alipay_logo);
    }

    @Override
    public void showProtocol() {
        super.showProtocol();
        // Shows the keyboard root again after onCaptured hid it, together with the avatar layout.
        keyboardRoot.setVisibility(View.VISIBLE);
        avatarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCaptured(boolean isConfirm, Bitmap avatar) {
        // Hidden before the base handling runs. It comes back at the end of the entry animation or
        // through showProtocol.
        keyboardRoot.setVisibility(View.INVISIBLE);
        super.onCaptured(isConfirm, avatar);

        if (3 == keyboardView.phoneNumType) {
            // A non-empty configured title replaces any bold hint with plain text. If the title is
            // empty, the hint from onVerifyResult stays.
            if (!TextUtils.isEmpty(phoneTitle11)) {
                styledHint = new SpannableString(phoneTitle11);
            }
        } else {
            if (!TextUtils.isEmpty(phoneTitle4)) {
                styledHint = new SpannableString(phoneTitle4);
            }
        }
        // Null when neither onVerifyResult nor a configured title has set it, and then the hint
        // view keeps its current text.
        if (styledHint != null) {
            inputHintView.setText(styledHint);
        }
        // Resets the colour to dark grey, undoing the red that interceptError sets.
        inputHintView.setTextColor(Color.parseColor("#333333"));

        // The logo is GONE, not INVISIBLE, when noLogo or fontChecked is set, so it frees its
        // space.
        alipayLogo.setVisibility(uiPresenter.noLogo || BaseWorkspace.fontChecked ? View.GONE : View.VISIBLE);

        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onDisplayChanged(boolean in) {
        super.onDisplayChanged(in);

        if (!in) {
            // When leaving, the avatar layout is dropped and its bitmap released. onHide is sent
            // in both directions.
            avatarLayout.setVisibility(View.GONE);
            avatarView.setImageDrawable(null);
        }
        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void doPlayAvatarAnimation(boolean in, final Bitmap avatar) {
        LogHelper2.logBool("doPlayAnimation_Avatar,in:", in, TAG);
        if (in) {
            // For the entry, the avatar shrinks from 2x to 1x and rises from 200 px below, while
            // the keyboard root grows from 0.7067 to full height, all in 150 ms.
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(avatarLayout, "scaleX", 2, 1);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(avatarLayout, "scaleY", 2, 1);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(avatarLayout, "translationY", 200, 0);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(keyboardRoot, "scaleY", 0.7067f, 1);
            set.play(animator1).with(animator2).with(animator3).with(animator4);
            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    avatarLayout.setVisibility(View.VISIBLE);
                    // A pivot of 0 makes the scaleY growth extend downward from the keyboard's top
                    // edge.
                    keyboardRoot.setPivotY(0);
                    // Hint, keypad, retry and countdown stay hidden during the motion.
                    // onAvatarShown brings them back in order.
                    inputHintView.setVisibility(View.INVISIBLE);
                    keyboardView.setLayoutVisibility(View.INVISIBLE);
                    avatarView.setImageBitmap(avatar);
                    avatarView.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.INVISIBLE);
                    countdownText.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animatior) {
                    super.onAnimationEnd(animatior);
                    keyboardRoot.setVisibility(View.VISIBLE);
                    // Chains the second stage, so the hint and keypad fade only after the avatar
                    // has landed.
                    onAvatarShown(true);
                }

            });
            set.setDuration(150);
            set.setInterpolator(new AccelerateInterpolator());
            set.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // For the exit, the avatar fades out over 150 ms. Alpha is restored to 1 after hiding,
            // so the next entry starts opaque.
            ObjectAnimator animator = ObjectAnimator.ofFloat(avatarLayout, "alpha", 1, 0);
            animatorSet.play(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    avatarLayout.setAlpha(1);
                    avatarLayout.setVisibility(View.GONE);
                    avatarView.setImageDrawable(null);
                }
            });
            animatorSet.setDuration(150);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
        }
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();


        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        // With no ConfigService both titles keep their previous values. A missing key yields an
        // empty string, which onCaptured ignores.
        if (configService != null) {
            phoneTitle4 = (String) configService.getConfig("faceTips", "keyboard4_phone_title_text", "");
            phoneTitle11 = (String) configService.getConfig("faceTips", "keyboard11_phone_title_text", "");
        }
    }

    @Override
    public boolean interceptError(int foundIndex, ActionResponse ext) {
        BioLog.i(TAG, "onInterceptHandleErrorResponse");
        // Stops any view animation on the hint before showing the red error text. Returning false
        // does not claim the response.
        inputHintView.clearAnimation();
        inputHintView.setText("输入的手机号有误");
        inputHintView.setTextColor(Color.parseColor("#FF3B30"));
        return false;
    }

    @Override
    public boolean interceptAction(String action, ActionResponse ext) {
        BioLog.i(TAG, "onIntercepteHandleSuccessResponse");
        inputHintView.clearAnimation();
        // The success text keeps the current colour, and false is returned as in interceptError.
        inputHintView.setText("校验成功");
        return false;
    }

    @Override
    public void onAvatarShown(boolean needAnimation) {
        LogHelper2.logBool("playAnimation_Other,in:", needAnimation, TAG);

        if (needAnimation) {
            // The hint fades from 0 to 1 over 150 ms, and the keypad fade is started from this
            // animator's start callback, so both run together.
            ObjectAnimator animator = ObjectAnimator.ofFloat(inputHintView, "alpha", 0, 1);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(150);
            animator.addListener(new AnimatorListenerAdapter() {
                             @Override
                public void onAnimationStart(Animator animation) {
                    inputHintView.setVisibility(View.VISIBLE);
                    // fade the keyboard and the input row of the current phone number type in
                    PhoneKeyboard keyboard = keyboardView;
                    BioLog.i("Keyboard", "playThunderAnimation in=true");
                    // The keypad set has its own 150 ms duration, matching the hint fade.
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(150);
                    set.setInterpolator(new AccelerateInterpolator());
                    keyboard.setLayoutVisibility(View.VISIBLE);
                    int type = keyboard.phoneNumType;
                    // Types 2 and 4 have their own input rows, and any other type uses
                    // layout11. Each fades from 0.1 to 1 together with the keypad.
                    if (2 == type) {
                        set.play(ObjectAnimator.ofFloat(keyboard.keyboardView, "alpha", 0.1f, 1))
                                .with(ObjectAnimator.ofFloat(keyboard.layout4, "alpha", 0.1f, 1));
                    } else if (4 == type) {
                        set.play(ObjectAnimator.ofFloat(keyboard.keyboardView, "alpha", 0.1f, 1))
                                .with(ObjectAnimator.ofFloat(keyboard.newLayout4, "alpha", 0.1f, 1));
                    } else {
                        set.play(ObjectAnimator.ofFloat(keyboard.keyboardView, "alpha", 0.1f, 1))
                                .with(ObjectAnimator.ofFloat(keyboard.layout11, "alpha", 0.1f, 1));
                    }
                    set.start();
                }

                                 @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The limit is 1, or SpeedyUtils' re-capture count when speedy is available.
                    // With a limit of 1, a retry time of 1 shows the button and 2 hides it, and
                    // continuous scan always hides it.
                    int prepared = 1;
                    if (SpeedyUtils.isSpeedyAvailable()) {
                        prepared = SpeedyUtils.getReCaptureTimes();
                    }
                    if (presentation.getRetryTime() <= prepared && !SpeedyUtils.isContinuousScan()) {
                        retryButton.setVisibility(View.VISIBLE);
                    } else {
                        retryButton.setVisibility(View.GONE);
                    }
                    // Countdown text is shown last, after retry visibility is decided.
                    countdownText.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        } else {
            // For the exit, the whole keyboard root fades out, then its alpha is restored and both
            // the root and the container are hidden.
            ObjectAnimator animator = ObjectAnimator.ofFloat(keyboardRoot, "alpha", 1, 0);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(150);
            animator.addListener(new AnimatorListenerAdapter() {
                                 @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    keyboardRoot.setAlpha(1);
                    keyboardRoot.setVisibility(View.INVISIBLE);
                    container.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }
}

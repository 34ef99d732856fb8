/*
 * Shows the face-scan error page. The constructor inflates the error layout from its stub and
 * seeds the base smileEvent, and onAuthResult can swap in new ErrorData. onCaptured fills the
 * avatar, splits subMsg into two message lines, and picks which buttons show and which click
 * handler each gets. Clicks then either go to a DialogActionListener, when one is set, or build a
 * SmileObserverData result for the presentation. A countdown started on show ends the page through
 * onCountDownFinish, and onDisplayChanged hides it. loadStartupDataAndReset must run before
 * onCaptured so countDownSeconds holds the configured length rather than 0.
 */
package app.quavorio.takephoto;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.calling.SmileEventDispatcher;
import app.facescan.ui.UiConfig;
import app.quavorio.data2.ErrorData;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.util.AvatarImageUtils;
import app.quavorio.util.SpeedyUtils;
import app.quavorio.util.VoiceUtils2;
import app.text.LogHelper2;
import ui.account.DialogActionListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ErrorWorkspace extends BaseWorkspace {

    public View rootView;
    public RCImageView avatarView;
    public TextView primaryMessageView;
    public TextView secondaryMessageView;
    public Button primaryButton;
    public TextView secondaryButton;
    public View topMarginPlaceholder;
    /**
     * Seconds passed to startCountDown2 on each show; it is set only in loadStartupDataAndReset.
     */
    public int countDownSeconds;

    /**
     * Must be non-null by the time onCaptured, the click handlers or onCountDownFinish run, since
     * they read its fields without a check.
     */
    public ErrorData errorData;
    /**
     * When set, button clicks and the countdown end go to it instead of presentation callbacks;
     * onDialogCallback can replace it later.
     */
    public DialogActionListener dialogListener;
    /**
     * Static, so the confirm/cancel debounce window is shared across every ErrorWorkspace
     * instance.
     */
    public static long lastClickTime;
    /**
     * Stays null unless a listener was given to the constructor; when set, it is told of each show
     * and hide.
     */
    public PageLayoutListener layoutListener;

    /**
     * Per-instance debounce time for recapture clicks, kept apart from lastClickTime.
     */
    public long lastRecaptureTime;

    public ErrorWorkspace(final BasePresentation presentation, final ErrorData errorData, DialogActionListener listener, @Nullable PageLayoutListener layoutListener) {
        super(presentation);
        TAG = "ErrorWorkspace";
        BioLog.i(TAG, "ErrorWorkspace data=" + errorData);
        this.errorData = errorData;
        this.dialogListener = listener;

        BioLog.i(TAG, "initViews");
        // The stub replaces itself with the inflated layout, so rootView is the root of the error
        // page and all child views are looked up under it.
        ViewStub stubView = (ViewStub) ((AdaptivePresentation) presentation).findViewById(R.id.stub_error);
        rootView = stubView.inflate();
        avatarView = rootView.findViewById(R.id.image);
        primaryMessageView = rootView.findViewById(R.id.message_1);
        secondaryMessageView = rootView.findViewById(R.id.message_2);
        primaryButton = rootView.findViewById(R.id.button_1);
        secondaryButton = rootView.findViewById(R.id.button_2);
        topMarginPlaceholder = rootView.findViewById(R.id.top_margin_place_holder);

        // smileEvent comes from the base class and is dispatched on each show; a null errorData
        // here leaves code and message unset until onAuthResult supplies data.
        smileEvent.status = "Error";
        if(errorData != null) {
            smileEvent.code = errorData.subCode;
            smileEvent.message = errorData.subMsg;
        }

        if(layoutListener != null) {
            this.layoutListener = layoutListener;
            // Adjusts the freshly inflated root once, before anything is shown, such as the
            // landscape resizing of avatar and first button.
            layoutListener.adjustLayout(rootView);
        }
    }

    @Override
    public void onDialogCallback(DialogActionListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void onAuthResult(ErrorData data) {
        // Replaces the data used by the next onCaptured; a null data clears errorData but keeps
        // the previous smileEvent code and message.
        BioLog.i(TAG, "setData mData=" + data);
        errorData = data;
        if(data != null) {
            smileEvent.code = data.subCode;
            smileEvent.message = data.subMsg;
        }
    }

    @Override
    public void onPrepare() {
    }

    public void onRelease() {
    }

    public void onButtonStateChanged(boolean hideRetry) {
    }

    @Override
    public void onCaptured(final boolean anim, Bitmap fovBuffer) {
        LogHelper2.logWithBoolean("onAttach anim=", anim, TAG);
        BioLog.i(TAG, "render avatar=" + fovBuffer);
        // The token is logged later as the type parameter when a recapture is requested.
        token = "errorPage";

        rootView.setVisibility(View.VISIBLE);
        // The base retryButton stays hidden on this page; it is still passed as the clicked view
        // when confirm falls back to reCaptureListener.
        retryButton.setVisibility(View.GONE);

        // Type 32 shows network_null whatever the frame; a missing frame shows smile_error;
        // otherwise the frame is shown as a circle with a 2-wide b8 border, blurred through
        // blurScaled unless fontChecked is true.
        if(errorData.type == 32){
            avatarView.setType(-1);
            avatarView.setBorderWidth(0);
            avatarView.setImageResource(R.drawable.network_null);
        } else if (fovBuffer == null) {
            avatarView.setType(-1);
            avatarView.setBorderWidth(0);
            avatarView.setImageResource(R.drawable.smile_error);
        } else {
            avatarView.setType(0);
            avatarView.setBorderColor(ContextCompat.getColor(context, R.color.b8));
            avatarView.setBorderWidth(2);
            avatarView.setCircle(true);
            avatarView.setImageBitmap(fontChecked ? fovBuffer
                    : AvatarImageUtils.blurScaled(fovBuffer, 1, 6.0f));
        }

        // A trailing parenthesised part becomes the second line, for example "AB(CD)" gives "AB"
        // and "CD"; an empty title hides both lines.
        Pair<String, String> p = extractTitle(errorData.subMsg);

        if(!TextUtils.isEmpty(p.first)){
            primaryMessageView.setVisibility(View.VISIBLE);
            primaryMessageView.setText(p.first);
            if(!TextUtils.isEmpty(p.second)){
                secondaryMessageView.setVisibility(View.VISIBLE);
                secondaryMessageView.setText(p.second);
            } else {
                secondaryMessageView.setVisibility(View.GONE);
            }
        } else {
            primaryMessageView.setVisibility(View.GONE);
            secondaryMessageView.setVisibility(View.GONE);
        }

        boolean showTopMargin = false;
        boolean hideRetryButton = false;

        // Both texts put retry on the primary button and let the cases below decide the secondary
        // one. Only otherWayText puts it on the primary button wired to cancel. Neither text hides
        // both buttons and shows the top margin. Only retryText shows just the primary button
        // wired to confirm.
        if (!TextUtils.isEmpty(errorData.retryText)
                && !TextUtils.isEmpty(errorData.otherWayText)) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(errorData.retryText);
            primaryButton.setOnClickListener(confirmClickListener);

            // A retry label containing 退出 with a dialog listener present leaves only the primary
            // button and reports hideRetry as true.
            if (errorData.retryText.contains("退出") && dialogListener != null) {
                secondaryButton.setVisibility(View.GONE);
                hideRetryButton = true;
            }  else if (errorData.otherWayText.contains("其他授权方式")
                    || errorData.otherWayText.contains("其他支付方式")) {
                // For the two other-method labels, the secondary button is hidden when the base
                // class reports startup info.
                if (hasStartupInfo()) {
                    secondaryButton.setVisibility(View.GONE);
                } else {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(errorData.otherWayText);
                    secondaryButton.setOnClickListener(cancelClickListener);
                }
            } else {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(errorData.otherWayText);
                secondaryButton.setOnClickListener(cancelClickListener);
            }
        } else if (TextUtils.isEmpty(errorData.retryText)) {
            if (!TextUtils.isEmpty(errorData.otherWayText)) {
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);

                primaryButton.setText(errorData.otherWayText);
                primaryButton.setOnClickListener(cancelClickListener);
                // The single visible button cancels here, so hideRetry is reported as true.
                hideRetryButton = true;
            } else {
                // we have no cancel & confirm, so hide the buttons
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);

                // and show the top margin placeholder
                showTopMargin = true;
            }
        } else {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText(errorData.retryText);
            primaryButton.setOnClickListener(confirmClickListener);
        }

        // Null-checked because findViewById may return null; the placeholder shows only when both
        // buttons are hidden.
        if (topMarginPlaceholder != null) {
            topMarginPlaceholder.setVisibility(showTopMargin ? View.VISIBLE : View.GONE);
        }

        onButtonStateChanged(hideRetryButton);
        // Runs after all branches, so under a speedy member login any visible secondary button is
        // relabelled 退出. cancelClickListener checks the same condition on button_2 to send the
        // exit result.
        if (secondaryButton.getVisibility() == View.VISIBLE && SpeedyUtils.isSpeedyMemberLogin()) {
            secondaryButton.setText("退出");
        }

        trackTryAgain();
        AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_error_page_show", "subCode", errorData.subCode);

        if (anim) {
            playFadeAnimation(true);
        }
        // Uses countDownSeconds from loadStartupDataAndReset; reaching zero leads to
        // onCountDownFinish.
        startCountDown2(countDownSeconds);

        // Sends the Error smileEvent with the current subCode and subMsg.
        SmileEventDispatcher.instance.dispatchSerially(smileEvent);
        if(layoutListener != null) {
            layoutListener.onShow();
        }
    }

    @Override
    public void onDisplayChanged(boolean anim) {
        BioLog.i(TAG, "onDetach anim=" + anim);
        // The countdown is stopped first, then the root is hidden at once. With anim, the fade-out
        // still plays and sets INVISIBLE again when it ends.
        stopCountDown2();
        if (anim) {
            playFadeAnimation(false);
        }

        rootView.setVisibility(View.INVISIBLE);
        setCountdownVisibility(View.INVISIBLE);

        if(layoutListener != null) {
            layoutListener.onHide();
        }
    }

    @Override
    public void onCountDownFinish() {
        // Base handling runs first. Then a dialog listener gets onCancel; otherwise the
        // presentation counts out with this error's subCode and subMsg.
        super.onCountDownFinish();
        if (dialogListener != null) {
            dialogListener.onCancel();
        } else {
            presentation.doCountOut(false, null, 0, errorData.subCode, errorData.subMsg);
        }
    }

    public String getErrorCode() {
        return (errorData != null) ? errorData.subCode : null;
    }

    /**
     * Minimum gap in milliseconds between accepted confirm or cancel clicks, measured against the
     * static lastClickTime.
     */
    private static final long clickInterval = 1500;

    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // countDownDone comes from the base class; once the countdown has ended, clicks are
            // dropped instead of acting on a timed-out page.
            if (countDownDone) {
                BioLog.i(TAG, "confirm but hasCountDownFinished,ignore");
                return;
            }
            BioLog.i(TAG, LogHelper2.newStringBuilder("mConfirmClickListener.onClick mClickListener=").append(dialogListener).toString());
            // A click 1000 ms after the last accepted one is ignored and does not reset
            // lastClickTime, so the next click is still measured from the earlier time.
            if (System.currentTimeMillis() - lastClickTime < clickInterval) {
                BioLog.i(TAG, "onClick too fast!!!");
                return;
            }

            lastClickTime = System.currentTimeMillis();

            // Read once into a local so the null check and the call see the same listener.
            final DialogActionListener listener = dialogListener;
            if (listener != null) {
                listener.onRetry();
            } else {
                BioLog.i(TAG, LogHelper2.newStringBuilder("mConfirmClickListener.onClick mOrangePresentation.getRetryTime()=")
                        .append(presentation.getRetryTime()).toString());
                // Without a dialog listener, a retry count of 4 or more exits with
                // ZCODE_USE_EXIT_OTHER_PAY, keeping this error's subCode in subCodeSeries. Below 4
                // it recaptures, which may raise the count.
                if (presentation.getRetryTime() >= 4) {
                    SmileObserverData result = new SmileObserverData();
                    result.action = 1005;
                    result.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                    result.subCodeSeries = errorData.subCode;
                    result.msg = ZcodeConstants.getMessage(result.subCodeSeries);
                    result.fToken = presentation.getUploadResult().faceToken;
                    presentation.doCallback(result);
                } else {
                    reCaptureListener.onClick(retryButton);
                }
            }
        }
    };

    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (countDownDone) {
                BioLog.i(TAG, "cancel but hasCountDownFinished,ignore");
                return;
            }
            if (System.currentTimeMillis() - lastClickTime < clickInterval) {
                BioLog.i(TAG, "onClick too fast!!!");
                return;
            }

            lastClickTime = System.currentTimeMillis();

            BioLog.i(TAG, LogHelper2.newStringBuilder("mCancelClickListener.onClick mClickListener=").append(dialogListener).toString());
            // With a dialog listener, cancel maps to onConfirm, except button_2 under a speedy
            // member login, which sends the exit result. Without a listener, it reports this
            // error's own subCode and subMsg as action 1005.
            if (dialogListener != null) {
                if (v.getId() == R.id.button_2 && SpeedyUtils.isSpeedyMemberLogin()) {
                    SmileObserverData result = new SmileObserverData();
                    result.action = 1005;
                    result.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                    result.subCodeSeries = errorData.subCode;
                    result.msg = ZcodeConstants.getMessage(result.subCodeSeries);
                    result.fToken = presentation.getUploadResult().faceToken;
                    presentation.doCallback(result);
                    return;
                }
                dialogListener.onConfirm();
            } else {
                SmileObserverData result = new SmileObserverData();
                result.action = 1005;
                result.subCode = errorData.subCode;
                result.subCodeSeries = errorData.subCode;
                result.msg = errorData.subMsg;
                result.fToken = presentation.getUploadResult().faceToken;
                presentation.doCallback(result);
            }
        }
    };

    @Override
    public void showAlert(AlertData alert) {

    }

    public View.OnClickListener reCaptureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (countDownDone) {
                BioLog.i(TAG, "recapture but hasCountDownFinished,ignore");
                return;
            }
            BioLog.i(TAG, "mReCaptureListener.onClick");
            // Its own 1500 ms window on lastRecaptureTime, independent of the confirm/cancel
            // window.
            if (System.currentTimeMillis() - lastRecaptureTime < 1500) {
                return;
            }
            AlipayLoggerFactory.getSequenceLogger().add("ImageCapture_more")
                    .param("type", token).submit();
            lastRecaptureTime = System.currentTimeMillis();
            // When speedy mode is available, recaptures do not add to the count that confirm
            // checks against 4.
            if (!SpeedyUtils.isSpeedyAvailable()) {
                presentation.incRetryTime();
            }
            presentation.reCapture();
        }
    };

    /**
     * The fade-in lasts 250 ms. The fade-out sets no duration here and hides the root in its end
     * callback.
     */
    public final void playFadeAnimation(final boolean in) {
        LogHelper2.logWithBoolean("payAnimation in=", in, TAG);
        AlphaAnimation animation;
        if (in) {
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogHelper2.appendBooleanAndLog(LogHelper2.newStringBuilder("payAnimation onAnimationEnd in="), in, TAG);
                    rootView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        rootView.startAnimation(animation);
    }

    public void trackTryAgain() {
        // The sound plays only when retryText equals the try_again string resource exactly.
        if (TextUtils.equals(errorData.retryText, context.getString(R.string.try_again))) {
            VoiceUtils2.playSound("try_again", null);
        }
    }

    @Override
    public void loadStartupDataAndReset() {
        // Base reset runs first. Test data then sets the length; otherwise entrance and sign face
        // modes use UiConfig.countDownTime, and every other mode, including a null one, uses 20
        // seconds.
        super.loadStartupDataAndReset();
        if(autoTestData != null) {
            countDownSeconds = autoTestData.getCountDownKeyboard_0();
        } else {
            QuavoRioProviderService localProvider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            countDownSeconds = "entrance".equalsIgnoreCase(localProvider.getFaceMode())
                    || "sign".equalsIgnoreCase(localProvider.getFaceMode()) ? UiConfig.instance.countDownTime : 20;
        }
    }

    /**
     * The greedy .* makes the match end at the last ")" preceded by an opening one. The subtitle
     * spans from the last "(" in the whole string to that end, and any text after the match is
     * appended to the title. Null or empty input comes back unchanged with no subtitle. Any
     * exception keeps the full string as the title.
     */
    private static Pair<String, String> extractTitle(String s) {
        if(TextUtils.isEmpty(s)) {
            return Pair.create(s, null);
        }
        String title = s, subtitle = null;
        try {
            Pattern pattern = Pattern.compile(".*\\((.+)\\)");
            Matcher matcher = pattern.matcher(s);
            if(matcher.find()) {
                int end = matcher.end();
                int separator = s.lastIndexOf("(");
                subtitle = s.substring(separator + 1, end - 1);  //去掉左右的括号
                title = s.substring(0, separator) + s.substring(end);
            }
        } catch (Throwable e) {
            BioLog.e(e);
        }
        return Pair.create(title, subtitle);
    }
}

/*
 * Abstract base, on top of BaseWorkspace, for workspaces where the user types a number after face
 * capture. startVerify sends the number and face token as an asynchronous verify request. The
 * reply passes through VerifyCallback2 and VerifyResponseListener back into this class's hooks
 * (interceptAction, interceptError, onVerifyResult, onStop). Alerts are shown only once
 * resultReady is set, and they run as an AlertRunnable on the UI thread. uploadRequest and
 * verifyRequest hold the in-flight requests, and onCountdownEnd cancels and clears both. The
 * avatar view animates in from the upload loading view and out to the face mask.
 */
package app.quavorio.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.countdown.CountDownController;
import app.countdown2.ThunderKeyboardWorkspace;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.request.FallbackActionRequest;
import app.quavorio.request.SelectUidRequest;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class KeyboardWorkspace extends BaseWorkspace
{
    /**
     * In-flight upload request; onCountdownEnd cancels it and sets it to null.
     */
    public SelectUidRequest uploadRequest;
    /**
     * Current verify request; startVerify cancels any earlier one before creating a new one.
     */
    public FallbackActionRequest verifyRequest;
    public RCImageView avatarView;
    /**
     * True until a capture result arrives; while it is true, playAvatarAnimation posts the
     * animation 10 ms later instead of running it at once.
     */
    public boolean animateAvatar = true;
    public long startTime;
    /**
     * Passed to onVerifyResult on error 1001; in a pay/data reply, values 2 and 3 count as
     * multiple-account modes when verify_in_page0 is on.
     */
    public int verifyMode;
    /**
     * Copied from startup data by loadStartupDataAndReset, cleared on a display change, and passed
     * to onVerifyResult.
     */
    public String sceneText;

    public KeyboardWorkspace(BasePresentation presentation)
    {
        super(presentation);
        // Replaces the inherited log tag, which the callbacks also read through workspace.TAG.
        this.TAG = "KeyboardWorkspace";
    }

    /**
     * Called by the alert's retry on type 1000, after the start time is reset and before
     * recapture; it does nothing here.
     */
    public void onCaptureRetry()
    {

    }

    /**
     * Subclass hook: returning true stops VerifyResponseListener from handling the error,
     * including the dismiss and onStop steps.
     */
    public boolean interceptError(int actionCode, ActionResponse response)
    {
        return false;
    }

    /**
     * Counterpart of interceptError for successful replies; returning true skips all action
     * routing.
     */
    public boolean interceptAction(String action, ActionResponse response)
    {
        return false;
    }

    /**
     * Called on error 1001 with verifyMode, sceneText and the typed number, after the loading
     * dialog is dismissed and onStop has run.
     */
    public abstract void onVerifyResult(int verifyResult, String extOs, String innerCode);

    /**
     * Shows the loading dialog with message id 20; when its countdown ends, the dialog is
     * dismissed and cleared, requests are cancelled, and a count-out is reported with scene
     * "number_upload" and value 2.
     */
    public void startCountDown3(long countdownTime)
    {
        // add countdown callback
        showLoadingDialog2(countdownTime, 20, new CountDownController.FinishListener()
        {
            @Override
            public void onCountDownFinish()
            {
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // Pending upload and verify requests are cancelled and cleared before the
                // count-out is reported.
                onCountdownEnd();

                presentation.doCountOut(true, "number_upload", 2, "", "");
            }
        });
    }

    public void startVerify(String userNumber, String faceToken)
    {
        BioLog.i(TAG, "verifyRequest phoneNumber=" + userNumber + ",faceToken=" + (faceToken == null ? "null" : "***"));

        AlipayLoggerFactory.getSequenceLogger()
                .add("FullPhoneNumber_uploadstart")
                .param("mobile", userNumber)
                .submit();

        // Any earlier verify request is cancelled and replaced, so the field always refers to the
        // newest request.
        if (verifyRequest != null)
        {
            verifyRequest.cancel();
            verifyRequest = null;
        }
        verifyRequest = new FallbackActionRequest();
        // The callback keeps the token and number so the success paths can pass them on.
        BaseRequest.ResponseCallback verifyCallback = new VerifyCallback2(this, faceToken, userNumber);

        // Without auto-test data a real verify request is sent; with it, a fixed failure response
        // is delivered on the main looper through the same callback, so the error path runs
        // without a network call.
        if (autoTestData == null)
        {
            FacepayActionRequest request = new FacepayActionRequest();
            request.type = "verify";
            request.userInput = userNumber;
            request.ftoken = faceToken;

            verifyRequest.requestAsync(request, verifyCallback);
        }
        else
        {
            ThreadUtils.runMainLooper(new Runnable()
            {
                @Override
                public void run()
                {
                    ActionResponse response = new ActionResponse();
                    response.isSuccess = false;
                    response.isNetworkDisconnect = false;
                    response.result = null;
                    response.retcode = "STATUS_INVALID";
                    response.retSubCode = "Z6196";
                    response.retmessage = "抱歉，系统出错了" + "(Z6196)";
                    // The callback logs this value as detail_subcode.
                    response.rpcSubCode = 1000;

                    verifyCallback.onResponse(response);
                }
            });

        }
    }

    @Override
    public void showAlert(final AlertData alertData)
    {
        BioLog.i(TAG, "showCustomDialog mIsAttached=" + resultReady + ",alertData=" + alertData);

        // Alerts that arrive before resultReady is set are dropped, not queued.
        if (!resultReady)
        {
            return;
        }

        // AlertRunnable builds the AlertCallback that handles the dialog's buttons.
        runOnUiThread(new AlertRunnable(this, alertData));
    }

    @Override
    public void onCaptureResult(boolean success, Bitmap avatar)
    {
        super.onCaptureResult(success, avatar);

        // After the first capture result, avatar animations run at once instead of 10 ms later.
        animateAvatar = false;
    }

    @Override
    public void onCountdownEnd()
    {
        // Each field is set to null after cancel, so a repeated call finds nothing left to cancel.
        if (uploadRequest != null)
        {
            uploadRequest.cancel();
            uploadRequest = null;
        }
        if (verifyRequest != null)
        {
            verifyRequest.cancel();
            verifyRequest = null;
        }
    }

    @Override
    public void onDisplayChanged(boolean shouldDisplay)
    {
        // A display change cancels the requests and drops the scene text loaded at startup.
        onCountdownEnd();
        sceneText = null;
    }

    @Override
    public void showLoadingDialog2(long costTime, int msgId, CountDownController.FinishListener countDownListener)
    {
        super.showLoadingDialog2(costTime, msgId, countDownListener);

        // The text is replaced with a fixed label only when a dialog exists and insidePage is set.
        if (loadingDialog != null && insidePage)
        {
            loadingDialog.updateText("正在支付");
        }
    }

    @Override
    public void onCountDownFinish()
    {
        super.onCountDownFinish();
        // A plain countdown timeout reports a count-out flagged false with the over-time-out code
        // and its message, unlike the number_upload report from startCountDown3.
        presentation.doCountOut(false, null, 0, ZcodeConstants.ZCODE_OVER_TIME_OUT, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_OVER_TIME_OUT));
    }

    @Override
    public void onCountDownTick(int countdownSecond)
    {
        super.onCountDownTick(countdownSecond);
        // Auto-test only: when one second is left, confirm is simulated for the three named
        // keyboard subclasses; any other subclass does nothing.
        if (autoTestData != null && countdownSecond == 1)
        {
            if (BioServiceManager.getCurrentInstance() == null)
            {
                // With no service instance, only a warning carrying the resultReady state is
                // logged, and nothing is clicked.
                BioLog.w(new IllegalStateException("null == BioServiceManager.getCurrentInstance(), mIsAttached=" + resultReady));
            }
            else
            {
                if (this instanceof ThunderKeyboardWorkspace)
                {
                    ((AdaptivePresentation) presentation).findViewById(R.id.btn_keyboard_0_can_confirm_layout).performClick(); // 确认输入按钮
                }
                else if (this instanceof KeyboardWorkspace2)
                {
                    ((AdaptivePresentation) presentation).findViewById(R.id.btn_confirm_layout).performClick(); // 确认按钮
                }
                else if (this instanceof KeyboardWorkspace3)
                {
                    // Types 1 and then schedules ten NumberDisplayTask runs at i * 50 ms for i
                    // from 0 to 9, that is at 0, 50, and so on up to 450 ms.
                    KeyboardWorkspace3 workspace = (KeyboardWorkspace3) this;
                    workspace.keyboardView.inputNumber(String.valueOf(1));
                    for (int i = 0; i < 10; i++)
                    {
                        ThreadUtils.runMainLooper(new NumberDisplayTask(workspace, i), i * 50);
                    }
                }
            }
        }
    }

    /**
     * While animateAvatar is true, the animation is delayed 10 ms on the UI thread; otherwise it
     * runs at once on the caller's thread.
     */
    public void playAvatarAnimation(final boolean in, final Bitmap avatar)
    {
        if (animateAvatar) {
            runOnUiThreadDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    doPlayAvatarAnimation(in, avatar);
                }
            }, 10);
        } else {
            doPlayAvatarAnimation(in, avatar);
        }
    }

    /**
     * Going in, the avatar scales from the loading view's size to its own and moves from the
     * loading view's window position to its own. Going out, it scales to the mask's size and moves
     * onto the mask. Scale and move each last 250 ms and run as one set.
     */
    public void doPlayAvatarAnimation(final boolean in, Bitmap avatar)
    {
        BioLog.i(TAG, "playAnimation_Avatar in=" + in + ",avatar=" + avatar);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = null;
        if (in)
        {
            avatarView.setVisibility(View.VISIBLE);
            // With no avatar, action 1001 with the avatar-null code is reported after the requests
            // are cancelled, but only when a presentation exists; the animation code continues
            // afterwards.
            if (avatar == null)
            {
                SmileObserverData smileData = new SmileObserverData();
                smileData.action = 1001;
                smileData.subCode = ZcodeConstants.ZCODE_AVATAR_NULL_EXCEPTION;
                smileData.msg = ZcodeConstants.getMessage(smileData.subCode);

                if (presentation != null)
                {
                    onCountdownEnd();

                    presentation.doCallback(smileData);
                }
            }
            else
            {
                avatarView.setImageBitmap(avatar);
            }

            alphaAnimation = new AlphaAnimation(0, 1);
        }
        else
        {
            alphaAnimation = new AlphaAnimation(1, 0);
        }
        // the alpha animation is not added to the set
        alphaAnimation.setDuration(250);


        Animation scaleAnimation = null;
        Animation animation = null;
        if (in)
        {
            AdaptivePresentation adaptivePresentation = (AdaptivePresentation) this.presentation;
            View fromView = adaptivePresentation.findViewById(R.id.upload_loading);

            // Without the loading view there is no start point, so a behavior event with the class
            // name is logged and the already-visible avatar is left unanimated.
            if (fromView == null)
            {
                AlipayLoggerFactory.getBehaviorLogger()
                        .add("vd_capture_view_null")
                        .param("type", getClass().getSimpleName())
                        .submit();

                return;
            }
            ViewGroup.LayoutParams params = fromView.getLayoutParams();
            ViewGroup.LayoutParams params2 = avatarView.getLayoutParams();
            // The start scale is the loading view's size over the avatar's; for example, widths
            // 200 and 100 give an x scale of 2.0 that shrinks to 1.
            scaleAnimation = new ScaleAnimation(params.width * 1.0f / params2.width, 1,
                    params.height * 1.0f / params2.height, 1);

            int[] location = new int[2];
            fromView.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标

            int[] location2 = new int[2];
            avatarView.getLocationInWindow(location2);// 获取在当前窗口内的绝对坐标

            BioLog.d(TAG, "doPlayAnimation_Avatar fromLocation[0]=" + location[0] + ", fromLocation[1]=" + location[1] + ", toLocation[0]=" + location2[0]
                    + ", toLocation[1]=" + location2[1]);

            // The start offset is the loading view's window position minus the avatar's, and the
            // end offset is 0 relative to itself, so the avatar glides from over the loading view
            // back to its own place.
            animation = new TranslateAnimation(Animation.ABSOLUTE, location[0] - location2[0],
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.ABSOLUTE, location[1] - location2[1],
                    Animation.RELATIVE_TO_SELF, 0f);

            // replaced by the listener set below
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(final Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
        }
        else
        {
            AdaptivePresentation adaptivePresentation = (AdaptivePresentation) this.presentation;
            View toView = adaptivePresentation.findViewById(R.id.face_rect_mask);

            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            ViewGroup.LayoutParams params2 = toView.getLayoutParams();
            // The end scale is the mask's size over the avatar's; for example, a mask 300 wide and
            // an avatar 100 wide give 3.0.
            scaleAnimation = new ScaleAnimation(1, params2.width * 1.0f / params.width, 1, params2.height * 1.0f / params.height);

            int[] location = new int[2];
            avatarView.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标

            int[] location2 = new int[2];
            toView.getLocationInWindow(location2);// 获取在当前窗口内的绝对坐标

            // Starts at its own place and ends shifted by the mask position minus its own, so it
            // finishes over the mask.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.ABSOLUTE, location2[0] - location[0],
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.ABSOLUTE, location2[1] - location[1]);
        }

        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                BioLog.i(TAG, "playAnimation_Avatar onAnimationEnd in=" + in);
                // Going in calls onAvatarShown(true); going out hides the avatar while keeping its
                // layout space.
                if (in)
                {
                    onAvatarShown(true);
                }
                else
                {
                    avatarView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        scaleAnimation.setDuration(250);
        animationSet.addAnimation(scaleAnimation);
        animation.setDuration(250);
        animationSet.addAnimation(animation);

        // AnimationSet(true) shares one interpolator, so the scale and the move stay in step.
        avatarView.startAnimation(animationSet);
    }

    /**
     * Subclass hook run when the avatar has finished animating in; it does nothing here.
     */
    public void onAvatarShown(boolean success)
    {

    }

    public int getAnimationDelay()
    {
        // Returns 500 for three listed device models and 0 for every other model.
        if ("D2_d".equals(Build.MODEL) || "T2".equals(Build.MODEL)
                || "ATMP_RYS1PRO_RK3288_SUNMI".equals(Build.MODEL))
        {
            return 500;
        }


        return 0;
    }

    @Override
    public void loadStartupDataAndReset()
    {
        // The base reset runs first so startupData is loaded before sceneText is copied; with no
        // startup data, sceneText keeps its previous value.
        super.loadStartupDataAndReset();

        if (startupData != null)
        {
            sceneText = startupData.sceneText;
            BioLog.i(TAG, "KeyboardWorkspace mSceneText=" + sceneText);
        }
    }

    /**
     * Hook that the alert callbacks call before reporting a result; it does nothing here.
     */
    public void onSessionEnd()
    {
    }
}

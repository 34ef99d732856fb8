/*
 * Modal loading overlay with a looping Lottie animation and optional tip text, which times out
 * after a set number of seconds and hands that timeout to a FinishListener. The countdown is built
 * in the constructor, started on attach and destroyed on detach. Attach rebuilds it if a previous
 * detach cleared it. A themeResId of 0 also turns off window dimming when the dialog is shown.
 */
package com.alipay.zoloz.general.ui;

import app.countdown.CountDownController;
import app.text.LogHelper2;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

@TargetApi(17)
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
public class LoadingDialog extends AdaptivePresentation implements CountDownController.TickListener {

	public static final String TAG = "LoadingDialog";

	public int themeResId;

	public TextView tipTextView;

	public String tipText;

	public Context context;

	public LottieAnimationView animationView;
	public CountDownController countDownTimer;

	/**
	 * Total countdown length in milliseconds, kept so onAttachedToWindow can rebuild the timer
	 * after a detach.
	 */
	private int countDownMillis;

	public CountDownController.FinishListener countOutCallback;

	public LoadingDialog(Context context, Display display, DisplayData data) {
		this(context, display, data, 0);
	}

	public LoadingDialog(Context context, Display display, DisplayData data, int theme) {
		super(context, display, data, theme);
		this.context = context;
		this.themeResId = theme;
		// Timer created here and again on a later attach, started on attach. 20 seconds gives 20000 ms.
		countDownMillis = 20 * 1000;
		countDownTimer = new CountDownController(countDownMillis, 1000, 1000, this, null);
	}

	public LoadingDialog(Context context, Display display, DisplayData data, int theme, String tipText) {
		super(context, display, data, R.style.loading_dialog_style);
		this.context = context;
		this.tipText = tipText;
	    // Here theme is read as a countdown in seconds, not a style: 0 or less falls back to 20,
	    // and 5 gives 5000 ms. The style is fixed, and themeResId stays 0.
	    int countTime = (theme <= 0) ? 20 : theme;
        countDownMillis = countTime * 1000;
        countDownTimer = new CountDownController(countDownMillis, 1000, 1000, this, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        setContentView(v);
        tipTextView =  (TextView) findViewById(R.id.loading_tip);

		animationView = (LottieAnimationView) findViewById(R.id.load_animation_view);
		animationView.setRepeatCount(ValueAnimator.INFINITE);//循环动画
		animationView.setAnimation("thunder_loading.json");
		animationView.playAnimation();  //播放动画

		// An empty tip keeps the layout's own text; a tip stored earlier by updateText is applied
		// here.
		if(!TextUtils.isEmpty(tipText)){
			tipTextView.setText(tipText);
		}

    }

	@Override
	public void show() {
		try {
			super.show();
			Window window = getWindow();
			// A themeResId of 0, from the three-argument or tip-text constructor, shows without
			// dimming; a failed show is logged and the dialog is dismissed.
			if (themeResId == 0) {
				window.setDimAmount(0.0f);
			}
			window.setGravity(Gravity.CENTER);
		} catch (Exception e) {
			BioLog.e(TAG + " show exception:" + e);
			dismiss();
		}
	}

	public void updateText(String text) {
		// Empty text is ignored; otherwise it is stored and, if the views already exist, shown at
		// once.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		tipText = text;
		if (tipTextView != null) {
			tipTextView.setText(text);
		}
	}


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
        // Rebuilds the timer that a previous detach nulled, so a reshown dialog counts the full
        // time again.
        if (countDownTimer == null) {
            countDownTimer = new CountDownController(countDownMillis, 1000, 1000, this, null);
        }
        countDownTimer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationView.clearAnimation();
        // Destroyed and nulled on each detach, unlike stopCountDown, which only cancels and keeps
        // the instance for startCountDown.
        countDownTimer.destroy();
        countDownTimer = null;
    }

    @Override
    public void onCountDownTick(int seconds) {
        LogHelper2.logInt("onCountDownTick ", seconds, TAG);
    }

    @Override
    public void onCountDownFinish() {
        BioLog.i(TAG, "onCountDownFinish");
        // Without a callback, the timeout is only logged and the dialog stays up.
        if (countOutCallback != null) {
            countOutCallback.onCountDownFinish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        hideBottomUIMenu();
    }

    public void startCountDown() {
        // Both start and stop do nothing while the timer is null, that is, between a detach and
        // the next attach.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }
    }

    public void setCountOutCallback(CountDownController.FinishListener countOutCallback) {
        this.countOutCallback = countOutCallback;
    }
}

/*
 * Shows a confirmation panel with the recognised person's avatar and name, can mirror it on a
 * second display in an overlay window, and answers the capture when a countdown ends. The
 * constructor inflates the panel from a stub and attaches a RecaptureClickListener to the "again"
 * text. onPayResultChanged refreshes the keyboard parameters and group result from the
 * presentation. onCaptured fills the panel; when UiConfig gives an operation screen rect, it also
 * creates an AdaptivePresentation on another display, renders a copy of the panel and adds it as
 * an overlay. onDisplayChanged tears this down, and onCountDownFinish sends the stored verify
 * result back through responseCapture.
 */
package app.quavorio.capture;

import quavorio.reflow.FaceTokenState;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.perf.logging.PerfTimer;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.ui.KeyboardParams;
import app.text.LogHelper2;
import app.quavorio.result2.AssistantVerifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FloatKeyboardOperateWorkspace extends AbstractWorkspace {
	public static final String TAG = "FloatKeyboardWorkspace_0";
	public View rootView;
	public TextView tipAgainView;
	public TextView tipContentView;
	public RCImageView avatarView;

	public View.OnClickListener clickListener;
	public KeyboardParams callbackData;
	/**
	 * Group result taken from the presentation. Its first verify info supplies the name shown in
	 * onCaptured.
	 */
	public GroupResult groupResult;
	/**
	 * Created on demand in onCaptured for a second display. removeFloatView2 dismisses it but does
	 * not clear the field, so later captures reuse it.
	 */
	public AdaptivePresentation operatePresentation;
	/**
	 * Overlay copy of the panel. It is null when nothing is shown or when adding it to the window
	 * manager failed, and removeFloatView2 checks for that before removing it.
	 */
	public View operateView;
	/**
	 * Read and updated by RecaptureClickListener to drop clicks within 1500 ms of the last
	 * accepted one.
	 */
	public long lastCaptureTime;
	public int sceneMode;

	@Override
	public void onPayResultChanged(KeyboardParams data) {
		callbackData = data;
		groupResult = presentation.getGroupResult();
	}

	public FloatKeyboardOperateWorkspace(BasePresentation presentation, View page, KeyboardParams callbackData) {
		super(presentation);
		this.callbackData = callbackData;
		groupResult = presentation.getGroupResult();

		BioLog.i(TAG, "initViews");

		ViewStub stub = (ViewStub) page.findViewById(R.id.stub_float_keyboard_0);
		rootView = stub.inflate();
		avatarView = (RCImageView) rootView.findViewById(R.id.avatar);
		tipAgainView = (TextView) rootView.findViewById(R.id.tv_again);
		tipContentView = (TextView) rootView.findViewById(R.id.tv_content);

		// The same listener is stored in clickListener and also set on the view.
		View.OnClickListener listener = clickListener = new RecaptureClickListener(this);
		tipAgainView.setOnClickListener(listener);
	}

	@Override
	public void showAlert(AlertData data) {
		// empty
	}

	public final void addFloatView2() {
		BioLog.d(TAG, "addFloatView()...");

		int floatViewLp = 400, floatViewWp = 360;
		// From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows in place of
		// TYPE_SYSTEM_ALERT.
		int LAYOUT_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = LAYOUT_FLAG;
		// Not focusable, so the overlay does not take key input from other windows.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.RGBA_8888;

		Rect operationScreenRect = UiConfig.instance.operationScreenRect;
		// Without a configured rect, the overlay is a centered 360 by 400 box. With a rect,
		// TOP|START gravity makes x and y offsets from the top-left; for example, left 100, top
		// 50, right 500, bottom 450 gives x 100, y 50 and a 400 by 400 window.
		if (null == operationScreenRect) {
			params.width = floatViewWp;
			params.height = floatViewLp;
			params.gravity = Gravity.CENTER;
		} else {
			params.gravity = Gravity.TOP | Gravity.START;
			params.x = operationScreenRect.left;
			params.y = operationScreenRect.top;
			params.width = operationScreenRect.width();
			params.height = operationScreenRect.height();
		}

		try {
			WindowManager windowManager = (WindowManager) operatePresentation.getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(operateView, params);
		} catch (Throwable e) {
			BioLog.w(TAG, e);
			// Cleared on failure so removeFloatView2 does not try to remove a view that was never
			// added.
			operateView = null;
		}
	}

	public final void removeFloatView2() {
		// Teardown runs in this order: countdown, main panel, overlay view, then the
		// second-display presentation.
		stopCountDown2();

		rootView.setVisibility(View.INVISIBLE);
		BioLog.d(TAG, "removeOperateScreen()...");

		BioLog.d(TAG, "removeFloatView():" + rootView);
		// removeView runs only while an overlay is attached; a second call skips it.
		if (null != operateView && null != operatePresentation) {
			WindowManager windowManager = (WindowManager) operatePresentation.getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(operateView);
			operateView = null;
		}

		if (null != operatePresentation) {
			operatePresentation.dismiss();
		}

	}

	public final void playPayAnimation(final boolean in) {
		LogHelper2.logBool("payAnimation in=", in, TAG);

		AlphaAnimation a = null;
		if (in) {
			a = new AlphaAnimation(0, 1);
			a.setDuration(250);
		} else {
			a = new AlphaAnimation(1, 0);
			a.setAnimationListener(new AlphaAnimation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// empty
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// empty
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					LogHelper2.appendBoolAndLog(LogHelper2.newBuilder("payAnimation onAnimationEnd in="), in, TAG);
					// The end of the fade-out removes both the panel and the overlay, so an
					// animated onDisplayChanged defers teardown until here.
					removeFloatView2();
				}
			});
		}

		rootView.startAnimation(a);
	}

	public final void renderOperateScreen2() {
		BioLog.d(TAG, "renderOperateScreen()...");
		Context context = operatePresentation.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		// A fresh view is inflated on each call and replaces any earlier operateView reference.
		operateView = inflater.inflate(R.layout.workspace_float_keyboard_0, null);

		if (null != operateView) {
			RCImageView avatarView = (RCImageView) operateView.findViewById(R.id.avatar);
			// Uses the inherited lastBitmap, with the same fallback image as the main panel.
			Bitmap avatar = this.lastBitmap;
			if (null == avatar) {
				avatarView.setCircle(false);
				avatarView.setBorderWidth(0);
				avatarView.setImageResource(R.drawable.smile_error);
			} else {
				avatarView.setImageBitmap(avatar);
			}

			TextView tipContentView = (TextView) operateView.findViewById(R.id.tv_content);
			// Copies the name text from the main panel, so it relies on onCaptured having set
			// tipContentView beforehand.
			tipContentView.setText(this.tipContentView.getText());
		}
	}

	@Override
	public void onCaptured(boolean needAnim, Bitmap avatar) {
		BioLog.i(TAG, "onAttach anim=" + needAnim);

		AlipayLoggerFactory.getSequenceLogger().add("FullNumber_Start").param("action", "0").submit();
		AlipayLoggerFactory.getBehaviorLogger().add("identifyResult")
			.param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
			.param("action", "0").submit();

		// Full-capture timing is reported only for the first attempt; retries counted through
		// incRetryTime skip it.
		if (0 == presentation.getRetryTime()) {
			PerfTimer.reportFullCapture();
		} else {
			BioLog.i(TAG, "is retry, ignore recordFullCaptureCostTime");
		}

		BioLog.i(TAG, "render avatar=" + avatar);

		// Token sent with retry clicks to the sequence log by RecaptureClickListener.
		token = "confirmatePage";

		rootView.setVisibility(View.VISIBLE);

		if (null == avatar) {
			avatarView.setCircle(false);
			avatarView.setBorderWidth(0);
			avatarView.setImageResource(R.drawable.smile_error);
		} else {
			avatarView.setImageBitmap(avatar);
		}

		// The name stays null, which clears the text, when there is no group result or the verify
		// info list is empty.
		String name = null;
		if (null != groupResult && null != groupResult.featureVerifyResult && !ListUtils.isListEmpty(groupResult.featureVerifyResult.listVerifyInfo)) {
			FeatureVerifyResult.FeatureVerifyInfo info = (FeatureVerifyResult.FeatureVerifyInfo) groupResult.featureVerifyResult.listVerifyInfo.get(0);
			name = AssistantVerifier.getUserName(info);
		}

		if (null != tipContentView) {
			tipContentView.setText(name);
		}

		// The second display is set up only when an operation screen rect is configured.
		if (UiConfig.instance.operationScreenRect != null) {
			BioLog.d(TAG, "showOperateScreen()...");
			Context context = ownerContext;
			// This cast requires the presentation to be an AdaptivePresentation.
			Display defaultDisplay = ((AdaptivePresentation) presentation).getDisplay();
			Display mDisplay = null;
			int defaultDisplayId = defaultDisplay.getDisplayId();
			DisplayManager mDisplayMgr = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
			if (mDisplayMgr == null) {
				BioLog.w("Presentation", "getSmileDisplay : null == displayManager");
			} else {
				Display[] displays = mDisplayMgr.getDisplays();
				if (null != displays) {
					// use the first display other than the one this presentation is shown on
					for (Display display : displays) {
						if (defaultDisplayId != display.getDisplayId()) {
							mDisplay = display;
							break;
						}
					}
				}

			}

			// When no display other than the presentation's exists, no operate screen appears and
			// only the main panel is shown.
			if (mDisplay != null) {
				try {
					// Created once; later captures reuse the kept presentation.
					if (operatePresentation == null) {
						operatePresentation = new AdaptivePresentation(ownerContext, mDisplay);
						Window window = operatePresentation.getWindow();
						UIFlowHelper.fixWindowType(window);
					}
					renderOperateScreen2();

					// Rendered before being added, because addFloatView2 adds whatever operateView
					// renderOperateScreen2 produced.
					addFloatView2();
				} catch (Exception e) {
					BioLog.e(TAG, e);
				}
			}
		}

		if (needAnim) {
			playPayAnimation(true);
		}

		if (!BizLocalConfig.instance.isSequentialRecognizeLegacy()) {
			// Not started in legacy sequential mode, which matches the check in onCountDownFinish.
			startCountDown2(sceneMode);
		}
	}

	@Override
	public void onDisplayChanged(boolean needAnim) {
		LogHelper2.logBool("onDetach anim=", needAnim, TAG);

		// With animation, teardown happens in the fade-out's end listener; without it, teardown is
		// immediate.
		if (needAnim) {
			playPayAnimation(false);
		} else {
			removeFloatView2();
		}
	}

	@Override
	public void loadStartupDataAndReset() {
		super.loadStartupDataAndReset();

		sceneMode = UiConfig.instance.countDownTime;
	}

	@Override
	public void onCountdownEnd() {
		// empty
	}

	@Override
	public void onCountDownFinish() {
		super.onCountDownFinish();

		// In legacy sequential mode nothing is answered when the countdown ends.
		if (!BizLocalConfig.instance.isSequentialRecognizeLegacy()) {
			JSONObject verifyResult = callbackData.result;

			if (verifyResult != null) {
				// Answers with code 1000, the keyboard parameters' return code and message, the
				// uploaded face token, and the verify result as JSON text.
				presentation.responseCapture(1000, callbackData.retCode, callbackData.retMessage, presentation.getUploadResult().faceToken, verifyResult.toJSONString());
			} else {
				// With no verify result, exitOnNullResult handles the exit.
				exitOnNullResult(null);
			}
		}
	}

}

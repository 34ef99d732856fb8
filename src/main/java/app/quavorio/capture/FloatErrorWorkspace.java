/*
 * Shows a floating error panel with the captured face (or a fallback image) and an error message,
 * then lets the user retry or waits out a countdown. The constructor inflates the panel from a
 * stub in the given page and wires the retry button. onCaptured shows the panel and starts the
 * countdown; onDisplayChanged stops the countdown and hides the panel. When the countdown
 * finishes, a dialog callback gets onCancel if one is set; otherwise the presentation's doCountOut
 * ends the flow. data and callback can be replaced later through onAuthResult and
 * onDialogCallback, and are read when the panel is shown or the countdown ends.
 */
package app.quavorio.capture;

import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.quavorio.data2.ErrorData;
import app.quavorio.takephoto.AbstractWorkspace;
import app.text.LogHelper2;
import ui.account.DialogActionListener;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.zface.orange.BasePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FloatErrorWorkspace extends AbstractWorkspace {
	public static final String TAG = "FloatErrorWorkspace";
	public View errorView;
	public Button retryButton;
	public RCImageView avatarView;
	public TextView messageView;
	public ErrorData data;
	public DialogActionListener callback;
	/**
	 * Countdown value copied from UiConfig in loadStartupDataAndReset and handed to
	 * startCountDown2 in onCaptured.
	 */
	public int sceneMode;
	/**
	 * Time in ms of the last accepted retry click. It starts at 0, so the first click always
	 * passes the 1500 ms guard.
	 */
	public long lastCaptureTime;

	@Override
	public void showAlert(AlertData data) {
		// empty
	}

	public FloatErrorWorkspace(BasePresentation presentation, View page, ErrorData data, DialogActionListener callback) {
		super(presentation);
		BioLog.i(TAG, "FloatErrorWorkspace data=" + data);

		this.data = data;
		this.callback = callback;

		BioLog.i(TAG, "initViews");

		ViewStub errorViewStub = (ViewStub) page.findViewById(R.id.stub_float_error);
		// A ViewStub is replaced by its layout when inflated, so a second workspace built on the
		// same page would find no stub.
		errorView = errorViewStub.inflate();
		avatarView = (RCImageView) errorView.findViewById(R.id.image);
		retryButton = (Button) errorView.findViewById(R.id.button);
		messageView = (TextView) errorView.findViewById(R.id.message);

		// mReCaptureListener is already set here, because field initializers run after super() and
		// before the rest of the constructor body.
		retryButton.setOnClickListener(mReCaptureListener);
	}

	@Override
	public void onDialogCallback(DialogActionListener callback) {
		this.callback = callback;
	}

	@Override
	public void onAuthResult(ErrorData data) {
		// Logs the data being replaced, since the assignment comes after.
		BioLog.i(TAG, LogHelper2.newBuilder("setData mData=").append(this.data).toString());

		this.data = data;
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
					// Hides the panel once the fade-out completes.
					errorView.setVisibility(View.INVISIBLE);
				}
			});
		}

		errorView.startAnimation(a);
	}

	@Override
	public void onCaptured(boolean needAnim, Bitmap avatar) {
		BioLog.i(TAG, "onAttach anim=" + needAnim);
		BioLog.i(TAG, "render avatar=" + avatar);

		// Token sent with each retry click to the sequence log.
		token = "errorPage";

		errorView.setVisibility(View.VISIBLE);

		if (avatar == null) {
			// Without a bitmap, the fallback drawable is shown with no border.
			avatarView.setType(-1);
			avatarView.setBorderWidth(0);
			avatarView.setImageResource(R.drawable.smile_error);
		} else {
			avatarView.setImageBitmap(avatar);
		}

		// A missing or empty subtitle leaves whatever text the message view already had.
		if (data != null && !TextUtils.isEmpty(data.subTitle)) {
			messageView.setText(data.subTitle);
		}

		if (data != null) {
			AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_error_page_show", "subCode", data.subCode);
		}

		if (needAnim) {
			playPayAnimation(true);
		}

		// In legacy sequential mode no countdown starts here.
		if (!BizLocalConfig.instance.isSequentialRecognizeLegacy()) {
			startCountDown2(sceneMode);
		}
	}

	@Override
	public void onDisplayChanged(boolean needAnim) {
		BioLog.i(TAG, "onDetach anim=" + needAnim);

		// Stopped first so the countdown started in onCaptured does not keep running once the
		// panel is hidden.
		stopCountDown2();

		if (needAnim) {
			playPayAnimation(false);
		}
		errorView.setVisibility(View.INVISIBLE);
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

		// callback will be used as responder if has
		if (null != callback) {
			callback.onCancel();
			return;
		}
		// With no callback, the flow ends through doCountOut with empty arguments.
		presentation.doCountOut(false, null, 0, "", "");
	}

	public View.OnClickListener mReCaptureListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BioLog.i(TAG, "mReCaptureListener.onClick");

			// Elapsed ms since the last accepted retry. For example, if the last retry was at
			// 10,000 and now is 11,200, the gap is 1200 and the click is dropped; at 11,600 the
			// gap is 1600 and the click goes through.
			long lastClickTime = System.currentTimeMillis() - lastCaptureTime;
			if (lastClickTime < 1500) {
				return;
			}

			AlipayLoggerFactory.getSequenceLogger().add("ImageCapture_more").param("type", token).submit();

			// Stamped before the retry starts, so repeat clicks within 1500 ms are dropped.
			lastCaptureTime = System.currentTimeMillis();
			presentation.incRetryTime();

			// start take photo again
			presentation.reCapture();
		}
	};

}

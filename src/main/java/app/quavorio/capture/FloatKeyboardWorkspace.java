/*
 * Base for keyboard workspaces that fly the captured avatar in from the face area and back out to
 * the face mask. playAvatarAnimation combines a scale and a move that map the avatar view onto
 * another view's size and window position. Subclasses learn when the fly-in ends by overriding
 * onAvatarAnimationEnd. playAvatarAnimationDelayed defers the animation by a short delay until
 * onCaptureResult has run; after that it plays at once. loadStartupDataAndReset picks up the scene
 * text from the startup data.
 */
package app.quavorio.capture;

import app.quavorio.takephoto.AbstractWorkspace;
import app.text.LogHelper2;

import android.graphics.Bitmap;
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
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import app.quavorio.observer.SmileObserverData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class FloatKeyboardWorkspace extends AbstractWorkspace {
	/**
	 * Instance field, which the anonymous animation listener reads through the static getTag.
	 */
	private String TAG = "FloatKeyboardWorkspace";

	public RCImageView avatarView;
	/**
	 * Stays true until onCaptureResult runs; after that, playAvatarAnimationDelayed no longer
	 * delays.
	 */
	public boolean autoAnimate = true;
	public int sceneType;
	public String sceneText;

	public FloatKeyboardWorkspace(BasePresentation presentation) {
		super(presentation);
	}

	public final void playAvatarAnimation(final boolean in, final Bitmap avatar) {
		BioLog.i(TAG, "playAnimation_Avatar in=" + in + ",avatar=" + avatar);

		AnimationSet animationSet = new AnimationSet(true);

		AlphaAnimation alphaAnimation;
		if (in) {
			// A null avatar is reported to the presentation as action 1001 with the avatar-null
			// subcode, but the animation still runs with whatever image the view already held.
			avatarView.setVisibility(View.VISIBLE);
			if (avatar == null) {
				BioLog.e(TAG, new RuntimeException("null == avatar"));
				SmileObserverData smile = new SmileObserverData();
				smile.action = 1001;
				smile.subCode = ZcodeConstants.ZCODE_AVATAR_NULL_EXCEPTION;
				smile.msg = ZcodeConstants.getMessage(smile.subCode);

				// error callback
				if (null != presentation) {
					presentation.doCallback(smile);
				}
			} else {
				avatarView.setImageBitmap(avatar);
			}
			alphaAnimation = new AlphaAnimation(0, 1);
		} else {
			alphaAnimation = new AlphaAnimation(1, 0);
		}
		alphaAnimation.setDuration(250);

		ScaleAnimation scaleAnimation;
		TranslateAnimation translateAnimation;
		if (in) {
			View uploadLoading = ((AdaptivePresentation) presentation).findViewById(R.id.upload_loading);
			if (uploadLoading == null) {
				// Without the loading view there is nothing to fly from, so the event is logged
				// with the subclass name and no animation starts.
				AlipayLoggerFactory.getBehaviorLogger().add("vd_capture_view_null").param("type", getClass().getSimpleName()).submit();
				return;
			}
			ViewGroup.LayoutParams faceAreaLp = uploadLoading.getLayoutParams();
			ViewGroup.LayoutParams avatarViewLp = avatarView.getLayoutParams();
			int avatarWidth = avatarViewLp.width;
			int avatarHeight = avatarViewLp.height;

			// The fly-in starts scaled to the face area's size and shrinks to normal; for example,
			// a 600 wide area and a 200 wide avatar start at 3x. The pivot defaults to the view's
			// top-left, which matches the offset used in the move below.
			scaleAnimation = new ScaleAnimation(faceAreaLp.width * 1.0f / avatarWidth, 1, faceAreaLp.height * 1.0f / avatarHeight, 1);

			int[] faceAreaLocation = new int[2];
			uploadLoading.getLocationInWindow(faceAreaLocation);

			int[] avatarLocation = new int[2];
			avatarView.getLocationInWindow(avatarLocation);

			BioLog.d(TAG, LogHelper2.newBuilder("doPlayAnimation_Avatar fromLocation[0]=").append(faceAreaLocation[0]).append(", fromLocation[1]=").append(faceAreaLocation[1]).append(", toLocation[0]=")
				.append(avatarLocation[0]).append(", toLocation[1]=").append(avatarLocation[1]).toString());

			// The move starts offset by the difference in window positions and ends at the
			// avatar's own place. For example, an area at (40, 100) and an avatar at (400, 300)
			// give a start offset of (-360, -200).
			translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, faceAreaLocation[0] - avatarLocation[0], TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, faceAreaLocation[1]
				- avatarLocation[1], TranslateAnimation.RELATIVE_TO_SELF, 0);

			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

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
					// empty
				}
			});
		} else {
			// The fly-out reverses this: it grows from 1 to the face mask's size ratio and moves
			// to the mask's window position.
			View faceMaskView = ((AdaptivePresentation) presentation).findViewById(R.id.face_rect_mask);
			ViewGroup.LayoutParams avatarViewLp = avatarView.getLayoutParams();
			int avatarWidth = avatarViewLp.width;
			int avatarHeight = avatarViewLp.height;

			ViewGroup.LayoutParams faceMaskViewLp = faceMaskView.getLayoutParams();
			scaleAnimation = new ScaleAnimation(1, faceMaskViewLp.width * 1.0f / avatarWidth, 1, faceMaskViewLp.height * 1.0f / avatarHeight);

			int[] avatarLocation = new int[2];
			avatarView.getLocationInWindow(avatarLocation);

			int[] faceMaskViewLocation = new int[2];
			faceMaskView.getLocationInWindow(faceMaskViewLocation);

			translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, faceMaskViewLocation[0] - avatarLocation[0], TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, faceMaskViewLocation[1] - avatarLocation[1]);

		}

		// The end of the move decides what happens next: the fly-in reports to
		// onAvatarAnimationEnd, and the fly-out hides the avatar.
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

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
				String TAG = FloatKeyboardWorkspace.getTag(FloatKeyboardWorkspace.this);
				LogHelper2.appendBoolAndLog(LogHelper2.newBuilder("playAnimation_Avatar onAnimationEnd in="), in, TAG);
				if (in) {
					onAvatarAnimationEnd(true);
				} else {
					avatarView.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Both parts run for 250 ms in a set that shares one interpolator.
		scaleAnimation.setDuration(250);
		animationSet.addAnimation(scaleAnimation);

		translateAnimation.setDuration(250);
		animationSet.addAnimation(translateAnimation);

		avatarView.startAnimation(animationSet);
	}

	public void onAvatarAnimationEnd(boolean in) {
		// for override
	}

	public void playAvatarAnimationDelayed(final boolean in, final Bitmap avatar) {
		BioLog.i(TAG, "playAnimation_Avatar in=" + in + ",avatar=" + avatar);

		if (autoAnimate) {
			// Runs the animation through runOnUiThreadDelayed with a 10 ms delay.
			runOnUiThreadDelayed(new Runnable() {

				@Override
				public void run() {
					playAvatarAnimation(in, avatar);
				}
			}, 10);
		} else {
			playAvatarAnimation(in, avatar);
		}
	}

	@Override
	public void onDisplayChanged(boolean animated) {
		// for override
	}

	@Override
	public void onCaptureResult(boolean needAnim, Bitmap avatar) {
		super.onCaptureResult(needAnim, avatar);

		// Cleared after super, so later calls to playAvatarAnimationDelayed play immediately.
		autoAnimate = false;
	}

	@Override
	public void onCountdownEnd() {
		// empty
	}

	@Override
	public void loadStartupDataAndReset() {
		super.loadStartupDataAndReset();

		// Read from startupData after the superclass reset has run.
		sceneText = startupData.sceneText;
		LogHelper2.appendAndLog(LogHelper2.newBuilder("KeyboardWorkspace mSceneText="), sceneText, TAG);
	}

	public static String getTag(FloatKeyboardWorkspace workspace) {
		return workspace.TAG;
	}

}

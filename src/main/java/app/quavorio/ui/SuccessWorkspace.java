package app.quavorio.ui;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.quavorio.result2.AssistantVerifier;
import app.text.LogHelper2;
import app.quavorio.util.ScreenScale;
import quavorio.reflow.FaceTokenState;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SuccessWorkspace extends BaseWorkspace {

    public TextView hintView;
    public TextView contentView;
    public RCImageView avatarView;
    public KeyboardParams info;
    public View rootView;
    public int pageState;

    public SuccessWorkspace(BasePresentation presentation, KeyboardParams info) {
        super(presentation);
        this.info = info;
        this.initViews();
    }

    @Override
    public void onPayResultChanged(KeyboardParams info) {
        this.info = info;
    }

    public void onPresentationDestroy() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        this.pageState = UiConfig.instance.countDownTime;
    }

    private void initViews() {
        BioLog.i(TAG, "initViews");
        final ViewStub keyboardStub = (ViewStub) ((AdaptivePresentation) this.presentation).findViewById(R.id.stub_eagle_keyboard_0);
        this.rootView = keyboardStub.inflate();
        this.avatarView = (RCImageView) this.rootView.findViewById(R.id.avatar);
        this.hintView = (TextView) this.rootView.findViewById(R.id.tv_hint);
        this.contentView = (TextView) this.rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void onCaptured(boolean animate, Bitmap faceBitmap) {
        BioLog.i(TAG, "onAttach anim=" + animate);
        AlipayLoggerFactory.getSequenceLogger().add("FullNumber_Start").param("action", "0").submit();
        final String US = FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local";
        AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", US).param("action", "0").submit();

        BioLog.i(TAG, "render avatar=" + faceBitmap);

        this.rootView.setVisibility(View.VISIBLE);
        this.setCountdownVisibility(View.VISIBLE);

        this.retryButton.setVisibility(View.GONE);
        if (faceBitmap == null) {
            this.avatarView.setCircle(false);
            this.avatarView.setBorderWidth(0);
            this.avatarView.setImageResource(R.drawable.smile_error);
            ScreenScale.setViewSizeByRatio(this.avatarView, 180, 211);
        } else {
            this.avatarView.setBorderColor(ContextCompat.getColor(this.context, R.color.b8));
            this.avatarView.setBorderWidth(2);
            this.avatarView.setCircle(true);
            this.avatarView.setImageBitmap(faceBitmap);
            if (DeviceUtils.isSceenLandscape(context)) {
                ScreenScale.setViewSizeByRatio(this.avatarView, 180, 180);
            } else {
                ScreenScale.setViewSizeByRatio(this.avatarView, 150, 150);
            }
        }
        contentView.setText(R.string.eagle_content_success);
        String name = null;
        final GroupResult groupResult = this.presentation.getGroupResult();
        if (groupResult != null && groupResult.featureVerifyResult != null
                && !ListUtils.isListEmpty(groupResult.featureVerifyResult.listVerifyInfo)) {
            name = AssistantVerifier.getUserName((FeatureVerifyResult.FeatureVerifyInfo) groupResult.featureVerifyResult.listVerifyInfo.get(0));
        }

        final TextView hintView = this.hintView;
        if (hintView != null) {
            hintView.setText((CharSequence) name);
        }

        if (animate) {
            this.playFadeAnimation(true);
        }
        this.startCountDown2(this.pageState);
    }

    @Override
    public void onDisplayChanged(final boolean animate) {
        LogHelper2.logBool("onDetach anim=", animate, TAG);
        if (animate) {
            this.playFadeAnimation(false);
        } else {
            this.stopCountDown2();
            this.rootView.setVisibility('\u0004');
            this.setCountdownVisibility('\u0004');
        }
    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();
        if (BizLocalConfig.instance.isSequentialRecognizeLegacy()) {
            presentation.reCapture();
        } else {
            final KeyboardParams info = this.info;
            final JSONObject grdResult = info.result;
            if (grdResult != null) {
                this.presentation.responseCapture(1000, info.retCode, info.retMessage, this.presentation.getUploadResult().faceToken, grdResult.toJSONString());
            } else {
                this.exitOnNullResult(null);
            }
        }
    }

    public final void playFadeAnimation(final boolean in) {
        LogHelper2.logBool("payAnimation in=", in, TAG);
        AlphaAnimation animation;
        if (in) {
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250L);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setAnimationListener((Animation.AnimationListener) new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    LogHelper2.appendBoolAndLog(LogHelper2.newBuilder("payAnimation onAnimationEnd in="), in, TAG);
                    stopCountDown2();
                    rootView.setVisibility('\u0004');
                    setCountdownVisibility('\u0004');
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
        }
        this.rootView.startAnimation((Animation) animation);
    }

    @Override
    public void showAlert(AlertData data) {

    }
}

/*
 * Shows an error page for a failed ad inside the capture presentation and offers one action chosen
 * by the server's nextType. The view is inflated from a stub once in the constructor and kept
 * invisible. onCaptured fills it from pageData, which the caller must set beforehand, fades it in,
 * starts the countdown and reports the event. onDisplayChanged stops the countdown, fades the view
 * out, clears pageData, adsData and adsType, and hides it. onPrepare shows the view again and
 * restarts the countdown; when the countdown expires, the page counts out through the
 * presentation.
 */
package app.ads.workspace;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.quavorio.observer.SmileObserverData;
import app.quavorio.util.SpeedyUtils;
import app.calling.SmileEventDispatcher;
import app.quavorio.data2.AdsData;
import app.quavorio.data2.AdsOnError;

/** 广告错误页工作空间
 *
 * 职责：展示广告加载失败时的错误页面，并根据下一步类型提供重试、刷新或关闭操作。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AdsErrorWorkspace extends BaseWorkspace {

    //该工作空间显示期间的倒计时
    public int refreshInterval = 20;

    /**
     * Server content for the page. onCaptured reads it without a null check, so it must be set
     * before each display.
     */
    public AdsOnError pageData;
    /**
     * Ad to reload on a refresh action; if it is null, refresh only logs an error.
     */
    public AdsData adsData;
    /**
     * Used only as the type in the attach behaviour log.
     */
    public String adsType;

    public View errorView;
    public TextView titleView;
    public TextView subtitleView;
    public Button actionButton;

    /**
     * A ViewStub replaces itself with its layout on inflate, so only the first instance on a
     * presentation finds the stub; later lookups of stub_ads_error return null.
     */
    public AdsErrorWorkspace(BasePresentation basePresentation) {
        super(basePresentation);
        token = "AdsErrorPage";
        smileEvent.status = "Ads";

        BioLog.i(TAG,"initViews");
        AdaptivePresentation presentation = (AdaptivePresentation) basePresentation;
        errorView = ((ViewStub) presentation.findViewById(R.id.stub_ads_error)).inflate();

        ImageView ads_error_icon = (ImageView) errorView.findViewById(R.id.ads_error_icon);

        titleView = (TextView) errorView.findViewById(R.id.ads_error_title);
        subtitleView = (TextView) errorView.findViewById(R.id.ads_error_subtitle);
        actionButton = (Button) errorView.findViewById(R.id.ads_error_btn);

        //初始化成隐藏
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCaptured(boolean needAnim, Bitmap screenshot) {
        BioLog.i(TAG,"onAttach");

        errorView.setVisibility(View.VISIBLE);

        BioLog.i(TAG,"render");

        titleView.setText(pageData.title);

        //根据重试次数进行页面布局和逻辑的处理
        if (presentation.getRetryTime() <= 1) {
            if(!TextUtils.isEmpty(pageData.text)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(pageData.text);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // The button shows only when both its label and nextType are non-empty, because the
            // click handler routes on nextType.
            if(!TextUtils.isEmpty(pageData.buttonText) && !TextUtils.isEmpty(pageData.nextType)) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(pageData.buttonText);
                actionButton.setOnClickListener(retryClickListener);
            } else {
                actionButton.setVisibility(View.GONE);
            }

        } else {
            subtitleView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }

        //这里不用界面上的重试按钮
        retryButton.setVisibility(View.GONE);

        if (needAnim) {
            animateErrorView(true);
        }

        // The countdown restarts from refreshInterval each time the page is shown.
        startCountDown2(refreshInterval);

        SmileEventDispatcher.instance.dispatchSerially(smileEvent);

        AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_ads_error_attach", "type", adsType);
    }

    @Override
    public void showAlert(AlertData data) {
    }

    @Override
    public void onDisplayChanged(boolean needAnim) {
        BioLog.i(TAG,"onDetach");

        //工作空间被停用时停掉计时器
        stopCountDown2();

        // When animated, the fade-out listener hides the view again at its end; when not, only the
        // visibility line below hides it.
        if (needAnim) {
            animateErrorView(false);
        }

        // Clearing these makes the click handler stop at its null check until a caller sets
        // pageData again.
        pageData = null;
        adsData = null;
        adsType = null;

        //隐藏界面上的重试按钮
        retryButton.setVisibility(View.GONE);

        //恢复成隐藏
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrepare() {
        BioLog.i(TAG,"onResume");

        errorView.setVisibility(View.VISIBLE);

        startCountDown2(refreshInterval);
    }

    /**
     * Runs the base handler first, then counts out with false as the first argument.
     */
    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();

        presentation.doCountOut(false, null, 0, "", "");
    }

    /**
     * Fades the view in over 250 ms when needOpen is true; otherwise it fades the view out and
     * makes it invisible when the animation ends.
     */
    public final void animateErrorView(final boolean needOpen) {
        BioLog.i(TAG, "payAnimation in=" + needOpen);
        AlphaAnimation mAlphaAnimation;
        if (needOpen) {
            mAlphaAnimation = new AlphaAnimation(0f,1f);
            mAlphaAnimation.setDuration(250);
        } else {
            mAlphaAnimation = new AlphaAnimation(1f,0f);
            mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    BioLog.i(TAG, "payAnimation onAnimationEnd in=" + needOpen);
                    //淡出结束后隐藏错误页
                    errorView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        errorView.startAnimation(mAlphaAnimation);

    }

    public void onRelease() {
    }

    /**
     * Routes a click on the action button by pageData.nextType, behind a null check and a 1500 ms
     * debounce.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BioLog.i(TAG, "mClickListener.onClick");
            if (pageData == null) {
                BioLog.i(TAG, "mClickListener.onClick mParams is null");
                return;
            }
            long now = System.currentTimeMillis();
            // Clicks within 1500 ms of the last accepted smile or retry click are dropped. Refresh
            // and close do not update startTimeMillis.
            if ((now - startTimeMillis) < 1500) {
                BioLog.i(TAG, "mClickListener.onClick to fast");
                return;
            } else {
                String nextType = pageData.nextType;

                // Smile and retry take the same path: they stamp the debounce time and recapture.
                if (TextUtils.equals(nextType, "smile")) {

                    startTimeMillis = System.currentTimeMillis();
                    presentation.reCapture();

                } else if (TextUtils.equals(nextType, "retry")) {

                    startTimeMillis = System.currentTimeMillis();
                    presentation.reCapture();

                } else if (TextUtils.equals(nextType, "refresh")) {
                    //重新加载
                    if (adsData != null) {
                        workspaceManager.showAdsPage(AdsErrorWorkspace.this, lastBitmap, getUploadToken(), adsData);
                    } else {
                        BioLog.e(TAG, "mClickListener.onClick mAdsData is NULL");
                    }

                } else if (TextUtils.equals(nextType, "close")) {

                    // Close reports action 1005 with the exit code and the current face token
                    // through the presentation callback, which requires getUploadResult() to be
                    // non-null.
                    SmileObserverData obsData = new SmileObserverData();
                    obsData.action = 1005;
                    obsData.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
                    obsData.msg = ZcodeConstants.getMessage(obsData.subCode);
                    obsData.fToken = presentation.getUploadResult().faceToken;

                    presentation.doCallback(obsData);
                }

                // Every click that passes both guards, even one with an unknown nextType, calls
                // incRetryTime unless Speedy is available. The next onCaptured then compares
                // getRetryTime() with 1.
                if (!SpeedyUtils.isSpeedyAvailable()) {
                    presentation.incRetryTime();
                }

                // Logs the button's nextType whichever branch ran.
                AlipayLoggerFactory.getBehaviorLogger().add("vd_ads_error_btn")
                        .param("type", nextType)
                        .submit();

            }
        }
    };


}

/*
 * Drives the pay button area under the capture preview. attachView first resets every view and the
 * per-call state (captureMode, payInfo, schemeMap, failReasons). It then sets the button text and,
 * when stickers are enabled, reads the "capturePayBtn" marketing config into payInfo. A valid file
 * is loaded either through Glide into gifView (mode 2) or through LottieUtils into lottieView
 * (mode 1). If a load fails, the mode drops back to 0, the plain button is restored, the cached
 * download is cleared and the reason is kept in failReasons. hideCurrentView reads captureMode to
 * pick which views to hide.
 */
package app.capture.pay;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigManager;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.midator.cache.CacheFileItem;
import app.quavorio.lottie.FailureCallback;
import app.quavorio.lottie.LottieUtils;
import app.quavorio.util.SpeedyUtils;
import app.text.LogHelper2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照收款视图管理类.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CaptureWorkspace2 {
    /**
     * 打印日志的TAG.
     */
    private static final String TAG = "TakePhotoCaptureWorkspace";
    /**
     * 当前模式 0：无贴纸，1动画， 2图片.
     */
    public int captureMode = 0;
    /**
     * 上下文.
     */
    public final Context context;
    /**
     * 动画.
     */
    public final LottieAnimationView lottieView;
    /**
     * GIF.
     */
    public final ImageView gifView;
    /**
     * 付款按钮素材文件信息.
     */
    public CacheFileItem payInfo = new CacheFileItem();
    /**
     * 会员按钮.
     */
    public final ImageView memberImage;
    /**
     * 底部文字.
     */
    public final TextView bottomText;
    /**
     * 点击区域.
     */
    public PercentRelativeLayout clickRegion;
    /**
     * gif 播放相关.
     */
    public boolean autoPlay = true;

    /**
     * 个性化的动画控制器.
     */
    public AnimatorSet glideAnimator;
    /**
     * 个性化的动画控制器.
     */
    public AnimatorSet imageAnimator;
    /**
     * 个性化的动画控制器.
     */
    public AnimatorSet layoutAnimator;
    /**
     * 营销配置的 scheme.
     */
    public final Map<String, String> schemeMap = new HashMap<String, String>();

    /**
     * 付收款底部外框，包含底部文字和logo.
     */
    public PercentRelativeLayout container;

    /**
     * 支付宝logo.
     */
    public final View alipayLogo;

    /**
     * 付款按钮上显示的文字.
     */
    public String buttonText;

    /**
     * 是否是会员登录.
     */
    public boolean memberLogin = false;

    /**
     * Holds at most one entry, under the key "capturePayBtn". A later recorded reason overwrites
     * the earlier one, and attachView clears the map on every call.
     */
    public final Map<String, String> failReasons = new HashMap<String, String>();

    /**
     * 构造函数.
     *
     * @param context      上下文
     * @param memberImage  会员按钮
     * @param container    底部容器
     * @param lottieView   动画播放器
     * @param gifContainer 静态图片播放器
     */
    public CaptureWorkspace2(@NonNull final Context context,
                             @NonNull final ImageView memberImage,
                             final PercentRelativeLayout container,
                             @NonNull final LottieAnimationView lottieView,
                             @NonNull final ImageView gifContainer) {
        new HashMap<String, String>();
        this.context = context;
        this.memberImage = memberImage;
        this.lottieView = lottieView;
        this.gifView = gifContainer;
        this.container = container;

        // findViewById returns null when the container layout lacks one of these ids. The text,
        // logo and click region must therefore exist inside the container passed in.
        bottomText = (TextView) container.findViewById(R.id.bottomText);
        clickRegion = (PercentRelativeLayout) container.findViewById(R.id.clickRegion);
        alipayLogo = (View) container.findViewById(R.id.take_photo_pay_button_one_alipay_logo);
    }

    /**
     * 设置按钮文案后，从营销配置中取得相关配置信息并展示.
     *
     * @param stickerEnable   是否启用贴纸
     * @param hasAliPayLogo   是否包含支付宝logo
     * @param alipayConfigTxt 按钮文案
     * @param captureSticker  抓拍次数
     * @param authVideoWidth  是否不显示logo，仅用于日志
     */
    public void attachViewWithText(final boolean stickerEnable, final boolean hasAliPayLogo,
                                   final String alipayConfigTxt,
                                   final int captureSticker,
                                   final boolean authVideoWidth) {
        buttonText = alipayConfigTxt;
        // memberLogin is always false on this path, so attachView always shows buttonText on
        // bottomText. Because buttonText is set first, attachView's default-text branch is skipped
        // whenever alipayConfigTxt is non-empty.
        attachView(stickerEnable, hasAliPayLogo, false, captureSticker, authVideoWidth);
    }

    /**
     * 装配负责显示贴纸或者会员按钮的相关元素。包括设定贴纸类型.
     *
     * @param stickerEnable   是否启用贴纸
     * @param hasAlipayLogger 是否有支付宝logo
     * @param memberLogin     是否是会员页面
     * @param captureTimes    抓拍次数
     * @param authVideoWidth  是否不显示logo，仅用于日志
     */
    public void attachView(final boolean stickerEnable, final boolean hasAlipayLogger,
                           final boolean memberLogin, final int captureTimes,
                           final boolean authVideoWidth) {
        // authVideoWidth is only logged here, under the label "noLogo"; the rest of attachView
        // does not read it.
        BioLog.d(TAG, "SpeedyPayButton, attachView, stickerEnable = "
                + stickerEnable + ", showAlipayButton = "
                + hasAlipayLogger + ",isMemberLogin = "
                + memberLogin + ", noLogo = " + authVideoWidth);

        // 重置状态
        this.captureMode = 0;
        // The reset runs before any branch, so a call that returns early still leaves every
        // sticker view hidden and captureMode at 0.
        payInfo.reset();
        imageAnimator.cancel();
        memberImage.setVisibility(View.INVISIBLE);
        container.setVisibility(View.INVISIBLE);
        lottieView.cancelAnimation();
        lottieView.setVisibility(View.INVISIBLE);
        gifView.setVisibility(View.INVISIBLE);
        schemeMap.clear();
        failReasons.clear();

        // Stored so that restoreVisibility, called from the async load-failure callbacks, can tell
        // which plain button to bring back.
        this.memberLogin = memberLogin;

        if (memberLogin) {
            memberImage.setImageResource(R.drawable.member_login_btn);
        } else {
            // Defaults are applied only when no text was set. The logo visibility follows the
            // default chosen: "刷脸支付" with the logo shown, "确认付款" with it gone. When text was
            // already supplied, alipayLogo keeps whatever visibility it had.
            if (TextUtils.isEmpty(buttonText)) {
                if (hasAlipayLogger) {
                    buttonText = "刷脸支付";
                    alipayLogo.setVisibility(View.VISIBLE);
                } else {
                    buttonText = "确认付款";
                    alipayLogo.setVisibility(View.GONE);
                }
            }

            bottomText.setText(buttonText);
        }
        // With stickers disabled, only the text setup above takes effect. captureMode stays 0 and
        // schemeMap and failReasons stay empty.
        if (!stickerEnable) {
            return;
        }

        // Set only on paths whose outcome should land in failReasons. The "config_empty" and
        // "confirmPay_empty" cases leave it false, so those reasons are only logged.
        boolean isConfigOK = false;//是否读到了需上报的配置
        //性能模型分级实验
        boolean isIITCase = SpeedyUtils.isPoorPerfModelExtended();
        // On a poor-performance device, animated images are never started. Otherwise they play
        // only before the first capture: captureTimes 0 gives autoPlay true, and captureTimes 1 or
        // more gives false.
        if (isIITCase) {
            autoPlay = false;
        } else {
            autoPlay = captureTimes < 1;
        }

        Map<String, String> logger = new HashMap<String, String>();
        String config = MarketingConfigManager.getInstance(context).getConfig("capturePayBtn");
        String scheme = MarketingConfigManager.getInstance(context).getScheme("capturePayBtn");

        // Both keys read the same startTime/endTime window. The sub-object is chosen by
        // hasAlipayLogger: "alipayConfirmPay" when true, "confirmPay" when false. A config holding
        // only the other key falls to the confirmPay_empty branch.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jo = JSONObject.parseObject(config);
                String from = jo.getString("startTime");
                String to = jo.getString("endTime");

                if (hasAlipayLogger && jo.containsKey("alipayConfirmPay")) {
                    JSONObject alipay = jo.getJSONObject("alipayConfirmPay");
                    String fileId = alipay.getString("fileId");
                    String md5 = alipay.getString("md5");
                    String password = alipay.getString("pwd");
                    String encryptType = alipay.getString("type");

                    payInfo.init(from, to, fileId, md5, password, encryptType);
                    // validate is handed the logger, so reasons it adds are what recordFailReason
                    // later picks up when payInfo turns out invalid.
                    payInfo.validate(logger);
                    isConfigOK = true;
                } else if (!hasAlipayLogger && jo.containsKey("confirmPay")) {
                    JSONObject confirmPay = jo.getJSONObject("confirmPay");
                    String fileId = confirmPay.getString("fileId");
                    String md5 = confirmPay.getString("md5");
                    String password = confirmPay.getString("pwd");
                    String encryptType = confirmPay.getString("type");

                    payInfo.init(from, to, fileId, md5, password, encryptType);
                    payInfo.validate(logger);
                    isConfigOK = true;
                } else {
                    //debug日志，不需要上报
                    logger.put("fail_reason", "confirmPay_empty");
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
                logger.put("fail_reason", "json_error");
                // A parse error counts as reportable config, so "json_error" reaches failReasons
                // through the invalid branch below.
                isConfigOK = true;
            }
        } else {
            //debug日志，不需要上报
            logger.put("fail_reason", "config_empty");
        }

        // A member login never shows the pay sticker, even when payInfo is valid. normalFile is
        // tested before lottieFile, and an item with neither flag leaves captureMode at 0.
        if (!memberLogin && payInfo.valid) {
            if (payInfo.normalFile) {
                //处理通用文件逻辑
                BioLog.d(TAG, "SpeedyPayButton valid, normalFile");
                this.captureMode = 2;

                Glide.with(context).load(new File(payInfo.cacheFilePath)).listener
                        (new RequestListener<File, GlideDrawable>() {
                            @Override
                            public boolean onException(final Exception e, final File model,
                                                       final Target<GlideDrawable> target, final boolean b) {
                                // This local map shadows the outer logger. Only the image-load
                                // error message is recorded, not anything validate wrote.
                                Map<String, String> logger = new HashMap<>();
                                logger.put("fail_reason", e.getMessage());
                                BioLog.d(TAG, "SpeedyPayButton, loadImgError, logger = " + logger);

                                // Failure undoes the mode 2 state. The gif view is hidden and the
                                // plain button for the current login type comes back. The
                                // downloaded file is then dropped through RemoteResService.
                                captureMode = 0;
                                gifView.setVisibility(View.INVISIBLE);
                                restoreVisibility();

                                List<String> deleteFiles = new ArrayList<String>();
                                deleteFiles.add(payInfo.downloadFileId);
                                RemoteResService.getInstance().clearResources(deleteFiles);
                                recordFailReason(logger);
                                // Returning false leaves Glide's normal error handling for the
                                // target in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final GlideDrawable gifDrawable, final File model,
                                                           final Target<GlideDrawable> target, final boolean b,
                                                           final boolean b1) {
                                // Only animated drawables are started or stopped; a static image
                                // is displayed as loaded. autoPlay is read when the resource
                                // arrives, not when the request is made.
                                if (gifDrawable.isAnimated()) {
                                    if (autoPlay) {
                                        gifDrawable.start();
                                    } else {
                                        gifDrawable.stop();
                                    }
                                }

                                BioLog.i(TAG, LogHelper2.newStringBuilder(
                                        "SpeedyPayButton, onResourceReady isAnimated:")
                                        .append(gifDrawable.isAnimated()).toString());
                                return false;
                            }
                        }).into(gifView);

            } else if (payInfo.lottieFile) {
                //处理动画效果文件
                BioLog.d(TAG, "SpeedyPayButton valid, lottieFile");
                this.captureMode = 1;

                // Mirrors the Glide path. On a Lottie load failure, mode 1 is undone, the
                // animation cancelled, the plain button restored and the cached file cleared. The
                // logger handed back by LottieUtils is what gets recorded.
                LottieUtils.loadAnimation(lottieView, new FailureCallback() {
                            @Override
                            public void reportFailure(Map<String, String> logger) {
                                BioLog.d(TAG, "SpeedyPayButton, loadLottieError, logger = " + logger);

                                captureMode = 0;
                                lottieView.cancelAnimation();
                                lottieView.setVisibility(View.INVISIBLE);
                                restoreVisibility();

                                List<String> deleteFiles = new ArrayList<String>();
                                deleteFiles.add(payInfo.downloadFileId);
                                RemoteResService.getInstance().clearResources(deleteFiles);
                                recordFailReason(logger);
                            }
                        }, payInfo.downloadFileId, payInfo.cacheAnimationPath,
                        payInfo.cacheImageAssetPath);
            }
        } else {
            BioLog.d(TAG, "SpeedyPayButton invalid, logger = " + logger);
            // Only reportable cases are kept, for example validate failing on a parsed config or
            // the json_error case. An empty or missing config is only logged.
            if (isConfigOK) {
                //有视频配置，但不可用，需上报
                this.recordFailReason(logger);
            }
        }

        // The scheme is stored whenever a load was started. A failure callback that runs after
        // this point resets captureMode but leaves this entry until the next attachView.
        if (this.captureMode != 0) {
            schemeMap.put("capturePayBtn", scheme);
        }
    }

    /**
     * 隐藏当前动画.
     */
    public void hideCurrentView() {
        // Each mode hides only its own views. Mode 0 hides the plain member button and pay
        // container, mode 1 the Lottie view, and mode 2 the gif view.
        if (captureMode == 0) {
            imageAnimator.cancel();
            layoutAnimator.cancel();
            memberImage.setVisibility(View.INVISIBLE);
            container.setVisibility(View.INVISIBLE);
        } else if (captureMode == 1) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.INVISIBLE);
        } else if (captureMode == 2) {
            glideAnimator.cancel();
            gifView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The entry is written only for a non-null "fail_reason", so a logger without one leaves
     * failReasons untouched.
     */
    public final void recordFailReason(Map<String, String> logger) {
        if (logger != null && logger.containsKey("fail_reason") && logger.get("fail_reason") != null) {
            failReasons.put("capturePayBtn", logger.get("fail_reason"));
        }
    }

    /**
     * 用于修改底部边距.
     *
     * @param ratio 底部边距
     */
    public void setBottomMarginPercent(final float ratio) {
        // All four candidate views get the same margin, so whichever one ends up visible sits at
        // the same height.
        applyBottomMargin(memberImage, ratio);
        applyBottomMargin(lottieView, ratio);
        applyBottomMargin(gifView, ratio);
        applyBottomMargin(container, ratio);
    }

    /**
     * 应用底部边距.
     *
     * @param view      待应用视图
     * @param ratioSide 底部边距
     */
    public final void applyBottomMargin(final View view, final float ratioSide) {
        // The cast requires the view to sit directly in a PercentRelativeLayout; any other
        // parent's layout params throw ClassCastException.
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        PercentLayoutInfo layoutInfo = lp.getPercentLayoutInfo();
        // The ratio is a fraction measured against the width base, not the height. The whole
        // bottom-margin value is replaced with it.
        layoutInfo.bottomMarginPercent = new PercentLayoutInfo.PercentVal(ratioSide, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
        // Setting the same params object back is what triggers a new layout with the changed
        // percent.
        view.setLayoutParams(lp);
    }

    /**
     * 恢复原始显示.
     */
    public final void restoreVisibility() {
        // Exactly one of the two plain buttons is made visible: the member button on a member
        // login, otherwise the pay container.
        if (memberLogin) {
            memberImage.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            memberImage.setVisibility(View.INVISIBLE);
        }
    }
}

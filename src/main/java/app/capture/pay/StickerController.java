/*
 * Shows one cached sticker item in either gifView (through Glide) or lottieView (through
 * LottieUtils) and records which in captureMode. If loading fails, the mode returns to 0,
 * imageView is shown as the fallback, the cached download is cleared, and the reason goes to
 * MidaTorManager. When a load has been started, the item's scheme, age and gender are reported as
 * an event and a marketing exposure is logged. Unlike CaptureWorkspace2, showSticker reads no
 * config and does not hide views before loading.
 */
package app.capture.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.midator.cache.CacheFileItem;
import app.quavorio.lottie.FailureCallback;
import app.quavorio.lottie.LottieUtils;
import app.text.LogHelper2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贴纸管理器.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StickerController {
    private static final String TAG = "TakePhotoCaptureWorkspace";
    /**
     * 当前模式 0：无贴纸，1动画， 2图片.
     */
    public int captureMode = 0;

    public final Context context;

    public final ImageView imageView;

    public final LottieAnimationView lottieView;

    public final ImageView gifView;

    public boolean stickerReady;

    /**
     * gif 播放相关.
     */
    public boolean autoPlay = true;

    /**
     * 是否播放动图.
     */
    public boolean animateGif = true;

    /**
     * 构造.
     * @param context    上下文
     * @param imageView  贴纸失败时恢复显示的图片
     * @param lottieView 动画播放器
     * @param gifView    图片播放器
     */
    public StickerController(@NonNull final Context context,
                             @NonNull final ImageView imageView, @NonNull final LottieAnimationView lottieView,
                             @NonNull final ImageView gifView) {
        this.context = context;
        this.imageView = imageView;
        this.lottieView = lottieView;
        this.gifView = gifView;
    }

    /**
     * Errors go under "funnyMidaTor". Nothing is reported without a non-null fail_reason.
     */
    public final void reportFailReason(Map<String, String> logger) {
        if (logger != null && logger.containsKey("fail_reason") && logger.get("fail_reason") != null) {
            Map<String, String> errorMap = new HashMap<String, String>();
            errorMap.put("funnyMidaTor", logger.get("fail_reason"));
            MidaTorManager.getInstance(context).reportError(errorMap);
        }
    }

    /**
     * Assumes the caller has already validated and cached the file; only the item's valid flag and
     * file-type flags are checked here.
     */
    public void showSticker(final CacheFileItem cacheFileItem) {

        // A null or invalid item returns before anything changes, so captureMode and the views
        // keep their state from any earlier call.
        if (cacheFileItem==null || !cacheFileItem.valid) {
            return;
        }
        if (cacheFileItem.normalFile) {
            BioLog.d(TAG, "SpeedyMidaTor valid, normalFile");
            this.captureMode = 2;

            Glide.with(context).load(new File(cacheFileItem.cacheFilePath)).listener
                    (new RequestListener<File, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception e, final File model,
                                                   final Target<GlideDrawable> target, final boolean b) {

                            Map<String, String> logger = new HashMap<String, String>();
                            // Falling back to "load_exception" guarantees reportFailReason always
                            // receives a non-null reason, even when the exception or its message
                            // is null.
                            if (e != null && e.getMessage() != null) {
                                logger.put("fail_reason", e.getMessage());
                            } else {
                                logger.put("fail_reason", "load_exception");
                            }
                            BioLog.d(TAG, "SpeedyMidaTor, loadImgError, logger = " + logger);

                            captureMode = 0;
                            gifView.setVisibility(View.INVISIBLE);
                            // The fallback is imageView, not a login-dependent button as in
                            // CaptureWorkspace2.
                            imageView.setVisibility(View.VISIBLE);

                            List<String> deleteFiles = new ArrayList<String>();
                            deleteFiles.add(cacheFileItem.downloadFileId);
                            RemoteResService.getInstance().clearResources(deleteFiles);
                            reportFailReason(logger);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GlideDrawable gifDrawable, final File model,
                                                       final Target<GlideDrawable> target, final boolean b,
                                                       final boolean b1) {
                            if (gifDrawable.isAnimated()) {
                                // animateGif alone decides whether an animated drawable plays. It
                                // is read when the resource arrives, so a change before then still
                                // takes effect.
                                if (animateGif) {
                                    gifDrawable.start();
                                } else {
                                    gifDrawable.stop();
                                }
                            }

                            BioLog.i(TAG, LogHelper2.newStringBuilder(
                                    "SpeedyCaptureSticker, onResourceReady isAnimated:")
                                    .append(gifDrawable.isAnimated()).toString());
                            return false;
                        }
                    }).into(gifView);

        } else if (cacheFileItem.lottieFile) {
            BioLog.d(TAG, "SpeedyMidaTor valid, lottieFile");
            this.captureMode = 1;

            // Follows the same failure steps as the Glide listener: mode reset, view hidden,
            // imageView restored, cached file cleared, reason reported.
            LottieUtils.loadAnimation(lottieView, new FailureCallback() {
                        @Override
                        public void reportFailure(Map<String, String> logger) {
                            BioLog.d(TAG, "SpeedyMidaTor, loadLottieError, logger = " + logger);

                            captureMode = 0;
                            lottieView.cancelAnimation();
                            lottieView.setVisibility(View.INVISIBLE);
                            imageView.setVisibility(View.VISIBLE);

                            List<String> deleteFiles = new ArrayList<String>();
                            deleteFiles.add(cacheFileItem.downloadFileId);
                            RemoteResService.getInstance().clearResources(deleteFiles);
                            reportFailReason(logger);
                        }
                    }, cacheFileItem.downloadFileId, cacheFileItem.cacheAnimationPath,
                    cacheFileItem.cacheImageAssetPath);
        }

        // Both reports run once per showSticker call that starts a load, before that load is known
        // to succeed. A later failure does not retract them.
        if (this.captureMode != 0) {
            // Catching here means a reporting error is only logged and does not interrupt the
            // sticker that is already loading.
            try {
                Map<String, String> logger = new HashMap<String, String>();
                logger.put("funnyMidaTor", cacheFileItem.scheme);
                logger.put("age", cacheFileItem.age + "");
                logger.put("gender", cacheFileItem.gender + "");
                MidaTorManager.getInstance(context).reportEvent(logger);
                //营销的曝光信息需要上报。
                MarketingConfigManager marketingConfigManager = MarketingConfigManager
                        .getInstance(MidaTorManager.getInstance(context).context);
                marketingConfigManager.logExposureEvent("funnyMidaTor");

            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
    }

}

/*
 * Shows a Lottie or Mars animation in a full-screen, transparent presentation window and closes it
 * when the animation ends, fails or runs past its timeout. show starts a watchdog and, for a
 * request with an empty url, reads the animation files on the AnimationIo background thread, then
 * posts back to the main handler to build the player view inside mAnimRoot. Read results are kept
 * in mMarsPlayerOptions or mLottieJsonContent and reused by later shows until updateData receives
 * a request that is not equal. Each outcome ends in finishFlow, which clears the views, calls the
 * request's dismiss listener and dismisses the window. Timeouts go into one static counter shared
 * by all instances, and canUse reports false once it reaches three.
 */
package com.alipay.iot.framework.tiny.jsapi.animation;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.LottieCache;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.R;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.player.MarsPlayer;
import com.alipay.mobile.mars.player.MarsPlayerOptions;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支持 lottie和mars animation view model
 *
 */

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class AnimationPresentation extends AdaptivePresentation {
    /**
     * Surface scale passed to the Mars player; getScaleSurface returns 0.5 on most devices and 1.0
     * on one specific model.
     */
    public static final float SCALE_SURFACE = 0.5f;
    public static final float F1_SCALE_SURFACE = 1.0f;
    public static final String ANIMATION_IO = "AnimationIo";
    /**
     * Once this many timeouts are counted in the process, canUse returns false; nothing in this
     * class ever lowers the counter.
     */
    private static final int TIME_OUT_MAX_COUNT = 3;
    private static AtomicInteger sTimeoutCounter = new AtomicInteger(0);

    private AnimationData mData;
    private final FrameLayout mAnimRoot;
    private MarsPlayer mPlayer;
    /**
     * Volatile because show and removeWatchDog write it while the watchdog runnable reads it. show
     * resets it to false for each display.
     */
    private volatile boolean isAnimationFinish = false;


    /**
     * Runs on the main handler mData.timeout ms after show. If no finish was recorded by then, it
     * counts the timeout, reports it and closes the window with a failure.
     */
    private Runnable mWatchDog = new Runnable() {
        @Override
        public void run() {

            BioLog.e(TAG, "animation timeout isAnimationFinish:" + isAnimationFinish);
            if (!isAnimationFinish) {
                int cnt = sTimeoutCounter.incrementAndGet();
                IoTTinyEventLogger.reportAnimationException(String.valueOf(mData.animType), "Q80125",
                        "AnimationTimeout:" + cnt);
                BioLog.i(TAG, "animation timeout counter:" + cnt);
                // Only logs; canUse is what acts on the count. For example, counts 1 and 2 still
                // allow use, and 3 does not.
                if (cnt >= TIME_OUT_MAX_COUNT) {
                    BioLog.i(TAG, "oh no,full animation cannot use");
                }
                finishFlow(1001, "FAIL", "AnimationTimeOut", null);

            }
        }
    };

    @Override
    public boolean needSupportsBigScreenCardMode() {
        return true;
    }

    @Override
    public boolean isNeedRoundRectHandle() {
        return true;
    }

    /**
     * A zero or negative timeout, including parse's default of -1, posts nothing, so such
     * animations close only through their own callbacks.
     */
    private void startWatchDog() {
        if (mData.timeout > 0) {
            ThreadUtils.getMainHandler().postDelayed(mWatchDog, mData.timeout);
        }
    }

    /**
     * Sets the flag as well as removing the callback, so a watchdog run that still happens
     * afterwards does nothing.
     */
    private void removeWatchDog() {
        BioLog.i(TAG, "removeWatchDog");
        isAnimationFinish = true;
        ThreadUtils.getMainHandler().removeCallbacks(mWatchDog);
    }

    /**
     * Sets up the window only; nothing is loaded until show. The layout must contain
     * animationRoot, the container for every player view.
     */
    public AnimationPresentation(Context context, Display display, AnimationData data) {
        super(context, display, data.displayData);
        mData = data;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.presentation_animation);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAnimRoot = (FrameLayout) findViewById(R.id.animationRoot);
    }

    /**
     * A request with a download url counts as not ready. show then builds no player for it but
     * still starts the watchdog.
     */
    private boolean isResourceReady() {
        return TextUtils.isEmpty(mData.url);
    }

    /**
     * 显示animation view
     */
    @Override
    public void show() {
        super.show();
        // Reset so a presentation shown again after an earlier finish can time out again.
        isAnimationFinish = false;
        BioLog.i(TAG, "AnimationData:" + mData);
        if (mData != null) {
            if (isResourceReady()) {
                if (mData.animType == AnimationData.AnimType.LOTTIE) {
                    createAndLoadLottie();
                } else if (mData.animType == AnimationData.AnimType.MARS) {
                    createAndLoadMars();
                }
            }
            startWatchDog();
        }
    }

    private MarsPlayerOptions mMarsPlayerOptions = null;
    private String mLottieJsonContent = null;

    /**
     * 初始化mars，并且显示animation
     */
    private void createAndLoadMars() {
        // Options already read are reused directly. On a read failure they are set back to null,
        // so the next show reads the files again.
        if (mMarsPlayerOptions == null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // File reading runs on the AnimationIo thread; the player itself is built
                    // later by loadMars on the main handler.
                    try {
                        IFileInterface fileExplorer = ((DynamicReleaseService) ServiceManager.getInstance().getService(
                                DynamicReleaseService.class)).getFileExplorer();
                        mMarsPlayerOptions = new MarsPlayerOptions();
                        BioLog.i(TAG, "Mars-startReadFile");
                        mMarsPlayerOptions.loader = new ZolozMarsPlayerLoader();
                        mMarsPlayerOptions.looping = mData.looping;
                        mMarsPlayerOptions.needScaleSurface = getScaleSurface();
                        // Asset requests read through the file service, and an empty path leaves
                        // json or bin unset. Other requests read plain files, using WuFuUtils when
                        // bizName is wufu.
                        if(mData.isAsset) {
                            if (!TextUtils.isEmpty(mData.jsonPath)) {
                                mMarsPlayerOptions.json = new String(fileExplorer.readAssetFileContent(mData.jsonPath));
                            }
                            if (!TextUtils.isEmpty(mData.binFilePath)) {
                                mMarsPlayerOptions.bin = fileExplorer.readAssetFileContent(mData.binFilePath);
                            }
                        } else {
                            if(TextUtils.equals(mData.bizName, "wufu")) {
                                mMarsPlayerOptions.json = WuFuUtils.getMarsJson(mData.jsonPath);
                                mMarsPlayerOptions.bin = WuFuUtils.getMarsBin(mData.binFilePath);
                            } else {
                                mMarsPlayerOptions.json = FileUtil.readFile(new File(mData.jsonPath));
                                mMarsPlayerOptions.bin = FileUtil.readFileByteFully(new File(mData.binFilePath));
                            }
                        }
                        BioLog.i(TAG, "Mars-endReadFile");
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loadMars();
                            }
                        });
                    } catch (Exception e) {
                        // Any exception, including new File on a null path, ends the flow with the
                        // exception text. The failure is posted so that finishFlow runs on the
                        // main thread.
                        BioLog.e(TAG, e);
                        mMarsPlayerOptions = null;
                        IoTTinyEventLogger.reportAnimationException(mData.animType.name(), "Q80120", e.toString());
                        final String errorMsg = e.toString();
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                finishFlow(1001, "FAIL", errorMsg, null);
                            }
                        });
                    }

                }
            }, ANIMATION_IO);
        } else {
            loadMars();
        }
    }

    /**
     * Builds the player from the prepared options and adds its view to fill the root. A null view
     * or any exception during creation is reported and closes the window with a failure.
     */
    private void loadMars() {
        MarsPlayer.Initialize();
        try {
            mPlayer = new MarsPlayer(getContext(), mMarsPlayerOptions, new MarsPlayerOptions.PlayerCallback() {
                @Override
                public void onCreateSuccess(float aspect) {
                    BioLog.i(TAG, "mars-onCreateSuccess aspect" + aspect);
                }

                @Override
                public void onAnimationFirstScreen() {
                    BioLog.i(TAG, "mars-onAnimationFirstScreen");
                    IoTTinyEventLogger.reportAnimationSuccess(mData.animType.name(), mData.bizName);
                }

                @Override
                public void onAnimationFinish() {
                    BioLog.i(TAG, "mars-onAnimationFinish");
                    // Stops the watchdog at once, then clears the view and player on the main
                    // handler before finishing with success. The null check skips the view cleanup
                    // if mPlayer was already cleared.
                    removeWatchDog();
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayer != null) {
                                BioLog.i(TAG, "mars-dismiss:");

                                mAnimRoot.removeAllViews();
                                mPlayer = null;
                            }

                            finishFlow(1000, "OK_SUCCESS", "OK_SUCCESS", null);
                        }
                    });
                }

                @Override
                public void onMessageItem(String name, String phrase) {
                    BioLog.i(TAG, "mars-onMessageItem name:" + name + ",phrase:" + phrase);

                }

                @Override
                public void onCreateFail(String errorMsg) {
                    BioLog.i(TAG, "mars-onCreateFail:" + errorMsg);
                    IoTTinyEventLogger.reportAnimationException(mData.animType.name(), "Q80120", errorMsg);
                    finishFlow(1001, "FAIL", "onCreateFail:" + errorMsg, null);
                }

                @Override
                public void onRuntimeError(String errorMsg) {
                    BioLog.i(TAG, "mars-onRuntimeError:" + errorMsg);
                    IoTTinyEventLogger.reportAnimationException(mData.animType.name(), "Q80121", errorMsg);
                }
            });
            View marsView = mPlayer.getView();
            if (marsView == null) {
                throw new Exception("createMarsView failed");
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mAnimRoot.addView(marsView, layoutParams);
            BioLog.i(TAG, "mars addView end");
        } catch (Exception e) {
            BioLog.e(TAG, e);
            IoTTinyEventLogger.reportAnimationException(mData.animType.name(), "Q80122", e.toString());
            finishFlow(1001, "FAIL", e.toString(), null);
        }
    }

    /**
     * @param code       返回码
     * @param subCode    子返回码 成功的情况用 OK_SUCCESS
     * @param subMessage subCode的描述
     * @param signResult 未使用
     */
    private void finishFlow(int code, String subCode, String subMessage, Object signResult) {
        // code and subCode are only logged here. The listener learns only that the window closed,
        // since onDismiss takes no arguments.
        BioLog.i(TAG, "finishFlow code:" + code + ",subCode:" + subCode + ",subMessage:" + subMessage);
        mAnimRoot.removeAllViews();
        if(mData != null) {
            if (mData.onDismissListener != null) {
                mData.onDismissListener.onDismiss();
            }
        }

        // The dismiss override also stops the watchdog.
        this.dismiss();
    }


    /**
     * 初始化lottie动画，并且显示
     */
    private void createAndLoadLottie() {

        // Reads the JSON text only when nothing is cached. If the read gives empty text, nothing
        // is posted, and only a watchdog, when a timeout is set, can then close the window.
        if (TextUtils.isEmpty(mLottieJsonContent)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    BioLog.i(TAG, "lottie startRead");
                    if (mData.isAsset) {
                        IFileInterface fileExplorer = ((DynamicReleaseService) ServiceManager.getInstance().getService
                                (DynamicReleaseService.class)).getFileExplorer();
                        mLottieJsonContent = new String(fileExplorer.readAssetFileContent(mData.jsonPath));
                    } else {
                        mLottieJsonContent = FileUtil.readFile(new File(mData.jsonPath));
                    }
                    BioLog.i(TAG, "lottie read end:" + TextUtils.isEmpty(mLottieJsonContent));
                    if (!TextUtils.isEmpty(mLottieJsonContent)) {
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loadLottie();
                            }
                        });

                    }

                }
            }, ANIMATION_IO);
        } else {
            loadLottie();
        }

    }




    @SuppressLint("WrongConstant")
    private void loadLottie() {
        try {
            LottieAnimationView animationView = new LottieAnimationView(getContext());
            FrameLayout.LayoutParams lottieParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mAnimRoot.addView(animationView, lottieParams);
            animationView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    // Asset images are opened from the app assets as imagePath/fileName; for
                    // example, "images" and "img_0.png" give "images/img_0.png". Other images come
                    // from LottieCache by absolute file path.
                    if (!TextUtils.isEmpty(mData.imagePath)) {
                        try {
                            if (mData.isAsset) {
                                String imagePath = mData.imagePath + "/" + asset.getFileName();
                                return BitmapFactory.decodeStream(getContext().getAssets().open(imagePath));
                            } else {
                                return LottieCache.getBitmap(new File(mData.imagePath, asset.getFileName()).getAbsolutePath());
                            }
                        } catch (Exception e) {
                            BioLog.e(TAG, e);
                        }
                    }
                    // An empty imagePath or a failed load yields a 1x1 ALPHA_8 bitmap instead of
                    // null.
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
            });
           animationView.setFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {
                    BioLog.w(TAG, result);
                    IoTTinyEventLogger.reportAnimationException(mData.animType.name(), "Q80123", result.toString());
                    finishFlow(1001, "FAIL", result.toString(), null);
                }
            });
            animationView.setFocusable(false);
            animationView.setFocusableInTouchMode(false);
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    BioLog.i(TAG, "onAnimationStart");
                    IoTTinyEventLogger.reportAnimationSuccess(mData.animType.name(), mData.bizName);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    BioLog.i(TAG, "onAnimationEnd");
                    // Looping animations repeat without end and are not closed here.
                    if (!mData.looping) {
                        removeWatchDog();
                        finishFlow(1000, "OK_SUCCESS", "OK_SUCCESS", null);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    BioLog.i(TAG, "onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    BioLog.i(TAG, "onAnimationRepeat");
                    // Drops the pending watchdog after the first completed loop without setting
                    // the finish flag. From then on, a looping animation has no timeout.
                    ThreadUtils.getMainHandler().removeCallbacks(mWatchDog);
                }
            });
            // Catches Throwable so that errors, not only exceptions, from parsing or playing the
            // JSON also close the window.
            try {
                animationView.setAnimationFromJson(mLottieJsonContent, mData.cacheKey);
                if (mData.looping) {
                    animationView.setRepeatCount(LottieDrawable.INFINITE);
                }
                animationView.playAnimation();
            } catch (Throwable e) {
                BioLog.e(TAG, e);
                IoTTinyEventLogger.reportAnimationException(mData.animType.name(), "Q80124", e.toString());
                finishFlow(1001, "FAIL", e.toString(), null);
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
            IoTTinyEventLogger.reportAnimationException(mData.animType.name(), "Q80124", e.toString());
            finishFlow(1001, "FAIL", e.toString(), null);
        }
    }

    /**
     * Stops the watchdog once the window is detached, so it cannot fire for a window no longer
     * shown.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeWatchDog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeWatchDog();
    }

    /**
     * An equal request keeps the cached Mars options and Lottie JSON; a different request, or the
     * first one, clears them so the next show reads again. The new data replaces mData either way
     * and takes effect on the next show. Equality ignores display data.
     */
    public void updateData(AnimationData data) {
        boolean isDiff = true;
        if(mData != null && mData.equals(data)) {
            isDiff = false;
        }
        if(isDiff){
            mMarsPlayerOptions = null;
            mLottieJsonContent = null;
        }
        mData = data;
    }

    /**
     * Static check that callers can run before showing; it is true while fewer than three timeouts
     * have been counted.
     */
    public static boolean canUse() {
        boolean ret = sTimeoutCounter.get() < TIME_OUT_MAX_COUNT;
        BioLog.i("AnimationPresentation","canUse ret:" + ret);
        return ret;
    }

    /**
     * Matches Build.MODEL against one model name, ignoring case.
     */
    private float getScaleSurface() {
        if ("AlipayBoxF1".equalsIgnoreCase(android.os.Build.MODEL)) {
            return F1_SCALE_SURFACE;
        }
        return SCALE_SURFACE;
    }
}

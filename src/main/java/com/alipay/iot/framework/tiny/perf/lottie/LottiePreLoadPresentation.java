/*
 * Shows a 1×1 transparent presentation window that takes neither focus nor touches, and plays each
 * listed Lottie animation in turn in one view. Each entry's cache key is passed to Lottie so the
 * parsed animation is cached. Progress lives in mStartIndex: each animation end advances it and
 * loads the next entry, and the window dismisses itself after the last one. Image assets are
 * resolved through LottieCache from the animation's own folder.
 */
package com.alipay.iot.framework.tiny.perf.lottie;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alipay.iot.framework.tiny.api.LottieCache;
import com.alipay.iot.framework.tiny.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 在 1 像素的透明窗口中依次播放 Lottie 动画，用于预加载缓存
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class LottiePreLoadPresentation extends AdaptivePresentation {
    private static final String TAG = "tiny_" + LottiePreLoadPresentation.class.getSimpleName();

    private LottieAnimationView mLottieView;

    private List<LottieCacheInfo> mCacheInfoList;

    /**
     * Index of the entry now playing; only the animation-end callback advances it.
     */
    private int mStartIndex = 0;


    public LottiePreLoadPresentation(Context outerContext, Display display,List<LottieCacheInfo> cacheInfoList) {
        super(outerContext, display);
        mCacheInfoList = cacheInfoList;
        BioLog.i(TAG,"lottie cache info:"+cacheInfoList);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window presentationWindow = getWindow();
        presentationWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //1 像素大小，透明全透
        WindowManager.LayoutParams params = presentationWindow.getAttributes();
        params.width = 1;
        params.height = 1;
        // Assigning flags replaces any flags the window already had with these three.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//不能抢占聚焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE//不能抢占触摸
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//不是模态显示
        presentationWindow.setAttributes(params);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiny_presentation_preload_layout);
        mLottieView = (LottieAnimationView) findViewById(R.id.preLoadLottieView);

        // The list must be non-empty here, since the first entry is read without a check; later
        // entries are chained from the end callback.
        loadLottie(mCacheInfoList.get(0));

    }

    private void loadLottie(LottieCacheInfo info){
        mLottieView.cancelAnimation();
        mLottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // getLottiePath() is null when the JSON file was missing at construction; with a
                // null parent, File uses the asset file name alone.
                File bitmapFile=new File(info.getLottiePath(),asset.getFileName());
                return LottieCache.getBitmap(bitmapFile.getAbsolutePath());
            }
        });


        mLottieView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                BioLog.w(TAG,result);
            }
        });
        mLottieView.setFocusable(false);
        mLottieView.setFocusableInTouchMode(false);
        // 只保留当前动画的监听，避免多次回调导致跳过动画
        mLottieView.removeAllAnimatorListeners();
        mLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BioLog.i(TAG,"onAnimationEnd currentIndex:"+mStartIndex);
                mStartIndex++;
                // With three entries, the first two ends raise the index to 1 and 2 and load those
                // entries; the third end makes it 3 and dismisses the window.
                if (mStartIndex == mCacheInfoList.size()) {
                    mLottieView.cancelAnimation();
                    dismiss();
                }else if(mStartIndex<mCacheInfoList.size()){
                    mLottieView.cancelAnimation();
                    LottieCacheInfo info=mCacheInfoList.get(mStartIndex);
                    loadLottie(info);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        try {
            // The stream is parsed under the entry's cache key, which lets later loads with the
            // same key reuse the result.
            mLottieView.setAnimation(new FileInputStream(info.getJsonPath()), info.getCacheKey());
            mLottieView.playAnimation();
        } catch (FileNotFoundException e) {
            // Only the error is logged, and no animation starts for this entry.
            BioLog.e(TAG,e);
        }
    }

}

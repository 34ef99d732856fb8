/*
 * On each start of the playback animation, shows the capture sticker that matches its fail count;
 * a count of 0 or above 2 changes nothing. For 1 it shows the Lottie view and either plays it,
 * without restarting one already running, if the sticker is enabled, or cancels it if not. For 2
 * it loads the cached image file into the image view once, using hidden as the guard, and makes
 * that view visible on every start.
 */
package app.quavorio.takephoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ImagePlaybackListener extends AnimatorListenerAdapter {

    public final TakePhotoCaptureWorkspace scanView;

    public ImagePlaybackListener(TakePhotoCaptureWorkspace a1) {
        this.scanView = a1;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (this.scanView.captureStickerView.failCount != 0) {
            if (this.scanView.captureStickerView.failCount == 1) {
                this.scanView.captureStickerView.lottieView.setVisibility(View.VISIBLE);
                if (this.scanView.captureStickerView.enabled) {
                    if (!this.scanView.captureStickerView.lottieView.isAnimating()) {
                        this.scanView.captureStickerView.lottieView.playAnimation();
                    }
                } else {
                    this.scanView.captureStickerView.lottieView.cancelAnimation();
                }
            } else if (this.scanView.captureStickerView.failCount == 2) {
                // Setting hidden before loading means later starts skip the Glide load and only
                // show the image again.
                if (!this.scanView.captureStickerView.hidden) {
                    this.scanView.captureStickerView.hidden = true;
                    // Loads from the cached file path with memory caching allowed and the source
                    // data kept in the disk cache.
                    Glide.with(this.scanView.captureStickerView.context)
                            .load(new File(this.scanView.captureStickerView.info.cacheFilePath))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(this.scanView.captureStickerView.imageView);
                }
                this.scanView.captureStickerView.imageView.setVisibility(View.VISIBLE);
            }
        }
        super.onAnimationStart(animator);
    }
}

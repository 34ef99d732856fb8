// Stand-in for the animation library's view: loads the animation JSON (size, duration, images and their bitmaps) and runs its timing with listeners; it draws nothing.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.airbnb.lottie.model.LottieCompositionCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class LottieAnimationView extends ImageView {
    private static final String TAG = "LottieAnimationView";
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Set<LottieOnCompositionLoadedListener> compositionListeners = new HashSet<>();
    private LottieListener<Throwable> failureListener;
    private LottieComposition composition;
    private String imageAssetsFolder;
    private ImageAssetDelegate imageAssetDelegate;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads on the calling thread, while the library loads on a background executor and hands the
     * composition over later.
     */
    public void setAnimation(String assetName) {
        LottieComposition cached = LottieCompositionCache.getInstance().get(assetName);
        if (cached != null) {
            setComposition(cached);
            return;
        }
        try (InputStream in = getContext().getAssets().open(assetName)) {
            load(in, assetName);
        } catch (IOException e) {
            fail(e);
        }
    }

    public void setAnimation(InputStream stream, String cacheKey) {
        LottieComposition cached = LottieCompositionCache.getInstance().get(cacheKey);
        if (cached != null) {
            setComposition(cached);
            return;
        }
        // The stream stays open here, while the library closes it once read.
        try {
            load(stream, cacheKey);
        } catch (IOException e) {
            fail(e);
        }
    }

    public void setAnimationFromJson(String json, String cacheKey) {
        try {
            LottieComposition loaded = new LottieComposition(json);
            LottieCompositionCache.getInstance().put(cacheKey, loaded);
            setComposition(loaded);
        } catch (Exception e) {
            fail(e);
        }
    }

    private void load(InputStream stream, String cacheKey) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = stream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        setAnimationFromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), cacheKey);
    }

    private void fail(Throwable t) {
        if (failureListener != null) {
            failureListener.onResult(t);
        } else {
            Log.w(TAG, "Unable to load composition", t);
        }
    }

    /**
     * The images' bitmaps come from the delegate, else from the assets folder.
     */
    private void loadBitmaps(LottieComposition loaded) {
        for (LottieImageAsset asset : loaded.getImages().values()) {
            if (asset.hasBitmap()) {
                continue;
            }
            if (imageAssetDelegate != null) {
                asset.setBitmap(imageAssetDelegate.fetchBitmap(asset));
            } else if (imageAssetsFolder != null) {
                // Embedded base64 image data is opened as a file name here, while the library
                // decodes it.
                try (InputStream in = getContext().getAssets().open(
                        imageAssetsFolder + (imageAssetsFolder.endsWith("/") ? "" : "/") + asset.getFileName())) {
                    asset.setBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    Log.w(TAG, "Unable to open asset " + asset.getFileName(), e);
                }
            }
        }
    }

    private void setComposition(LottieComposition loaded) {
        composition = loaded;
        // Bitmaps are fetched only when a composition is set, so a delegate or folder set later
        // has no effect until the next one; the library fetches them while drawing.
        loadBitmaps(loaded);
        animator.setDuration(loaded.getDuration());
        for (LottieOnCompositionLoadedListener listener : new HashSet<>(compositionListeners)) {
            listener.onCompositionLoaded(loaded);
        }
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public void playAnimation() {
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    public void loop(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    public boolean addLottieOnCompositionLoadedListener(LottieOnCompositionLoadedListener listener) {
        if (composition != null) {
            listener.onCompositionLoaded(composition);
        }
        return compositionListeners.add(listener);
    }

    public void removeAllLottieOnCompositionLoadedListener() {
        compositionListeners.clear();
    }

    public void setFailureListener(LottieListener<Throwable> listener) {
        failureListener = listener;
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    public void setImageAssetDelegate(ImageAssetDelegate delegate) {
        imageAssetDelegate = delegate;
    }

    /**
     * No text is drawn, so fonts are never asked for.
     */
    public void setFontAssetDelegate(FontAssetDelegate delegate) {
    }
}

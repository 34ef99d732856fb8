/*
 * Loads a Lottie animation from a JSON file on disk into a LottieAnimationView and supplies its
 * image assets, either from inline base64 data URIs or from files under an asset directory.
 * loadAnimation installs a failure listener, starts loading the JSON, then registers an image
 * delegate that decodes each asset through decodeAssetBitmap. It also registers a
 * composition-loaded listener that adds up bitmap memory and sends it to the perf stat service
 * under the file id. A shared AtomicBoolean carries the failure state between these callbacks, so
 * after any failure later image requests get a 1x1 placeholder instead of being decoded. Each
 * failure path reports a map with a fail_reason key through FailureCallback.
 */
package app.quavorio.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStatService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(
        BundleName = "iot-component-scanfaceui",
        ExportJarName = "unknown",
        Level = "product",
        Product = "业务组件"
)
public class LottieUtils {
    public final static String TAG = "LottieUtils";

    /**
     * Returns the asset's bitmap, or null when the data or file cannot be read or decoded; a file
     * bitmap whose size differs from the asset's declared width and height is scaled to that size.
     */
    public static Bitmap decodeAssetBitmap(final LottieImageAsset lottieImageAsset, final String assetPath) {
        final String fileName = lottieImageAsset.getFileName();

        final Options opts = new Options();
        opts.inScaled = true;
        // Declares the source images as default density (160 dpi) for BitmapFactory's density
        // handling.
        opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        Bitmap result = null;
        // Inline data URI such as data:image/png;base64,XXXX: everything after the first comma is
        // the base64 payload.
        if (fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
            byte[] base64Data;
            try {
                // Flag 0 is Base64.DEFAULT; a malformed payload throws IllegalArgumentException,
                // which is turned into a null result.
                base64Data = Base64.decode(fileName.substring(fileName.indexOf(',') + 1), 0);
            } catch (final Exception e) {
                BioLog.e(TAG, e);
                return null;
            }
            // Inline images are not resized to the asset's declared size, unlike file images;
            // decodeByteArray returns null when the bytes are not an image.
            result = BitmapFactory.decodeByteArray(base64Data, 0, base64Data.length, opts);
        } else {
            BioLog.d(TAG, "decodeBitmap, fileName = " + fileName);
            Bitmap bmp;
            try {
                // The path is assetPath, the separator and the asset file name, e.g.
                // dir/img_0.png; try-with-resources closes the stream even if decoding throws.
                try (final InputStream inputStream = new FileInputStream(assetPath + File.separator + lottieImageAsset.getFileName())) {
                    bmp = BitmapFactory.decodeStream(inputStream, null, opts);
                }
                if (bmp == null) {
                    // result is still null here, so a file that is not an image yields null.
                    return result;
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
                return null;
            }

            final int width = lottieImageAsset.getWidth();
            final int height = lottieImageAsset.getHeight();
            // Example: a 200x100 file for an asset declared as 100x50 is scaled with filtering to
            // 100x50, and the larger copy is recycled.
            if (bmp.getWidth() != width || bmp.getHeight() != height) {
                result = Bitmap.createScaledBitmap(bmp, width, height, true);
                bmp.recycle();
            } else {
                result = bmp;
            }
        }

        return result;
    }

    /**
     * Returns false only when the JSON file cannot be opened or setAnimation throws; failures
     * reported later through the failure listener or the image delegate do not change the true
     * returned at the end.
     */
    public static boolean loadAnimation(final LottieAnimationView lottieAnimationView, final FailureCallback callback, final String fileId,
            final String jsonPath, final String assetPath) {
        // Starts true and is set false by every failure path; the image delegate reads it to stop
        // decoding after a failure.
        final AtomicBoolean success = new AtomicBoolean(true);
        // Installed before setAnimation so that errors raised while the composition is parsed
        // reach this listener.
        lottieAnimationView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(final Throwable result) {
                BioLog.e(TAG, result);
                success.set(false);
                final Map<String, String> failReport = new HashMap<>();
                failReport.put("fail_reason", "LottieFail");
                callback.reportFailure(failReport);
            }
        });
        try {
            // fileId is passed as Lottie's cache key for this composition.
            lottieAnimationView.setAnimation(new FileInputStream(jsonPath), fileId);
        } catch (Exception e) {
            BioLog.e(TAG, e);
            success.set(false);
            final Map<String, String> failReport = new HashMap<>();
            failReport.put("fail_reason", "jsonFileDamage");
            callback.reportFailure(failReport);
            return false;
        }

        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public @Nullable
            Bitmap fetchBitmap(final LottieImageAsset asset) {
                // After an earlier failure, return a 1x1 ALPHA_8 bitmap, the smallest allocation,
                // so Lottie still gets a non-null image, with no further decoding or reporting.
                if (!success.get()) {
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
                Bitmap bitmap = null;
                try {
                    bitmap = decodeAssetBitmap(asset, assetPath);
                } catch (final Exception e) {
                    BioLog
                            .e(TAG, e);
                } finally {
                    // The finally block covers both a null return and a thrown exception, so
                    // either case flips success, substitutes the placeholder and reports
                    // bitmapNull.
                    if (bitmap == null) {
                        success.set(false);
                        BioLog.e(TAG, "sticker image bitmap is null");
                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                        final Map<String, String> failReport = new HashMap<>();
                        failReport.put("fail_reason", "bitmapNull");
                        callback.reportFailure(failReport);
                    }
                }

                return bitmap;
            }
        });

        // Clears listeners left by an earlier call on the same view, so that only this load's
        // listener reports memory for this fileId.
        lottieAnimationView.removeAllLottieOnCompositionLoadedListener();
        lottieAnimationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition lottieComposition) {
                long memory = 0;
                if (lottieComposition == null) {
                    BioLog.e(TAG, "getLottieCompositionMemoryUsage called with null lottieComposition");
                } else {
                    Collection<LottieImageAsset> bitmapLottieAssets = lottieComposition.getImages().values();
                    for (LottieImageAsset bitmapLottieAsset : bitmapLottieAssets) {
                        if (bitmapLottieAsset.hasBitmap()) {
                            Bitmap bitmap = bitmapLottieAsset.getBitmap();
                            // getByteCount is the pixel data size; from KitKat on,
                            // getAllocationByteCount gives the backing allocation, which can be
                            // larger for a reused bitmap.
                            int usedMemory = bitmap.getByteCount();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                usedMemory = bitmap.getAllocationByteCount();
                            }
                            // Example: two 100x50 ARGB_8888 images add 2 * 100 * 50 * 4 = 40000
                            // bytes.
                            memory += usedMemory;
                        }
                    }
                }

                // Looked up by the interface's full class name; when the service is absent, no
                // stats are recorded.
                final PerfStatService perfStatService = (PerfStatService) ServiceManager.getInstance()
                        .getService2("com.alipay.zoloz.middleware.health.api.PerfStatService");
                if (perfStatService != null) {
                    String prefix = "ui/lottie/";
                    // Stats go under ui/lottie/ plus the file id, e.g. ui/lottie/smile for fileId
                    // smile, with mem in bytes and imageCount as the number of images.
                    perfStatService.getPerfRoot().updateValue(prefix + fileId, "mem", memory);
                    final Map<String, LottieImageAsset> images = lottieComposition.getImages();
                    if (images != null) {
                        perfStatService.getPerfRoot().updateValue(prefix + fileId, "imageCount", images.size());
                    }
                }

                final String message = "onCompositionLoaded() called with: lottieComposition = [" + lottieComposition + "], fileId = [" + fileId + "], memoryUsage = [" + memory + "]";
            }
        });

        return true;
    }
}

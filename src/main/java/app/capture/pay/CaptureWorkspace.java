/*
 * Holds the shared state of one sticker capture view: the Lottie and image views that show the
 * sticker, the cached file item being shown, an enable flag, a failure counter and maps of
 * parameters and failure reasons. Load-failure listeners keep a reference to it, reset failCount,
 * hide their view and hand their logger map to recordFailure.
 */
package app.capture.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import app.midator.cache.CacheFileItem;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CaptureWorkspace {
    private final static String TAG = "TakePhotoCaptureWorkspace";
    public int failCount = 0;

    public final CacheFileItem info = new CacheFileItem();
    public final Context context;


    public final LottieAnimationView lottieView;
    public final ImageView imageView;

    public boolean enabled = true;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> failReasons = new HashMap<>();
    public boolean hidden = false;

    public CaptureWorkspace(@NonNull Context context, @NonNull LottieAnimationView lottieView, @NonNull ImageView imageView) {
        this.context = context;
        this.lottieView = lottieView;
        this.imageView = imageView;
    }

    /**
     * Copies "fail_reason" into failReasons under the fixed key "funnyCaptureSticker" only when
     * the map exists and the value is non-null. A later failure overwrites an earlier one.
     */
    public final void recordFailure(Map<String, String> logger) {
        if (logger != null &&
                logger.containsKey("fail_reason") &&
                logger.get("fail_reason") != null) {
            failReasons.put("funnyCaptureSticker", logger.get("fail_reason"));
        }
    }

}

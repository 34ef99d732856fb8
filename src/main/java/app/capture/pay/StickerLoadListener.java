/*
 * Glide listener for the workspace's image sticker. On failure it follows LottieLoadErrorListener
 * for the image view: it builds a logger map, zeroes failCount, hides the image, clears the
 * resource for the current item's downloadFileId and records the reason. On success it starts or
 * stops animated drawables according to main.enabled. Both callbacks return false, so Glide's
 * target still runs its default handling.
 */
package app.capture.pay;

import android.view.View;

import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StickerLoadListener implements RequestListener<File, GlideDrawable> {

    public final CaptureWorkspace main;

    public StickerLoadListener(CaptureWorkspace main) {
        this.main = main;
    }

    @Override
    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {

        File file = model;
        Map<String, String> logger = new HashMap<>();
        // The exception message becomes fail_reason. A null exception or message falls back to
        // "load_exception".
        if (e != null && e.getMessage() != null) {
            logger.put("fail_reason", e.getMessage());
        } else {
            logger.put("fail_reason", "load_exception");
        }

        BioLog.d("TakePhotoCaptureWorkspace", "SpeedyCaptureSticker, loadImgError, logger = " + logger);
        main.failCount = 0;
        main.imageView.setVisibility(View.INVISIBLE);

        List<String> fileIds = new ArrayList<>();
        fileIds.add(main.info.downloadFileId);
        RemoteResService.getInstance().clearResources(fileIds);

        main.recordFailure(logger);

        // Returning false lets the target run its own failure handling after this cleanup.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        GlideDrawable drawable = resource;
        File file = model;
        // main.enabled only affects animated drawables; static images are left as loaded.
        if (drawable.isAnimated()) {
            if (main.enabled) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }

        BioLog.i("TakePhotoCaptureWorkspace", "SpeedyCaptureSticker, onResourceReady isAnimated:" + drawable.isAnimated());
        // Returning false lets the target set the drawable itself.
        return false;
    }
}

/*
 * Supplies image bytes to the Mars player through the dynamic-release image loader. Only http and
 * https sources are handled. A cache hit is delivered synchronously on the caller's thread, while
 * a miss is fetched on a background thread and delivered from there. Other sources, including
 * empty ones, return without invoking the callback.
 */
package com.alipay.iot.framework.tiny.jsapi.animation;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.ImageLoaderInterface;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.player.MarsPlayerOptions;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class ZolozMarsPlayerLoader implements MarsPlayerOptions.IMarsPlayerLoader {
    public static final String TAG = ZolozMarsPlayerLoader.class.getSimpleName();

    @Override
    public void loadImage(final String src, final MarsPlayerOptions.LoadFileCallback callback) {
        try {
            BioLog.i(TAG, "loadImage url:" + src + ",callback:" + callback);
            if (!TextUtils.isEmpty(src) && (src.startsWith("https://") || src.startsWith("http://"))) {
                final ImageLoaderInterface imageLoader = ServiceManager.getInstance().getService(DynamicReleaseService.class).getImageLoader();
                byte[] data = imageLoader.getBitmapBytesFromCache(src);
                if (data == null) {
                    // The network fetch runs off the calling thread, and the callback's first
                    // argument reports whether any bytes came back.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = imageLoader.getBitmapBytes(src);
                            if (callback != null) {
                                callback.onLoad(data != null, data);
                            }
                        }
                    }, TAG);
                } else if (callback != null) {
                    callback.onLoad(data != null, data);
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, and the callback is not invoked in that case.
            BioLog.e(TAG, e);
        }
    }
}

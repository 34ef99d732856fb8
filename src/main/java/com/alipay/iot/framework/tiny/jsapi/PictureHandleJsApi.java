/*
 * Blurs a remote picture for a tiny-app bridge call and replies with it as Base64 text.
 * handleEvent moves the work onto a background thread, reads url plus optional radius and
 * scaleFactor, and first checks a static two-entry LRU cache keyed by a digest of those three
 * values. On a miss it loads the bitmap through the DynamicReleaseService image loader, shrinks
 * and blurs it in blur, encodes it in bitmapToBase64, caches the text and replies. The radius and
 * scale fields are shared by every request on the instance and are guarded by synchronizing on it.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.nbnet.biz.util.MD5Utils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastBlur;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class PictureHandleJsApi extends BaseCubeJsApi {
    private final String URL_FLAG = "url";
    private final String RADIUS_FLAG = "radius";
    private final int MAX_RADIUS = 100;
    private final int MIN_RADIUS = 0;
    private final String SCALE_FACTOR_FLAG = "scaleFactor";
    /**
     * Last radius any request sent; a request without the radius key reuses it, and the same holds
     * for scale, which starts at 1 (no shrinking).
     */
    private Integer radius = 1;
    private float scale = 1f;
    /**
     * LRU缓存，按URL、半径和缩放比例缓存模糊后图片的Base64，最多保留2条。
     */
    private static LruCache<String, String> mLruCache = new LruCache<String, String>(2);

    public PictureHandleJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void blurPicture(String params, CLJsApiCallback callback) {
        dispatchEvent("blurPicture", params, callback);
    }

    @Override
    protected void handleEvent(final TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);

        try {
            // This outer try only covers scheduling the task; errors inside run are caught there
            // and sent back as code 1000.
            ThreadUtils.execute(new Runnable() {
                @Override
                @SuppressLint("DefaultLocale")
                public void run() {
                    try {
                        String url = event.jsonParams.getString(URL_FLAG);
                        // A missing or empty url fails with code 102 before the shared fields are
                        // touched.
                        if (TextUtils.isEmpty(url)) {
                            context.sendError(102, "url is wrong");
                        } else {

                            Integer reqRadius;
                            float reqScale;
                            // Updates and snapshots radius and scale as one pair, so a concurrent
                            // request cannot mix its values into this one's blur.
                            synchronized (PictureHandleJsApi.this) {
                                if (event.jsonParams.containsKey(RADIUS_FLAG)) {
                                    radius = event.jsonParams.getInteger(RADIUS_FLAG);
                                }
                                if (event.jsonParams.containsKey(SCALE_FACTOR_FLAG)) {
                                    scale = event.jsonParams.getFloat(SCALE_FACTOR_FLAG);
                                }
                                reqRadius = radius;
                                reqScale = scale;
                            }
                            // The key is url, radius and scale joined as text before hashing, e.g.
                            // url "u", radius 5, scale 2.0 gives "u52.0", so each radius and scale
                            // of a picture is cached apart.
                            String key = MD5Utils.a(url + reqRadius + reqScale);

                            String cacheBase64 = mLruCache.get(key);

                            if (cacheBase64 != null) {
                                JSONObject JSONObject = new JSONObject();
                                JSONObject.put("blurPicture", cacheBase64);
                                context.sendBridgeResult(JSONObject);
                            } else {
                                DynamicReleaseService dynamicReleaseService = ServiceManager.getInstance().getService(DynamicReleaseService.class);
                                Bitmap bitmap = dynamicReleaseService.getImageLoader().getBitmap(url);

                                if (bitmap == null) {
                                    BioLog.i(TAG, String.format("PictureHandleJsApi get remote picture error\uff0curl={%s}", url));
                                    context.sendError(102, "Download Picture error");
                                } else {
                                    Bitmap blurBitmap = blur(bitmap, reqRadius, reqScale);
                                    String base64 = bitmapToBase64(blurBitmap);
                                    // If blur returned null after running out of memory, base64 is
                                    // null, and android.util.LruCache.put throws on a null value,
                                    // which the catch reports as code 1000.
                                    mLruCache.put(key, base64);
                                    JSONObject JSONObject = new JSONObject();
                                    JSONObject.put("blurPicture", base64);
                                    context.sendBridgeResult(JSONObject);
                                }
                            }
                        }
                    } catch (Exception e) {
                        BioLog.w(TAG, e);
                        context.sendError(1000, e.toString());
                    }
                }
            }, "Tiny-RequestJsApi");
        } catch (Exception e) {
            BioLog.w(TAG, e);
        }
    }

    /**
     * A scaleFactor of zero or less becomes 1, and the radius is clamped to 0..MAX_RADIUS, so -3
     * becomes 0 and 250 becomes 100.
     */
    private Bitmap blur(Bitmap bitmap, int radios, float scaleFactor) {

        BioLog.d(TAG, String.format("blur, radios = %d, scaleFactor = %f", radios, scaleFactor));

        int radius;

        if (bitmap == null)
            return null;

        if (scaleFactor <= 0)
            scaleFactor = 1;
        if (radios < 0) {
            radius = 0;
        } else {
            radius = radios;
        }
        if (radius > MAX_RADIUS) {
            radius = MAX_RADIUS;
        }

        Bitmap overlay = null;
        try {
            // The overlay is the source size divided by scaleFactor and truncated: 400x300 at
            // scale 4 gives 100x75, sixteen times fewer pixels to blur.
            overlay = Bitmap.createBitmap((int) (bitmap.getWidth() / scaleFactor), (int) (bitmap.getHeight() / scaleFactor), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(overlay);
            // Scaling the canvas by 1/scaleFactor makes the full source drawn at 0,0 fill the
            // smaller overlay; the filter flag smooths the downscale.
            canvas.scale(1 / scaleFactor, 1 / scaleFactor);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            overlay = FastBlur.doBlur(overlay, radius, true);
        } catch (OutOfMemoryError e) {
            BioLog.w(TAG, e);
        }

        return overlay;
    }

    /**
     * Encodes as JPEG at quality 100, which drops alpha, then Base64 with the DEFAULT flag, which
     * wraps lines; a null bitmap gives null.
     */
    private String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        }

        return result;
    }
}

/*
 * Crops a square avatar around a detected face in a camera frame, then keeps it, blurs it or
 * mirrors it, and can encode a bitmap as JPEG. cropAndBeautifyAvatar is the core path and both
 * crop wrappers feed into it. It widens the face box toward the frame edges, crops a square, and
 * then uses config and face attributes to decide whether to keep the crop or replace it with a
 * blurred copy from blurScaled. Both blur methods try a RenderScript blur when the business flag
 * enableNewBlur is on and an app context exists. Otherwise they fall back to FastBlur.doBlur on a
 * downscaled bitmap. Caught failures are logged and leave null results.
 */
package app.quavorio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.FastBlur;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AvatarImageUtils {
    public static final String TAG = "avatar";

    /**
     * Downscales bmp by scaleFactor and blurs it with radius. For example, a 400x300 bitmap at
     * scale 2 comes back as a blurred 200x150 bitmap. Returns null if RenderScript gave nothing
     * and the fallback bitmap could not be allocated.
     */
    public static Bitmap blurScaled(Bitmap bmp, int radius, float scaleFactor) {
        BioLog.d("blur()...radius:" + radius + " scale:" + scaleFactor);
        // A zero or negative factor would produce zero or negative sizes, so it is treated as 1,
        // which means no downscale.
        if (scaleFactor <= 0) {
            scaleFactor = 1;
        }
        Bitmap result = null;

        try {
            // The flag is cast to Boolean and unboxed below. Any exception there or in the
            // RenderScript path is caught, which leaves result null so the fallback runs.
            Boolean enableNewBlur = (Boolean) BizConfig.getInstance()
                    .
                            getConfig(
                                    "business",
                                    "enableNewBlur",
                                    false);

            if (enableNewBlur && null != AppInfo.getInstance()) {
                long startTime = System.currentTimeMillis();
                Context context = AppInfo.getInstance().getContext();
                if (null != context) {
                    // Scaling happens before the blur, so RenderScript only processes the smaller
                    // bitmap.
                    Bitmap scaled = Bitmap.createScaledBitmap(bmp, (int) ((float) bmp.getWidth() / scaleFactor),
                            (int) ((float) bmp.getHeight() / scaleFactor), false);
                    result = FastBlur.doBlurRenderScript(context, scaled, radius, true);

                    if (null != result) {
                        BioLog.i("blur by renderScript take " + (System.currentTimeMillis() - startTime));
                    } else {
                        BioLog.e("blur by renderScript failed");
                    }
                }
            }
        } catch (Throwable t) {
            BioLog.e(t);
        }
        // The fallback is also taken when the flag is off, AppInfo is missing or no context is
        // available.
        if (null == result) {
            try {
                long startTime = System.currentTimeMillis();
                // ARGB_4444 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, halving the
                // memory of the fallback bitmap.
                result = Bitmap.createBitmap((int) ((float) bmp.getWidth() / scaleFactor),
                        (int) ((float) bmp.getHeight() / scaleFactor),
                        Bitmap.Config.ARGB_4444 // lower precision
                );
                Canvas c = new Canvas(result);
                // Scaling the canvas by 1/scaleFactor makes the full-size bmp drawn at the origin
                // exactly fill the smaller target.
                c.scale(1.0f / scaleFactor, 1.0f / scaleFactor);
                Paint p = new Paint();
                p.setFlags(Paint.FILTER_BITMAP_FLAG); // smoothly scale

                c.drawBitmap(bmp, 0, 0, p);
                result = FastBlur.doBlur(result, radius, true);
                BioLog.i("blur()...overlay: old " + result + " take " + (System.currentTimeMillis() - startTime));
            } catch (OutOfMemoryError e) {
                BioLog.e(e);
            }
        }
        return result;
    }

    /**
     * Integer-factor variant, so sizes use integer division: a 401x301 bitmap at factor 2 becomes
     * 200x150. Unlike blurScaled, it downscales before checking for a context and decides on the
     * fallback with a success flag instead of testing result.
     */
    public static Bitmap blurBitmap(Bitmap bmp, int radius, int scaleFactor) {
        BioLog.d("blur()...radius:" + radius + " scale:" + scaleFactor);
        if (scaleFactor <= 0) {
            scaleFactor = 1;
        }
        Bitmap result = null;
        long startTime = System.currentTimeMillis();
        boolean renderScriptSuccess = false;

        try {
            Boolean enableNewBlur = (Boolean) BizConfig.getInstance()
                    .
                            getConfig(
                                    "business",
                                    "enableNewBlur",
                                    false);

            if (enableNewBlur) {
                // result now holds the downscaled bitmap. If no context is found it stays
                // unblurred, but renderScriptSuccess remains false, so the fallback below rebuilds
                // it from bmp.
                result = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / scaleFactor, bmp.getHeight() / scaleFactor, false);
                if (null != AppInfo.getInstance()) {
                    startTime = System.currentTimeMillis();
                    Context context = AppInfo.getInstance().getContext();
                    if (null != context) {
                        result = FastBlur.doBlurRenderScript(context, result, radius, false);
                        renderScriptSuccess = null != result;
                    }
                    // This is logged whenever AppInfo exists, including when no context was found
                    // and result is still unblurred.
                    BioLog.i("blur()...overlay: renderScript " + result + " take " + (System.currentTimeMillis() - startTime));
                }
            }
        } catch (Throwable t) {
            BioLog.e(t);
        }
        if (!renderScriptSuccess) {
            try {
                startTime = System.currentTimeMillis();
                // The fallback downscales again from the original bmp. On OutOfMemoryError, result
                // keeps its last assigned value, which can be an unblurred downscaled bitmap or
                // null.
                result = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / scaleFactor, bmp.getHeight() / scaleFactor, false);
                result = FastBlur.doBlur(result, radius, false);
                BioLog.i("blur()...overlay: old " + result + " take " + (System.currentTimeMillis() - startTime));
            } catch (OutOfMemoryError e) {
                BioLog.e(e);
            }
        }
        return result;
    }

    /**
     * Passes true for original, radius 1 and scale 2. A crop that reaches the blur branch
     * therefore comes back blurred at half size.
     */
    public static Bitmap[] cropAvatar(Bitmap frame, CameraSurfaceView cameraView, PelsafenFaceAttr pelsafenAttr, boolean original, boolean mirror) {
        return cropAndBeautifyAvatar(frame, cameraView, pelsafenAttr, true, mirror, 1, 2);
    }

    /**
     * Same as cropAvatar but with a caller-chosen blur radius and scale. It passes null as the
     * camera view, so beautifyAvatar is never called on this path.
     */
    public static Bitmap[] cropAvatarWithExtension(Bitmap frame, CameraSurfaceView cameraView, PelsafenFaceAttr pelsafenAttr, boolean original,
                                                   boolean mirror, int ref_radius, float ref_scale) {
        return cropAndBeautifyAvatar(frame, null, pelsafenAttr, true, mirror, ref_radius, ref_scale);
    }

    /**
     * Returns a two-slot array in which slot 1 receives the avatar; a null frame yields two nulls.
     * The faceRegion edges are multiplied by the frame width and height to get pixel coordinates.
     */
    public static Bitmap[] cropAndBeautifyAvatar(Bitmap frame, CameraSurfaceView cameraView,
                                                 PelsafenFaceAttr pelsafenAttr, boolean original,
                                                 boolean mirror, int ref_radius, float ref_scale) {
        Bitmap[] bs = new Bitmap[2];
        if (frame != null) {
            int bWidth = frame.getWidth();
            int bHeight = frame.getHeight();

            int left = (int) ((double) bWidth * pelsafenAttr.faceRegion.left);
            int top = (int) ((double) bHeight * pelsafenAttr.faceRegion.top);
            int right = (int) ((double) bWidth * pelsafenAttr.faceRegion.right);
            int bottom = (int) ((double) bHeight * pelsafenAttr.faceRegion.bottom);

            // avatar (size x 1.4)
            int extension = (int) ((right - left) * 1.4F / 2.0F);

            BioLog.d(TAG, "bitmapWidth=" + bWidth + " ,bitmapHeight=" + bHeight +
                    ", attr.faceRegion=" + pelsafenAttr.faceRegion +
                    ", left=" + left + ", top=" + top + ", bitmapWidth - right=" + (bWidth - right) +
                    ", bitmapHeight - bottom=" + (bHeight - bottom) + ", extension=" + extension);

            // The four gaps between the face box and the frame edges, plus the default extension,
            // are sorted to find the two smallest. Example: a 640x480 frame with box
            // (32,96)-(288,384) gives extension 179, and 32, 96, 352, 96, 179 sort to min 32 and
            // min2 96.
            Integer[] extensionArray = new Integer[5];
            extensionArray[0] = left;
            extensionArray[1] = top;
            extensionArray[2] = bWidth - right;
            extensionArray[3] = bHeight - bottom;
            extensionArray[4] = extension;
            List<Integer> extensionList = Arrays.asList(extensionArray);
            Collections.sort(extensionList);
            int minExtension = extensionList.get(0);
            int minExtension2 = extensionList.get(1);

            BioLog.i(TAG, "minExtension=" + minExtension + ", minExtension2=" + minExtension2);

            // When a gap is the smallest value, that side is pinned to the frame edge. The sides
            // across the other axis grow by maxExtension, the mean of the two smallest values, and
            // the opposite side grows by maxExtension plus (maxExtension - minExtension), so both
            // axes grow by about 2 x maxExtension. In the example, max is 64, giving left 0, right
            // 384, top 32 and bottom 448. Ties go to the first match in left, top, right, bottom
            // order.
            if (left == minExtension) {
                int maxExtension = (minExtension2 + minExtension) / 2;
                BioLog.i(TAG, "1. final extension=" + maxExtension);
                right += maxExtension + (maxExtension - minExtension);
                top -= maxExtension;
                bottom += maxExtension;

                left = 0;
            } else if (top == minExtension) {
                int maxExtension = (minExtension2 + minExtension) / 2;
                BioLog.i(TAG, "2. final extension=" + maxExtension);
                left -= maxExtension;
                right += maxExtension;
                bottom += maxExtension + (maxExtension - minExtension);

                top = 0;
            } else if (bWidth - right == minExtension) {
                int maxExtension = (minExtension2 + minExtension) / 2;
                BioLog.i(TAG, "3. final extension=" + maxExtension);
                left -= maxExtension + (maxExtension - minExtension);
                top -= maxExtension;
                bottom += maxExtension;

                right = bWidth;
            } else if (bHeight - bottom == minExtension) {
                int maxExtension = (minExtension2 + minExtension) / 2;
                BioLog.i(TAG, "4. final extension=" + maxExtension);
                left -= maxExtension;
                right += maxExtension;
                top -= maxExtension + (maxExtension - minExtension);

                bottom = bHeight;
            } else {
                BioLog.i(TAG, "0. final extension=" + extension);
                left -= extension;
                top -= extension;
                right += extension;
                bottom += extension;
            }
            // The box is made square by taking the shorter side and keeping the top-left corner
            // fixed. In the example, 384x416 becomes a 384x384 crop at (0,32).
            int width = right - left;
            int height = bottom - top;
            width = Math.min(width, height);
            height = width;
            BioLog.d(TAG, "left=" + left + ", top=" + top
                    + ", right=" + right + ", bottom=" + bottom
                    + ", width=" + width + ", height=" + height);
            try {
                Bitmap large = null;
                // createBitmap throws if the box leaves the frame; the catch below then leaves
                // slot 1 null.
                large = Bitmap.createBitmap(frame, left, top, width, height);

                int enalbeBeauty = 0;
                // Beauty counts as enabled only for a positive alg/beautyFace value, and it stays
                // 0 when no ConfigService is registered.
                ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
                if (null != configService) {
                    enalbeBeauty = (Integer) configService.getConfig("alg", "beautyFace", 0);
                }

                // With beauty enabled, the crop is kept whether or not beautifyAvatar succeeds.
                // The call is still made whenever a camera view exists.
                if (enalbeBeauty > 0) {
                    if (null != cameraView && cameraView.beautifyAvatar(large)) {
                        bs[1] = large;
                    } else {
                        bs[1] = large;
                    }
                } else if (cameraView != null && cameraView.beautifyAvatar(large)) {
                    bs[1] = large;
                } else {
                    if (pelsafenAttr.isDisp) {
                        bs[1] = large;
                    } else if (original) {
                        Bitmap blurred = blurScaled(large, ref_radius, ref_scale);
                        // large is recycled in either case, so if blurScaled returned null, slot 1
                        // ends up null.
                        large.recycle();
                        bs[1] = blurred;
                    } else {
                        bs[1] = large;
                    }
                    BioLog.d(TAG, "pelsafenAttr.isDisp=" + pelsafenAttr.isDisp);
                }
            } catch (Throwable e) {
                BioLog.e(e);
            }
            // Each non-null slot is replaced by a horizontal flip. The matrix negates x, and
            // createBitmap shifts the mapped image back into a bitmap of the same size.
            if (mirror) {
                for (int i = 0; i < 2; i++) {
                    if (bs[i] != null) {
                        Bitmap source = bs[i];
                        Matrix matrix = new Matrix();
                        // horizontal flip
                        matrix.setValues(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                        bs[i] = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    }
                }
            }
        }
        return bs;
    }

    /**
     * Encodes avatar as JPEG at quality 80. Returns null for a null bitmap or when compression
     * throws.
     */
    public static byte[] compressToJpeg(Bitmap avatar) {
        byte[] jpeg = null;
        ByteArrayOutputStream baos = null;
        if (avatar != null) {
            try {
                baos = new ByteArrayOutputStream();
                avatar.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                jpeg = baos.toByteArray();
            } catch (Throwable t) {
                BioLog.w(TAG, t);
            } finally {
                // The stream is closed in finally even when compress fails, and a close failure is
                // only logged.
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    BioLog.w(TAG, e);
                }
            }
        }
        return jpeg;
    }
}

/*
 * Static helpers that native code calls through JNI. They build Android bitmaps from pixel data
 * passed over from native code, and they decode image files or assets into bitmaps that are
 * downsampled, rotated by their EXIF orientation and scaled toward a requested bound. They also
 * forward native log messages to BloxLog at a chosen level, wrap error codes in a map and expose
 * the two system clocks. nativeDecodeScaledBitmap is the one multi-step path: it reads the bounds,
 * asks getBitmapDegree for the orientation, picks a sample size, decodes, rotates and finally
 * scales. No state is shared between calls.
 */
package com.alipay.android.phone.blox.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import com.alipay.android.phone.blox.source.retriever.PathUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * all the apis in this class will not be obfuscated
 */
@InvokeByNative
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
@SuppressWarnings("unused")
public class JNIUtil {
    private static final String TAG = "JNIUtil";
    private static final String nativeTag = "Native";
    /**
     * These level numbers are sent by native code to nativeLog, and any value outside 0 to 3 is
     * ignored there.
     */
    private static final int LOG_ERROR = 0;  //log level error
    private static final int LOG_WARN = 1;  //log level warn
    private static final int LOG_INFO = 2;  //log level info
    private static final int LOG_DEBUG = 3;  //log level debug

    //filter file names with some suffix
    @InvokeByNative
    public static String filterSuffix(String path) {
        // Only the last extension is cut, and only for the five listed types, matched
        // case-insensitively, so "x.tar.MP4" gives "x.tar" while "x.gif" is returned unchanged; a
        // null path throws NullPointerException.
        String lowerCasePath = path.toLowerCase();
        if (lowerCasePath.endsWith(".mp4") ||
                lowerCasePath.endsWith(".mp3") ||
                lowerCasePath.endsWith(".jpg") ||
                lowerCasePath.endsWith(".jpeg") ||
                lowerCasePath.endsWith(".png")) {
            return path.substring(0, path.lastIndexOf("."));
        } else {
            return path;
        }
    }

    /**
     * Returns the raw EXIF orientation code, not an angle, and falls back to ORIENTATION_NORMAL
     * when the tag is absent, reading throws, or the path is an asset on API levels below 24,
     * where ExifInterface has no InputStream constructor.
     */
    private static int getBitmapDegree(String path, boolean onlyAsset) {
        InputStream inputStream = null;
        ExifInterface exifInterface = null;
        try {
            if (onlyAsset) {
                inputStream = GlobalContext.getApplication().getAssets().open(path);
                if (Build.VERSION.SDK_INT >= 24) {
                    exifInterface = new ExifInterface(inputStream);
                }
            } else {
                exifInterface = new ExifInterface(path);
            }
            if (exifInterface != null) {
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                return orientation;
            }
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "getDegree failed , not a support format");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                    BloxLog.LogE(TAG, "getDegree , inputStream close error", t);
                }
            }
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /**
     * create a test object from java
     */
    @InvokeByNative
    public static Object getTestObject(int index) {
        // Echoes the index back as its decimal string, so 7 gives "7", after logging it through
        // the native log path at error level.
        nativeLog(LOG_ERROR, "getTestObject index = " + index);
        return Integer.toString(index);
    }

    /**
     * create a android Bitmap from c side data
     * @param rgbaData RGBA data
     * @return a android Bitmap
     */
    @InvokeByNative
    public static Object nativeCreateBitmap(Object rgbaData, int width, int height) {
        Bitmap bitmap = null;
        // ARGB_8888 uses four bytes per pixel, so the buffer needs at least width*height*4 bytes
        // remaining or copyPixelsFromBuffer throws; non-positive sizes make createBitmap throw.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (rgbaData instanceof ByteBuffer) {
            bitmap.copyPixelsFromBuffer((Buffer) rgbaData);
        } else {
            // Any other object, including null, yields a fully transparent bitmap of the requested
            // size rather than null.
            BloxLog.LogE(TAG, "nativeCreateBitmap empty rgbaData, empty bitmap return");
        }
        return bitmap;
    }

    /**
     * create a android Bitmap from c side data
     * @param data int array of ARGB
     * @return a android Bitmap
     */
    @InvokeByNative
    public static Object nativeCreateBitmapWithIntArray(Object data, int width, int height) {
        Bitmap bitmap = null;
        if (data instanceof int[]) {
            // Each int is one packed ARGB pixel in row-major order, and the array needs at least
            // width*height entries.
            bitmap = Bitmap.createBitmap((int[]) data, width, height, Bitmap.Config.ARGB_8888);
        } else {
            // Non-int-array input gives a blank bitmap of the requested size instead of null.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            BloxLog.LogE(TAG, "empty bitmap created");
        }
        return bitmap;
    }

    /**
     * create a android Bitmap with a given max Width and Height from file
     * @param path file path, we support inner file or asset file
     * @return a android Bitmap
     */
    @InvokeByNative
    public static Object nativeDecodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        InputStream inputStream = null;
        try {
            boolean isAsset = PathUtil.isAssertPath(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the header, which gives the source size without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            if (isAsset) {
                inputStream = GlobalContext.getApplication().getAssets().open(path);
                BitmapFactory.decodeStream(inputStream, null, options);
            } else {
                BitmapFactory.decodeFile(path, options);
            }
            int orinW = options.outWidth;
            int orinH = options.outHeight;
            // BitmapFactory reports -1 for the size when the data cannot be decoded, so the call
            // ends with null before any pixel decode.
            if (orinW < 0 || orinH < 0) {
                BloxLog.LogE(TAG, "nativeDecodeScaledBitmap , decode failed");
                return null;
            }

            // For 90 and 270 the picture is turned after decoding, so the raw width becomes the
            // final height; swapping the bounds makes each raw side compare against the bound it
            // will end up under.
            int degree = getBitmapDegree(path, isAsset);
            boolean needExchange = (degree == ExifInterface.ORIENTATION_ROTATE_90 || degree == ExifInterface.ORIENTATION_ROTATE_270);
            final int newMaxWidth = needExchange ? maxHeight : maxWidth;
            final int newMaxHeight = needExchange ? maxWidth: maxHeight;
            BitmapFactory.Options op = new BitmapFactory.Options();

            // inSampleSize is the largest power of two up to 16 that both ratios reach, so neither
            // side is sampled below its bound. For example, a 4000x3000 source with 1000x1000
            // bounds gives sw 4 and sh 3, so 2 is chosen and the decode is about 2000x1500.
            float sw = 1.0f * orinW / newMaxWidth;
            float sh = 1.0f * orinH / newMaxHeight;
            if (sw >= 16 && sh >= 16) {
                op.inSampleSize = 16;
            } else if (sw >= 8 && sh >= 8) {
                op.inSampleSize = 8;
            } else if (sw >= 4 && sh >= 4) {
                op.inSampleSize = 4;
            } else if (sw >= 2 && sh >= 2) {
                op.inSampleSize = 2;
            } else {
                op.inSampleSize = 1;
            }

            Bitmap initBitmap = null;
            if (isAsset) {
                // the bounds stream is done with; close it before reopening
                inputStream.close();
                inputStream = GlobalContext.getApplication().getAssets().open(path);
                initBitmap = BitmapFactory.decodeStream(inputStream, null, op);
            } else {
                initBitmap = BitmapFactory.decodeFile(path, op);
            }
            // A width of 0 here means the pixel decode returned null.
            int bw = initBitmap != null ? initBitmap.getWidth() : 0;
            int bh = initBitmap != null ? initBitmap.getHeight() : 0;
            BloxLog.LogD(TAG, "nativeDecodeScaledBitmap orinW = " + orinW + " orinH = " + orinH + " dstW = " + op.outWidth + " dstH = " + op.outHeight +
                    " maxW = " + maxWidth + " maxH = " + maxHeight + " path = " + path + " degree = " + degree + " bw = " + bw + " bh = " + bh);
            Bitmap finalBitmap = null;
            // ORIENTATION_NORMAL and the mirrored or transposed codes pass through unrotated.
            if ((degree == ExifInterface.ORIENTATION_ROTATE_90 || degree == ExifInterface.ORIENTATION_ROTATE_180 || degree == ExifInterface.ORIENTATION_ROTATE_270)
                    && initBitmap != null) {
                Matrix mtx = new Matrix();
                switch (degree) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        mtx.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        mtx.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        mtx.postRotate(270);
                        break;
                }
                // The rotated copy is a new filtered bitmap, so the decoded one is recycled at
                // once to free its pixels.
                finalBitmap = Bitmap.createBitmap(initBitmap, 0, 0, initBitmap.getWidth(), initBitmap.getHeight(), mtx, true);
                initBitmap.recycle();
            } else {
                finalBitmap = initBitmap;
            }

            // If the pixel decode returned null, finalBitmap is null here, and the resulting
            // exception is caught below and gives a null result.
            int w = finalBitmap.getWidth();
            int h = finalBitmap.getHeight();
            // The ratios use the original bounds because the bitmap is now upright. Scaling
            // happens only when both sides exceed their bound by more than 20%. The factor uses
            // the smaller ratio, so the tighter side lands on its bound and the other may stay
            // above it. Continuing the example, 2000x1500 gives ratios 2 and 1.5, a scale of 1/1.5
            // and about 1333x1000.
            float w_scale = 1.0f * w / maxWidth;
            float h_scale = 1.0f * h / maxHeight;
            //can not scale
            if (w_scale <= 1.2 || h_scale <= 1.2) {
            } else {
                float scale = 1.0f / Math.min(w_scale, h_scale);
                Matrix scaleMark = new Matrix();
                scaleMark.postScale(scale, scale);
                // With filtering off this is an unfiltered resize, and the previous bitmap is
                // recycled since it is no longer returned.
                Bitmap scaledBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, w, h, scaleMark, false);
                finalBitmap.recycle();
                finalBitmap = scaledBitmap;
            }
            BloxLog.LogD(TAG, "nativeDecodeScaledBitmap scale , resultW = " + w + " resultH = " + h + " wscale = " + w_scale + " hscale = " + h_scale +
                    " fw = " + finalBitmap.getWidth() + " fh = " + finalBitmap.getHeight());
            return finalBitmap;
        } catch (Throwable t) {
            // Any failure, including I/O errors and OutOfMemoryError, is logged and turns into a
            // null return.
            BloxLog.LogE(TAG, "nativeDecodeScaledBitmap error", t);
        } finally {
            // This closes the stream of the pixel pass, or of the bounds pass if an error came
            // before reopening.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                    BloxLog.LogE(TAG, "nativeDecodeScaledBitmap , inputStream close error", t);
                }
            }
        }
        return null;
    }

    /**
     * true if low end device
     */
    @InvokeByNative
    public static boolean nativeIsLowEndDevice() {
        // Always reports false; the value is only logged, and no device check is made.
        boolean lowEnd = false;
        BloxLog.LogI(TAG, "Device Low End:" + lowEnd);
        return lowEnd;
    }

    /**
     * print the content of c log system
     * @param level error, warn, info, debug
     * @param content string log
     */
    @InvokeByNative
    public static void nativeLog(int level, String content) {
        // Null content is logged as an empty string, and levels other than 0 to 3 fall through the
        // switch and are dropped. Each call is wrapped so a logging failure never throws back into
        // the native caller.
        if (content == null) {
            content = "";
        }
        switch (level) {
            case LOG_ERROR:
                try {
                    BloxLog.LogE(nativeTag, content);
                } catch (Throwable t) {
                }
                break;
            case LOG_WARN:
                try {
                    BloxLog.LogW(nativeTag, content);
                } catch (Throwable t) {
                }
                break;
            case LOG_INFO:
                try {
                    BloxLog.LogI(nativeTag, content);
                } catch (Throwable t) {
                }
                break;
            case LOG_DEBUG:
                try {
                    BloxLog.LogD(nativeTag, content);
                } catch (Throwable t) {
                }
                break;
        }
    }

    /**
     * create Map meaning a java object
     * @param code error code
     * @param message error msg
     * @return map include 'code' and 'msg'
     */
    @InvokeByNative
    public static Object obtainJavaErrorObject(int code, String message) {
        // The code is boxed to an Integer, and a null message is stored as a null value, which
        // HashMap permits.
        Map<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("msg", message);
        return error;
    }

    /**
     * Wall-clock milliseconds since the epoch, which can jump when the system clock is changed.
     */
    @InvokeByNative
    public static long systemMillisTime() {
        return System.currentTimeMillis();
    }

    /**
     * Monotonic nanoseconds from an arbitrary origin, meaningful only as a difference between two
     * readings.
     */
    @InvokeByNative
    public static long systemNanoTime() {
        return System.nanoTime();
    }
}

package com.alipay.zoloz.toyger.blob;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Bitmap conversions of the face SDK. Pixel types of bytes2Bitmap: 0 NV21, 1 BGRA, 2 BGR, 3 RGBA,
 * 4 RGB, 6 8-bit gray.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BitmapHelper {

    /** JPEG at full quality; null for a null bitmap. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        return bitmapToByteArray(bitmap, 100);
    }

    /**
     * JPEG at the given quality: a rate up to 1 is a fraction (0.8 is quality 80), above 1 a
     * percent.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, float compressRate) {
        if (bitmap == null) {
            return null;
        }
        int quality = (int) (compressRate <= 1f ? compressRate * 100 : compressRate);
        quality = Math.max(0, Math.min(100, quality));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** The pixels as RGBA bytes, row by row; null for a null bitmap. */
    public static byte[] bitmap2RGBA(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer rgba = ByteBuffer.allocate(pixels.length * 4);
        for (int pixel : pixels) {
            rgba.put((byte) Color.red(pixel)).put((byte) Color.green(pixel)).put((byte) Color.blue(pixel))
                    .put((byte) Color.alpha(pixel));
        }
        return rgba.array();
    }

    /** A bitmap of the pixels; null when the type is unknown or data is short. */
    public static Bitmap bytes2Bitmap(byte[] data, int width, int height, int type) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        int count = width * height;
        int[] bytesPerPixel = {0, 4, 3, 4, 3, 0, 1};
        if (type < 0 || type >= bytesPerPixel.length || (type != 0 && bytesPerPixel[type] == 0)) {
            return null;
        }
        if (data.length < (type == 0 ? count * 3 / 2 : count * bytesPerPixel[type])) {
            return null;
        }
        int[] argb = new int[count];
        for (int i = 0; i < count; i++) {
            int r;
            int g;
            int b;
            int a = 255;
            switch (type) {
                case 0: {
                    int x = i % width;
                    int y = i / width;
                    int luma = data[i] & 0xff;
                    int uv = count + (y >> 1) * width + (x & ~1);
                    int v = (data[uv] & 0xff) - 128;
                    int u = (data[uv + 1] & 0xff) - 128;
                    r = clamp(luma + (int) (1.402f * v));
                    g = clamp(luma - (int) (0.344f * u + 0.714f * v));
                    b = clamp(luma + (int) (1.772f * u));
                    break;
                }
                case 1:
                    b = data[i * 4] & 0xff;
                    g = data[i * 4 + 1] & 0xff;
                    r = data[i * 4 + 2] & 0xff;
                    a = data[i * 4 + 3] & 0xff;
                    break;
                case 2:
                    b = data[i * 3] & 0xff;
                    g = data[i * 3 + 1] & 0xff;
                    r = data[i * 3 + 2] & 0xff;
                    break;
                case 3:
                    r = data[i * 4] & 0xff;
                    g = data[i * 4 + 1] & 0xff;
                    b = data[i * 4 + 2] & 0xff;
                    a = data[i * 4 + 3] & 0xff;
                    break;
                case 4:
                    r = data[i * 3] & 0xff;
                    g = data[i * 3 + 1] & 0xff;
                    b = data[i * 3 + 2] & 0xff;
                    break;
                default:
                    r = g = b = data[i] & 0xff;
                    break;
            }
            argb[i] = Color.argb(a, r, g, b);
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }

    /** Scaled, keeping its ratio, so that its width is targetSize. */
    public static Bitmap resize(Bitmap bitmap, int targetSize) {
        if (bitmap == null || targetSize <= 0 || bitmap.getWidth() == targetSize) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * targetSize / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, targetSize, height, true);
    }

    /** Turned clockwise by degrees (0 leaves it as is). */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Mirrored: axis 0 left to right, any other top to bottom. */
    public static Bitmap flipBitmap(Bitmap bitmap, int axis) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (axis == 0) {
            matrix.postScale(-1, 1);
        } else {
            matrix.postScale(1, -1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The scale nearest below scale at which width and height both come out even (a 4:2:0 frame
     * scales by whole pixel pairs); scale itself when none fits.
     */
    public static float alignScaleFactor(int width, int height, float scale) {
        if (width <= 0 || height <= 0) {
            return scale;
        }
        for (int w = ((int) (width * scale)) & ~1; w >= 2; w -= 2) {
            float aligned = (float) w / width;
            float h = height * aligned;
            if (h == (int) h && ((int) h & 1) == 0) {
                return aligned;
            }
        }
        return scale;
    }
}

// Stand-in for the native pixel library libpixel (Robolectric shadow of PixelUtil's natives): 16-bit infrared or
// depth pixels (little endian, 10 significant bits) turned into 8-bit gray or RGB, rotated and mirrored as asked.
package com.alipay.zoloz.hardware.camera.utils;

import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

public final class PixelUtilNative {
    private PixelUtilNative() {
    }

    @Implements(PixelUtil.class)
    public static class ShadowPixelUtil {
        /**
         * When Robolectric applies this shadow, this empty method runs in place of PixelUtil's
         * static initializer, so none of that initializer's code runs.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /** (gray16, length, gray8, width, height, rotate, mirror) as the cameras call it. */
        @Implementation
        protected static int gray16ToGray8Bit(ByteBuffer gray16, int gray16Length, ByteBuffer gray8, int width,
                int height, int rotate, boolean mirror) {
            return convert(gray16, gray8, width, height, rotate, mirror, 1);
        }

        @Implementation
        protected static int gray16ToGray8Bit_v2(ByteBuffer gray16, int gray16Length, ByteBuffer gray8, int width,
                int height, int rotate, boolean mirror) {
            return convert(gray16, gray8, width, height, rotate, mirror, 1);
        }

        @Implementation
        protected static int gray16ToGray8Bit_v3(ByteBuffer gray16, ByteBuffer gray8, int width, int height) {
            return convert(gray16, gray8, width, height, 0, false, 1);
        }

        /** The whole frame as RGB888 (rect is not cropped here). */
        @Implementation
        protected static int gray16ToRgb888(ByteBuffer gray16, int gray16Length, ByteBuffer rgb, int rgbLength,
                int width, int height, boolean mirror, RectF rect) {
            return convert(gray16, rgb, width, height, 0, mirror, 3);
        }

        @Implementation
        protected static ReSize getGray16ToRgb888Size(int width, int height, RectF rect) {
            return new ReSize(width, height, width * height * 3);
        }
    }

    private static int convert(ByteBuffer src, ByteBuffer dst, int width, int height, int rotate, boolean mirror,
            int channels) {
        if (src == null || dst == null || width <= 0 || height <= 0 || src.capacity() < width * height * 2
                || dst.capacity() < width * height * channels) {
            return -1;
        }
        boolean swap = rotate == 90 || rotate == 270;
        int outWidth = swap ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 2;
                int value = ((src.get(i) & 0xFF) | (src.get(i + 1) & 0xFF) << 8) >> 2;
                byte gray = (byte) java.lang.Math.min(255, value);
                int ox;
                int oy;
                switch (rotate) {
                    case 90:
                        ox = height - 1 - y;
                        oy = x;
                        break;
                    case 180:
                        ox = width - 1 - x;
                        oy = height - 1 - y;
                        break;
                    case 270:
                        ox = y;
                        oy = width - 1 - x;
                        break;
                    default:
                        ox = x;
                        oy = y;
                }
                if (mirror) {
                    ox = outWidth - 1 - ox;
                }
                int o = (oy * outWidth + ox) * channels;
                for (int c = 0; c < channels; c++) {
                    dst.put(o + c, gray);
                }
            }
        }
        return width * height * channels;
    }
}

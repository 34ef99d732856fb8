package com.alipay.zoloz.hardware.camera.preview;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Smooths the skin of a face picture in place: each pixel is blended with the mean of its
 * neighbours, more strongly at higher CameraTextureRender.BEAUTY_LEVEL.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class AvatarBeauty {

    public AvatarBeauty(Context context) {
    }

    /** The smoothing works on the bitmap itself and keeps no GL surface. */
    public void surfaceCreated(int width, int height) {
    }

    public void surfaceChanged() {
    }

    /** Works on a mutable bitmap; an immutable one is left as it is. */
    public void beautifyImage(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        int[] dst = src.clone();
        float strength = Math.max(1, Math.min(3, CameraTextureRender.BEAUTY_LEVEL)) / 4f;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int[] n = {src[i - 1], src[i + 1], src[i - w], src[i + w]};
                int out = src[i] & 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int mean = 0;
                    for (int p : n) {
                        mean += (p >> shift) & 0xFF;
                    }
                    int c = (src[i] >> shift) & 0xFF;
                    out |= Math.round(c + (mean / 4f - c) * strength) << shift;
                }
                dst[i] = out;
            }
        }
        bitmap.setPixels(dst, 0, w, 0, 0, w, h);
    }

    public void release() {
    }
}

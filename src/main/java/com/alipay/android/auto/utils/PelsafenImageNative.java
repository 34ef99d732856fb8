/*
 * Implements the PelsafenImage interface for TGFrame input. Its private getFrameMode translates
 * frame.frameMode: 1, 2, 3 and 4 give 15, 12, 16 and 11, while any other value, including 0, falls
 * through the switch and keeps the NV21 default.
 */
package com.alipay.android.auto.utils;

import android.graphics.Bitmap;

import com.alipay.android.auto.image.PelsafenImage;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

public class PelsafenImageNative implements PelsafenImage {

    @Override
    public Bitmap tgFrameToBitmap(TGFrame frame, int rotateOri, float scale, String quality, boolean nir) {
        return null;
    }

    @Override
    public byte[] tgFrameToBlob(TGFrame frame, int rotateOri, float scale, String quality, boolean nir) {
        return null;
    }

    private int getFrameMode(TGFrame frame) {
        // FourCC "NV21" in little-endian byte order
        int mode = 0x3132564E;
        switch(frame.frameMode) {
            case 1:
                mode = 15;
                break;
            case 2:
                mode = 12;
                break;
            case 3:
                mode = 16;
                break;
            case 4:
                mode = 11;
                break;
        }
        return mode;
    }
}

package com.alipay.android.auto.image.impl;

import android.graphics.Bitmap;

import com.alipay.android.auto.image.PelsafenImage;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

/**
 * Both conversions return null whatever the input, so callers must handle a null result.
 */
public class PelsafenImageNative implements PelsafenImage {

    /**
     * transfer pelsafen frame mode to an image format code
     *
     * @param frame
     * @return
     */
    private int getFrameMode(TGFrame frame) {
        // Frame modes 1 to 4 each map to their own code; any other value, including 0 or
        // negatives, gets the default code.
        switch (frame.frameMode) {
            case 1:
                return 15;
            case 2:
                return 12;
            case 3:
                return 16;
            case 4:
                return 11;
            default:
                return 825382478;
        }
    }

    // No conversion is performed; always returns null.
    @Override
    public byte[] tgFrameToBlob(TGFrame tgFrame, int imageType, float shrinkRatio, String hcrImageFolder, boolean strip) {
        return null;
    }

    // No conversion is performed; always returns null.
    @Override
    public Bitmap tgFrameToBitmap(TGFrame tgFrame, int imageType, float shrinkRatio, String hcrImageFolder, boolean strip) {
        return null;
    }
}

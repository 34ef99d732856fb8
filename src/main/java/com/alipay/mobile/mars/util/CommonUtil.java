package com.alipay.mobile.mars.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Image data of scene animations: KTX textures go to the player as they are, others are decoded. */
public final class CommonUtil {
    private static final byte[] KTX_IDENTIFIER = {
            (byte) 0xAB, 'K', 'T', 'X', ' ', '1', '1', (byte) 0xBB, '\r', '\n', 0x1A, '\n'};

    private CommonUtil() {
    }

    public static boolean isKtxImageData(byte[] data) {
        if (data == null || data.length < KTX_IDENTIFIER.length) {
            return false;
        }
        for (int i = 0; i < KTX_IDENTIFIER.length; i++) {
            if (data[i] != KTX_IDENTIFIER[i]) {
                return false;
            }
        }
        return true;
    }

    public static Bitmap decodeImage(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}

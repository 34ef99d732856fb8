// Stand-in for the wallet's QR encoder (minizxing): encoding hints, handed on to ZXing's.
package com.alipay.android.phone.wallet.minizxing;

public enum EncodeHintType {
    ERROR_CORRECTION(com.google.zxing.EncodeHintType.ERROR_CORRECTION);

    final com.google.zxing.EncodeHintType zxing;

    EncodeHintType(com.google.zxing.EncodeHintType zxing) {
        this.zxing = zxing;
    }
}

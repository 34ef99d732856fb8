// Stand-in for the wallet's QR encoder (minizxing): QR error-correction levels, handed on to ZXing's.
package com.alipay.android.phone.wallet.minizxing;

public enum ErrorCorrectionLevel {
    L(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.L),
    M(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.M),
    Q(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.Q),
    H(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);

    final com.google.zxing.qrcode.decoder.ErrorCorrectionLevel zxing;

    ErrorCorrectionLevel(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel zxing) {
        this.zxing = zxing;
    }
}

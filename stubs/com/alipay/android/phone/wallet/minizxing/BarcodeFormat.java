// Stand-in for the wallet's QR encoder (minizxing): the formats the face-scan screens ask for, handed on to ZXing's.
package com.alipay.android.phone.wallet.minizxing;

public enum BarcodeFormat {
    QR_CODE(com.google.zxing.BarcodeFormat.QR_CODE);

    final com.google.zxing.BarcodeFormat zxing;

    BarcodeFormat(com.google.zxing.BarcodeFormat zxing) {
        this.zxing = zxing;
    }
}

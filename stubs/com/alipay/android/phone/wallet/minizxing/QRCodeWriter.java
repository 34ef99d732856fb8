// Stand-in for the wallet's QR encoder (minizxing): encodes with ZXing's QR writer.
package com.alipay.android.phone.wallet.minizxing;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        Map<com.google.zxing.EncodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (hints != null) {
            for (Map.Entry<EncodeHintType, ?> hint : hints.entrySet()) {
                Object value = hint.getValue() instanceof ErrorCorrectionLevel
                        ? ((ErrorCorrectionLevel) hint.getValue()).zxing : hint.getValue();
                zxingHints.put(hint.getKey().zxing, value);
            }
        }
        try {
            return new BitMatrix(new com.google.zxing.qrcode.QRCodeWriter().encode(contents, format.zxing, width, height, zxingHints));
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
    }
}

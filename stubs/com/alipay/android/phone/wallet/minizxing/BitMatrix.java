// Stand-in for the wallet's QR encoder (minizxing): a module matrix, handed on to ZXing's BitMatrix.
package com.alipay.android.phone.wallet.minizxing;

public class BitMatrix {
    final com.google.zxing.common.BitMatrix zxing;

    public BitMatrix(int width, int height) {
        this(new com.google.zxing.common.BitMatrix(width, height));
    }

    BitMatrix(com.google.zxing.common.BitMatrix zxing) {
        this.zxing = zxing;
    }

    public boolean get(int x, int y) {
        return zxing.get(x, y);
    }

    public void set(int x, int y) {
        zxing.set(x, y);
    }

    public void clear() {
        zxing.clear();
    }

    /** left, top, width, height of the set modules; null when none is set. */
    public int[] getEnclosingRectangle() {
        return zxing.getEnclosingRectangle();
    }
}

// Stand-in for the wallet's QR encoder (minizxing): an encoding failure.
package com.alipay.android.phone.wallet.minizxing;

public class WriterException extends Exception {

    public WriterException(Throwable cause) {
        super(cause);
    }
}

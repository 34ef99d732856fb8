/*
 * Wraps a stream and, after each write reaches it, tells the listener the running total of bytes
 * written since construction.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.output;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.TransferredListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Reports the count of bytes written after each write. */
public class ProgressOutputStream extends FilterOutputStream {
    private final TransferredListener listener;
    /**
     * Cumulative over all writes and never reset.
     */
    private long transferred;

    public ProgressOutputStream(OutputStream out, TransferredListener listener) {
        super(out);
        this.listener = listener;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Forwarding the whole block avoids FilterOutputStream's byte-at-a-time default. The count
        // grows only after the underlying write succeeds.
        out.write(b, off, len);
        transferred += len;
        if (listener != null) {
            listener.onTransferred(transferred);
        }
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        transferred++;
        if (listener != null) {
            listener.onTransferred(transferred);
        }
    }
}

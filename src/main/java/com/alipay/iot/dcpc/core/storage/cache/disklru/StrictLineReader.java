/*
 * Buffered line reader over an InputStream. It fills an 8192-byte buffer and copies bytes one at a
 * time into the line until a newline, then decodes the line with the given charset. Callers read
 * until the EOFException arrives.
 */
package com.alipay.iot.dcpc.core.storage.cache.disklru;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads the journal line by line ("\n" or "\r\n" ends a line); the end of the stream throws
 * EOFException, and a last line without its end is remembered for hasUnterminatedLine.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class StrictLineReader implements Closeable {
    private final InputStream in;
    private final Charset charset;
    private final byte[] buf = new byte[8192];
    /**
     * pos is the next unread index in buf, and end is the number of valid bytes in it. When pos
     * reaches end, the buffer is refilled.
     */
    private int pos;
    private int end;
    private boolean unterminated;

    public StrictLineReader(InputStream in, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        this.in = in;
        this.charset = charset;
    }

    public String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream(80);
        while (true) {
            if (pos >= end) {
                end = in.read(buf, 0, buf.length);
                pos = 0;
                if (end == -1) {
                    end = 0;
                    // The partial line is dropped and only this flag records it. A stream ending
                    // in "abc" with no newline sets the flag and the "abc" is lost.
                    unterminated = line.size() > 0;
                    throw new EOFException();
                }
            }
            byte b = buf[pos++];
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                // Only one carriage return directly before the newline is removed, so "a\r\n"
                // reads as "a" while "a\rb\n" keeps its "\r".
                int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, length, charset);
            }
            line.write(b);
        }
    }

    public boolean hasUnterminatedLine() {
        return unterminated;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}

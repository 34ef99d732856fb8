/*
 * Walks a tar archive by 512-byte blocks. getNextEntry first skips whatever remains of the current
 * entry and its padding, then reads headers. It joins a GNU 'L' long name or a ustar prefix onto
 * the next real header and records how many data bytes remain. The read methods never go past that
 * count, so each entry looks like its own stream ending in -1.
 */
package com.alipay.mobile.common.patch.dir.tar;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a tar archive (ustar, with GNU long names): {@link #getNextEntry()} moves to the next
 * entry, read returns that entry's bytes and -1 at its end.
 */
public class TarInputStream extends FilterInputStream {

    private static final int BLOCK = 512;

    /**
     * entryLeft counts data bytes of the current entry not yet read. padding counts the bytes
     * after them up to the next header. Both are consumed by the skip at the start of
     * getNextEntry.
     */
    private long entryLeft;
    private long padding;

    public TarInputStream(InputStream in) {
        super(in);
    }

    public TarEntry getNextEntry() throws IOException {
        // Skips the unread tail of the previous entry first, so a caller may call getNextEntry
        // again without reading an entry to its end.
        skipFully(entryLeft + padding);
        entryLeft = 0;
        padding = 0;
        String longName = null;
        while (true) {
            byte[] header = new byte[BLOCK];
            // End of input or an all-zero block (the tar end marker) both end the archive with
            // null.
            if (!readBlock(header) || isZero(header)) {
                return null;
            }
            // The size field sits at offset 124 and holds 12 bytes of octal text.
            long size = parseOctal(header, 124, 12);
            char type = (char) header[156];
            // Rounds the data up to whole blocks. For example, size 700 gives 700 % 512 = 188 and
            // 512 - 188 = 324 padding bytes, while size 1024 gives (512 - 0) % 512 = 0.
            long pad = (BLOCK - size % BLOCK) % BLOCK;
            // A GNU 'L' entry's data is the name of the entry that follows. It is read with its
            // padding, and the loop reads the real header that the name belongs to.
            if (type == 'L') {
                byte[] name = new byte[(int) size];
                readFully(name);
                skipFully(pad);
                longName = cString(name, 0, name.length);
                continue;
            }
            String name = longName;
            if (name == null) {
                name = cString(header, 0, 100);
                // Only ustar headers carry the 155-byte path prefix at offset 345. When it is
                // present it is joined to the 100-byte name with a slash.
                if ("ustar".equals(cString(header, 257, 6).trim())) {
                    String prefix = cString(header, 345, 155);
                    if (!prefix.isEmpty()) {
                        name = prefix + "/" + name;
                    }
                }
            }
            boolean dir = type == '5' || name.endsWith("/");
            entryLeft = dir ? 0 : size;
            // A directory gets no readable data: its whole size plus padding is queued for
            // skipping, so read returns -1 at once.
            padding = dir ? (size + pad) : pad;
            return new TarEntry(name, size, dir);
        }
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n < 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Returns -1 once the entry is used up, and before the first getNextEntry, when entryLeft
        // is still 0.
        if (entryLeft <= 0) {
            return -1;
        }
        // Caps the request at the bytes left, so a read never runs into the next header or
        // padding.
        int n = in.read(b, off, (int) Math.min(len, entryLeft));
        if (n > 0) {
            entryLeft -= n;
        }
        return n;
    }

    private boolean readBlock(byte[] block) throws IOException {
        int got = 0;
        while (got < block.length) {
            int n = in.read(block, got, block.length - got);
            if (n < 0) {
                return false;
            }
            got += n;
        }
        return true;
    }

    /**
     * Unlike readBlock, turns a short read into an IOException; it is used for the long-name data.
     */
    private void readFully(byte[] buf) throws IOException {
        if (!readBlock(buf)) {
            throw new IOException("truncated tar archive");
        }
    }

    /**
     * Stops quietly at end of input. A truncated archive is then reported as null by the next
     * header read rather than by an exception here.
     */
    private void skipFully(long n) throws IOException {
        byte[] buf = new byte[BLOCK];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) {
                return;
            }
            n -= r;
        }
    }

    private static boolean isZero(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads octal digits, skipping leading non-digits, and stops at a NUL or at a space after a
     * digit. For example, "00000001750" gives 1*512 + 7*64 + 5*8 + 0 = 1000.
     */
    private static long parseOctal(byte[] b, int off, int len) {
        long v = 0;
        for (int i = off; i < off + len; i++) {
            byte c = b[i];
            if (c >= '0' && c <= '7') {
                v = v * 8 + (c - '0');
            } else if (c == 0 || (c == ' ' && v > 0)) {
                break;
            }
        }
        return v;
    }

    /**
     * Decodes as UTF-8 up to the first NUL or the end of the field, whichever comes first.
     */
    private static String cString(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, StandardCharsets.UTF_8);
    }
}

/*
 * Writers and readers come in matching pairs: writeStringList pairs with readStringList and
 * readStringArray, which reject a null string, while writeStringList2 and writeStringArray2 pair
 * with the 2 readers, which turn length -1 back into null. All multi-byte numbers go through
 * readInt and writeInt, and every string goes through writeString and the private readString.
 */
package com.alipay.mobile.quinox.utils.bytedata;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Big-endian binary records: an int is 4 bytes, a string its UTF-8 length (int) then its bytes, an
 * array or list its count (int) then its strings. The "2" forms also keep null: length -1.
 */
public final class ByteOrderDataUtil {
    private ByteOrderDataUtil() {
    }

    public static int readInt(BufferedInputStream in) throws IOException {
        int b1 = in.read(), b2 = in.read(), b3 = in.read(), b4 = in.read();
        // read returns -1 at end and 0 to 255 otherwise, so the OR is negative only if one of the
        // four bytes was missing.
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        // Example: bytes 00 00 01 02 give 258.
        return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
    }

    private static void writeInt(BufferedOutputStream out, int v) throws IOException {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    /** A string written by writeString; null when null was written. */
    public static String readString(BufferedInputStream in) throws IOException {
        return readString(in, true);
    }

    private static String readString(BufferedInputStream in, boolean nullable) throws IOException {
        int len = readInt(in);
        if (len < 0) {
            if (nullable) {
                return null;
            }
            throw new IOException("bad length " + len);
        }
        // The buffer is sized from the stored length before any data is read.
        byte[] buf = new byte[len];
        int off = 0;
        // A single read may return fewer bytes than asked for, so this loops until len bytes
        // arrive.
        while (off < len) {
            int n = in.read(buf, off, len - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
        return new String(buf, "UTF-8");
    }

    public static void writeString(BufferedOutputStream out, String s) throws IOException {
        if (s == null) {
            writeInt(out, -1);
            return;
        }
        // The length counts UTF-8 bytes, not characters: é takes 2.
        byte[] bytes = s.getBytes("UTF-8");
        writeInt(out, bytes.length);
        out.write(bytes);
    }

    public static String[] readStringArray(BufferedInputStream in) throws IOException {
        return readStrings(in, false).toArray(new String[0]);
    }

    public static String[] readStringArray2(BufferedInputStream in) throws IOException {
        return readStrings(in, true).toArray(new String[0]);
    }

    public static List<String> readStringList(BufferedInputStream in) throws IOException {
        return readStrings(in, false);
    }

    public static List<String> readStringList2(BufferedInputStream in) throws IOException {
        return readStrings(in, true);
    }

    private static List<String> readStrings(BufferedInputStream in, boolean nullable) throws IOException {
        int count = readInt(in);
        // A negative count gives an empty list, since the loop never runs.
        List<String> list = new ArrayList<>(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            list.add(readString(in, nullable));
        }
        return list;
    }

    public static void writeStringArray2(BufferedOutputStream out, String[] strings) throws IOException {
        // A null array is written as count 0, so it reads back as an empty array, not null.
        writeStringList2(out, strings == null ? new ArrayList<String>() : Arrays.asList(strings));
    }

    public static void writeStringList(BufferedOutputStream out, List<String> strings) throws IOException {
        writeInt(out, strings.size());
        for (String s : strings) {
            if (s == null) {
                // The count and any earlier strings are already written when this throws.
                throw new IOException("null string");
            }
            writeString(out, s);
        }
    }

    public static void writeStringList2(BufferedOutputStream out, List<String> strings) throws IOException {
        writeInt(out, strings.size());
        for (String s : strings) {
            // Null elements go out as length -1 through writeString.
            writeString(out, s);
        }
    }
}

/*
 * Computes MD5 digests of strings and of byte ranges of files, returned as 32 lower-case hex
 * characters. Each call takes a fresh MessageDigest from md5() and turns the 16 digest bytes into
 * text with hex(), so the calls share no mutable state.
 */
package com.alipay.mobile.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public final class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * A new instance per call, because a MessageDigest holds running state and cannot be shared
     * between threads; an unavailable algorithm becomes an unchecked IllegalStateException.
     */
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The high nibble comes first; the mask drops the sign bits a negative byte brings,
            // e.g. 0xAB (-85) >> 4 is -6, masked to 10, giving 'a', then 0xB gives 'b', so "ab".
            out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[digest[i] & 0xF];
        }
        return new String(out);
    }

    /** MD5 of the UTF-8 bytes of s; null for null. */
    public static String encrypt(String s) {
        return s == null ? null : hex(md5().digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMD5String(String s) {
        return encrypt(s);
    }

    /** MD5 of length bytes of file from start (fewer when the file ends first). */
    public static String getFileChunkMD5String(File file, long start, long length) throws IOException {
        MessageDigest digest = md5();
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buf = new byte[8192];
            long left = length;
            // A length of 0 or less hashes no bytes, and so does a start at or past the end, where
            // read returns -1 at once.
            while (left > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                digest.update(buf, 0, n);
                left -= n;
            }
        } finally {
            raf.close();
        }
        return hex(digest.digest());
    }
}

/*
 * Computes MD5 digests of byte arrays, strings, whole files and fixed-size chunks of files or
 * arrays, and returns raw bytes or lower-case hex through HexStringUtil. Each call takes a fresh
 * MessageDigest from getMD5Digest, so calls and threads share no digest state. Chunk indexes start
 * at 1, and a chunk that starts at or past the end gives null.
 */
package com.alipay.xmedia.common.biz.utils;

import java.io.RandomAccessFile;
import java.io.IOException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MD5Utils {

    public static MessageDigest getMD5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] getMD5Byte(byte[] data) {
        return getMD5Digest().digest(data);
    }

    public static byte[] getMD5Byte(String text) {
        // getBytes() uses the platform default charset, so the hash of non-ASCII text follows that
        // charset.
        return getMD5Byte(text.getBytes());
    }

    /** Lower-case hex of the MD5 of the text. */
    public static String getMD5String(String text) {
        return new String(HexStringUtil.encodeHex(getMD5Byte(text)));
    }

    /** Lower-case hex of the MD5 of the file, or null when it cannot be read. */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = getMD5Digest();
            byte[] buf = new byte[8192];
            // Feeds each buffer-full into the digest until read stops returning bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return new String(HexStringUtil.encodeHex(digest.digest()));
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, gives null instead of an
            // exception.
            return null;
        } finally {
            // in is still null if opening failed; closeQuietly ignores null.
            IOUtils.closeQuietly(in);
        }
    }

    public static String getMD5String(byte[] data) {
        return new String(HexStringUtil.encodeHex(getMD5Byte(data)));
    }

    /** MD5 of chunk chunkIndex (from 1) of the file, chunks of chunkSize bytes; null past the end. */
    public static String getFileChunkMD5String(File file, int chunkIndex, long chunkSize) throws IOException {
        // chunkSize is long, so the product is computed in long: chunk 3 with 1 MB chunks starts
        // at 2,097,152.
        long offset = (chunkIndex - 1) * chunkSize;
        if (offset >= file.length()) {
            return null;
        }
        // The last chunk can be shorter: a 2.5 MB file with 1 MB chunks gives 0.5 MB for chunk 3.
        byte[] chunk = new byte[(int) Math.min(chunkSize, file.length() - offset)];
        // readFully throws if the file shrank after length() was read; try-with-resources closes
        // the file either way.
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(offset);
            raf.readFully(chunk);
        }
        return getMD5String(chunk);
    }

    public static String getByteArrayChunkMD5String(byte[] data, int chunkIndex, int chunkSize) {
        // Same chunk layout as the file version, worked out in int over the array.
        int offset = (chunkIndex - 1) * chunkSize;
        if (offset >= data.length) {
            return null;
        }
        MessageDigest digest = getMD5Digest();
        digest.update(data, offset, Math.min(chunkSize, data.length - offset));
        return new String(HexStringUtil.encodeHex(digest.digest()));
    }
}

package com.alipay.mobile.quinox.security;

import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 sums of files and streams, as lower-case hex. */
public final class Md5Verifier {
    private Md5Verifier() {
    }

    /** The file's MD5, or null when it can't be read. */
    public static String genFileMd5sum(File file) {
        try {
            return md5(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether both streams hold the same bytes by MD5; both are closed. */
    public static boolean checkMd5(InputStream a, InputStream b) throws IOException {
        String ma = md5(a);
        String mb = md5(b);
        return ma != null && ma.equals(mb);
    }

    private static String md5(InputStream in) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte x : digest.digest()) {
                sb.append(String.format("%02x", x & 0xFF));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            StreamUtil.closeSafely(in);
        }
    }
}

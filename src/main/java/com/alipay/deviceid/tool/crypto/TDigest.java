/*
 * Hashes bytes or strings with SHA-1 and renders the digest as hex text.
 */
package com.alipay.deviceid.tool.crypto;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.MessageDigest;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TDigest {

    /** SHA-1 of the bytes as lower-case hex, or null when hashing fails. */
    public static String sha12string(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                // Masking with 0xff keeps negative bytes positive, and %02x pads to two digits.
                // For example, byte -1 gives "ff" and byte 10 gives "0a", so the 20-byte digest
                // becomes 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String sha12string(String data) {
        // A null string gives null; other strings are encoded with the platform default charset.
        return data == null ? null : sha12string(data.getBytes());
    }
}

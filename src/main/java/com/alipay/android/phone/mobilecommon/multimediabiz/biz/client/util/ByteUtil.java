package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util;

import java.nio.ByteBuffer;
import java.util.UUID;

public class ByteUtil {

    /** Big-endian, 8 bytes. */
    public static byte[] longToByteArray(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    /** The first 8 bytes of the id (its most significant half). */
    public static byte[] UUID8ToByteArray(UUID id) {
        return longToByteArray(id.getMostSignificantBits());
    }
}

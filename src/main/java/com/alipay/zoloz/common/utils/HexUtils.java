/*
 * Converts bytes to hexadecimal characters and back. Every encoder ends in encodeInto, which
 * writes two digits per byte from the lower-case or upper-case table. ByteBuffer inputs are first
 * turned into arrays by toByteArray, and the String variants wrap the resulting char arrays.
 * Decoding reads digits through toDigit, which defers to Character.digit, and packs each pair into
 * one byte. Every method except encodeInto first offers its call to PatchProxy and returns the
 * proxy's result when it reports isSupported.
 */
package com.alipay.zoloz.common.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "")
public class HexUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both tables are indexed by a nibble value from 0 to 15 and differ only in the letters for 10
     * to 15.
     */
    public static final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final char[] HEX_DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Writes 2·dataLen chars starting at outOffset, high nibble first, so out must have that much
     * room. Masking with 240 before >>> 4 discards the sign bits a negative byte gets when
     * widened: byte -1 becomes int -1, masks to 240 and shifts to 15, giving 'f'. Byte 0x3C gives
     * '3' then 'c'.
     */
    public static void encodeInto(byte[] data, int dataOffset, int dataLen, char[] toDigits, char[] out, int outOffset) {
        int k2 = outOffset;
        for (int m = dataOffset; m < dataLen + dataOffset; m++) {
            int k3 = k2 + 1;
            out[k2] = toDigits[(data[m] & 240) >>> 4];
            k2 = k3 + 1;
            out[k3] = toDigits[data[m] & 15];
        }
    }

    public static char[] encodeHex(byte[] data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, "encodeHex(byte[])", new Class[]{byte[].class}, char[].class);
            if (proxyResult.isSupported) {
                return (char[]) proxyResult.result;
            }
        }
        return encodeHex(data, true);
    }

    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Byte(toLowerCase ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "encodeHex(byte[],boolean)", new Class[]{byte[].class, Boolean.TYPE}, char[].class);
            if (proxyResult.isSupported) {
                return (char[]) proxyResult.result;
            }
        }
        return encodeHex(data, toLowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER);
    }

    public static char[] encodeHex(byte[] data, char[] toDigits) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, toDigits}, null, changeQuickRedirect, true, "encodeHex(byte[],char[])", new Class[]{byte[].class, char[].class}, char[].class);
            if (proxyResult.isSupported) {
                return (char[]) proxyResult.result;
            }
        }
        // Two chars per byte; an empty array gives an empty result.
        char[] out = new char[data.length << 1];
        encodeInto(data, 0, data.length, toDigits, out, 0);
        return out;
    }

    public static char[] encodeHex(byte[] data, int dataOffset, int dataLen, boolean toLowerCase) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Integer(dataOffset), new Integer(dataLen), new Byte(toLowerCase ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "encodeHex(byte[],int,int,boolean)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, char[].class);
            if (proxyResult.isSupported) {
                return (char[]) proxyResult.result;
            }
        }
        // Sized from dataLen rather than data.length and filled from index 0, so the result holds
        // only the chosen range.
        char[] out = new char[dataLen << 1];
        encodeInto(data, dataOffset, dataLen, toLowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER, out, 0);
        return out;
    }

    public static char[] encodeHex(ByteBuffer data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, "encodeHex(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, char[].class);
            if (proxyResult.isSupported) {
                return (char[]) proxyResult.result;
            }
        }
        return encodeHex(data, true);
    }

    public static char[] encodeHex(ByteBuffer data, boolean toLowerCase) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Byte(toLowerCase ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "encodeHex(java.nio.ByteBuffer,boolean)", new Class[]{ByteBuffer.class, Boolean.TYPE}, char[].class);
            if (proxyResult.isSupported) {
                return (char[]) proxyResult.result;
            }
        }
        return encodeHex(data, toLowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER);
    }

    public static char[] encodeHex(ByteBuffer data, char[] toDigits) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, toDigits}, null, changeQuickRedirect, true, "encodeHex(java.nio.ByteBuffer,char[])", new Class[]{ByteBuffer.class, char[].class}, char[].class);
            if (proxyResult.isSupported) {
                return (char[]) proxyResult.result;
            }
        }
        // toByteArray moves the buffer's position to its limit, so the buffer reads as empty
        // afterwards.
        return encodeHex(toByteArray(data), toDigits);
    }

    public static String encodeHexString(byte[] data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, "encodeHexString(byte[])", new Class[]{byte[].class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The String variants get their lower-case default by going through encodeHex(byte[]).
        return new String(encodeHex(data));
    }

    public static String encodeHexString(byte[] data, boolean toLowerCase) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Byte(toLowerCase ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "encodeHexString(byte[],boolean)", new Class[]{byte[].class, Boolean.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return new String(encodeHex(data, toLowerCase));
    }

    public static String encodeHexString(ByteBuffer data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, "encodeHexString(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return new String(encodeHex(data));
    }

    public static String encodeHexString(ByteBuffer data, boolean toLowerCase) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Byte(toLowerCase ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "encodeHexString(java.nio.ByteBuffer,boolean)", new Class[]{ByteBuffer.class, Boolean.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return new String(encodeHex(data, toLowerCase));
    }

    public static byte[] decodeHex(char[] data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, "decodeHex(char[])", new Class[]{char[].class}, byte[].class);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // Half the char count, rounded down, so "0a1b" gives 2 bytes.
        byte[] out = new byte[data.length >> 1];
        decodeHex(data, out, 0);
        return out;
    }

    /**
     * Writes len/2 bytes into out starting at outOffset and returns that count; out must have room
     * for them.
     */
    public static int decodeHex(char[] data, byte[] out, int outOffset) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, out, new Integer(outOffset)}, null, changeQuickRedirect, true, "decodeHex(char[],byte[],int)", new Class[]{char[].class, byte[].class, Integer.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int len = data.length;
        int outLen = len >> 1;
        int i = 0;
        // Consumes two chars per step, high digit first. With an odd length, the last step reads
        // data[len] and throws ArrayIndexOutOfBoundsException after the earlier bytes have already
        // been written.
        while (i < len) {
            int f = toDigit(data[i], i) << 4;
            int i2 = i + 1;
            int i3 = outOffset + 1;
            // Characters that are not hex digits do not throw, because toDigit returns -1 for
            // them. So "g5" gives -16 | 5 = -11, masked to 245, and any pair whose second
            // character is not a digit gives 255.
            int f2 = f | toDigit(data[i2], i2);
            i = i2 + 1;
            out[outOffset] = (byte) (f2 & 255);
            outOffset = i3;
        }
        // The count is len/2 taken before the loop, which equals the bytes written when len is
        // even.
        return outLen;
    }

    public static byte[] decodeHex(String data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, "decodeHex(java.lang.String)", new Class[]{String.class}, byte[].class);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // toCharArray gives a separate array, so decoding works on that array rather than on the
        // string.
        return decodeHex(data.toCharArray());
    }

    /**
     * Character.digit with radix 16 accepts 0-9, a-f and A-F, so decoding ignores case, and it
     * returns -1 for anything it does not accept.
     */
    public static int toDigit(char ch, int index) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Character(ch), new Integer(index)}, null, changeQuickRedirect, true, "toDigit(char,int)", new Class[]{Character.TYPE, Integer.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int digit = Character.digit(ch, 16);
        return digit;
    }

    /**
     * Does the same as encodeInto but takes a case flag instead of a table and writes into the
     * caller's array at outOffset.
     */
    public static void encodeHex(byte[] data, int dataOffset, int dataLen, boolean toLowerCase, char[] out, int outOffset) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Integer(dataOffset), new Integer(dataLen), new Byte(toLowerCase ? (byte) 1 : (byte) 0), out, new Integer(outOffset)}, null, changeQuickRedirect, true, "encodeHex(byte[],int,int,boolean,char[],int)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, char[].class, Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        char[] toDigits = toLowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER;
        encodeInto(data, dataOffset, dataLen, toDigits, out, outOffset);
    }

    /**
     * Returns the buffer's remaining bytes and leaves its position at the limit.
     */
    public static byte[] toByteArray(ByteBuffer bb) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bb}, null, changeQuickRedirect, true, "toByteArray(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, byte[].class);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        int len = bb.remaining();
        // When the remaining bytes span the whole backing array, that array itself is returned
        // rather than a copy, so later writes through either the buffer or the array show in both.
        if (bb.hasArray()) {
            byte[] ba = bb.array();
            if (len == ba.length) {
                ((Buffer) bb).position(len);
                return ba;
            }
        }
        // Otherwise the remaining bytes are copied out with a relative get, which advances the
        // position by len.
        byte[] bytes = new byte[len];
        bb.get(bytes);
        return bytes;
    }
}

/*
 * Encrypts and decrypts byte arrays with a 128-bit block cipher held entirely in this class.
 * expandKey must run first: it derives 32 round keys from a 16-byte key. crypt takes those keys,
 * walks the data 16 bytes at a time and hands each block to block, which runs 32 rounds. tau and
 * word serve both the key schedule and the rounds. Chaining state lives in a per-call copy of the
 * IV, so the class keeps no state between calls.
 */
package app.quavorio.crypto;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * SM4 block cipher in Java: expandKey turns a 16-byte key into the 32 round keys, crypt runs CBC
 * (ECB without an IV) over the data with the round keys, with PKCS#7 padding when asked.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RoundKeyGenerator {
    /**
     * Only 1 selects encryption; crypt treats every other mode value as decryption, not just 0.
     */
    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 0;

    /**
     * XORed into the four key words before the key schedule runs.
     */
    private static final int[] FK = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};

    /**
     * Byte substitution table indexed by an unsigned byte, 0..255; tau is its only reader.
     */
    private static final int[] SBOX = {
            0xd6,0x90,0xe9,0xfe,0xcc,0xe1,0x3d,0xb7,0x16,0xb6,0x14,0xc2,0x28,0xfb,0x2c,0x05,
            0x2b,0x67,0x9a,0x76,0x2a,0xbe,0x04,0xc3,0xaa,0x44,0x13,0x26,0x49,0x86,0x06,0x99,
            0x9c,0x42,0x50,0xf4,0x91,0xef,0x98,0x7a,0x33,0x54,0x0b,0x43,0xed,0xcf,0xac,0x62,
            0xe4,0xb3,0x1c,0xa9,0xc9,0x08,0xe8,0x95,0x80,0xdf,0x94,0xfa,0x75,0x8f,0x3f,0xa6,
            0x47,0x07,0xa7,0xfc,0xf3,0x73,0x17,0xba,0x83,0x59,0x3c,0x19,0xe6,0x85,0x4f,0xa8,
            0x68,0x6b,0x81,0xb2,0x71,0x64,0xda,0x8b,0xf8,0xeb,0x0f,0x4b,0x70,0x56,0x9d,0x35,
            0x1e,0x24,0x0e,0x5e,0x63,0x58,0xd1,0xa2,0x25,0x22,0x7c,0x3b,0x01,0x21,0x78,0x87,
            0xd4,0x00,0x46,0x57,0x9f,0xd3,0x27,0x52,0x4c,0x36,0x02,0xe7,0xa0,0xc4,0xc8,0x9e,
            0xea,0xbf,0x8a,0xd2,0x40,0xc7,0x38,0xb5,0xa3,0xf7,0xf2,0xce,0xf9,0x61,0x15,0xa1,
            0xe0,0xae,0x5d,0xa4,0x9b,0x34,0x1a,0x55,0xad,0x93,0x32,0x30,0xf5,0x8c,0xb1,0xe3,
            0x1d,0xf6,0xe2,0x2e,0x82,0x66,0xca,0x60,0xc0,0x29,0x23,0xab,0x0d,0x53,0x4e,0x6f,
            0xd5,0xdb,0x37,0x45,0xde,0xfd,0x8e,0x2f,0x03,0xff,0x6a,0x72,0x6d,0x6c,0x5b,0x51,
            0x8d,0x1b,0xaf,0x92,0xbb,0xdd,0xbc,0x7f,0x11,0xd9,0x5c,0x41,0x1f,0x10,0x5a,0xd8,
            0x0a,0xc1,0x31,0x88,0xa5,0xcd,0x7b,0xbd,0x2d,0x74,0xd0,0x12,0xb8,0xe5,0xb4,0xb0,
            0x89,0x69,0x97,0x4a,0x0c,0x96,0x77,0x7e,0x65,0xb9,0xf1,0x09,0xc5,0x6e,0xc6,0x84,
            0x18,0xf0,0x7d,0xec,0x3a,0xdc,0x4d,0x20,0x79,0xee,0x5f,0x3e,0xd7,0xcb,0x39,0x48
    };

    private static int tau(int a) {
        // Each byte is masked to 0..255 before the lookup, so a negative word never gives a
        // negative index, and each result goes back into the same byte position.
        return (SBOX[(a >>> 24) & 0xff] << 24) | (SBOX[(a >>> 16) & 0xff] << 16)
                | (SBOX[(a >>> 8) & 0xff] << 8) | SBOX[a & 0xff];
    }

    private static int word(byte[] b, int off) {
        // Reads four bytes big-endian. Masking with 0xff stops sign extension, so bytes 0x80,0,0,1
        // give 0x80000001.
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    public long[] expandKey(byte[] key) {
        if (key == null || key.length != 16) {
            throw new IllegalArgumentException("SM4 key must be 16 bytes");
        }
        // Holds the 4 starting words plus one new word per round, 4 + 32 = 36.
        int[] k = new int[36];
        for (int i = 0; i < 4; i++) {
            k[i] = word(key, i * 4) ^ FK[i];
        }
        long[] rk = new long[32];
        for (int i = 0; i < 32; i++) {
            int ck = 0;
            for (int j = 0; j < 4; j++) {
                // Each constant byte is (4i+j)*7 mod 256. For i = 0 the bytes are 0, 7, 14, 21,
                // giving 0x00070E15; for i = 1 they are 28, 35, 42, 49, giving 0x1C232A31.
                ck = (ck << 8) | (((4 * i + j) * 7) & 0xff);
            }
            int b = tau(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ ck);
            k[i + 4] = k[i] ^ b ^ Integer.rotateLeft(b, 13) ^ Integer.rotateLeft(b, 23);
            // Masking into a long keeps the word unsigned; block casts it back to int, which
            // restores the same 32 bits.
            rk[i] = k[i + 4] & 0xffffffffL;
        }
        return rk;
    }

    private static void block(long[] rk, boolean encrypt, byte[] in, int inOff, byte[] out, int outOff) {
        // Same layout as k in expandKey: four input words, then one word per round.
        int[] x = new int[36];
        for (int i = 0; i < 4; i++) {
            x[i] = word(in, inOff + i * 4);
        }
        for (int i = 0; i < 32; i++) {
            // Decryption is the same round function with the round keys taken in reverse order, 31
            // down to 0.
            int r = (int) rk[encrypt ? i : 31 - i];
            int b = tau(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ r);
            x[i + 4] = x[i] ^ b ^ Integer.rotateLeft(b, 2) ^ Integer.rotateLeft(b, 10)
                    ^ Integer.rotateLeft(b, 18) ^ Integer.rotateLeft(b, 24);
        }
        for (int i = 0; i < 4; i++) {
            // Output is the last four words in reverse order: x[35], x[34], x[33], x[32].
            int w = x[35 - i];
            out[outOff + i * 4] = (byte) (w >>> 24);
            out[outOff + i * 4 + 1] = (byte) (w >>> 16);
            out[outOff + i * 4 + 2] = (byte) (w >>> 8);
            out[outOff + i * 4 + 3] = (byte) w;
        }
    }

    /**
     * @param mode    ENCRYPT (1) or DECRYPT (0)
     * @param padding PKCS#7 padding added on encryption and removed on decryption
     * @param iv      16-byte CBC vector, or null for ECB
     */
    public byte[] crypt(int mode, long[] roundKeys, boolean padding, byte[] iv, byte[] data) {
        boolean encrypt = mode == ENCRYPT;
        byte[] in = data;
        if (encrypt && padding) {
            // Padding always adds 1..16 bytes. 20 bytes get 12 bytes of value 12, and 32 bytes get
            // a whole extra block of sixteen 16s.
            int pad = 16 - data.length % 16;
            in = Arrays.copyOf(data, data.length + pad);
            Arrays.fill(in, data.length, in.length, (byte) pad);
        }
        // An unpadded encrypt, or any decrypt, whose length is not a multiple of 16 fails here
        // before any output is produced.
        if (in.length % 16 != 0) {
            throw new IllegalArgumentException("data is not a multiple of the block size");
        }
        byte[] out = new byte[in.length];
        // The chain is a copy, so updating it never writes into the caller's iv array.
        byte[] chain = iv == null ? null : Arrays.copyOf(iv, 16);
        byte[] buf = new byte[16];
        for (int off = 0; off < in.length; off += 16) {
            if (encrypt) {
                for (int i = 0; i < 16; i++) {
                    // With no IV each byte is XORed with 0, so every block is encrypted on its
                    // own, as in ECB.
                    buf[i] = (byte) (in[off + i] ^ (chain == null ? 0 : chain[i]));
                }
                block(roundKeys, true, buf, 0, out, off);
                if (chain != null) {
                    // The ciphertext block just written becomes the chain for the next block.
                    System.arraycopy(out, off, chain, 0, 16);
                }
            } else {
                block(roundKeys, false, in, off, out, off);
                if (chain != null) {
                    for (int i = 0; i < 16; i++) {
                        out[off + i] ^= chain[i];
                    }
                    // The chain must take the ciphertext from in, because out now holds the
                    // plaintext.
                    System.arraycopy(in, off, chain, 0, 16);
                }
            }
        }
        // Empty input decrypts to an empty array and skips the padding check.
        if (!encrypt && padding && out.length > 0) {
            // The last byte gives the pad length. For example, a 32-byte output ending in 12 is
            // trimmed to 20 bytes.
            int pad = out[out.length - 1] & 0xff;
            if (pad < 1 || pad > 16) {
                throw new IllegalArgumentException("bad padding");
            }
            return Arrays.copyOf(out, out.length - pad);
        }
        return out;
    }
}

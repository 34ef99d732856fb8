/*
 * Exercises RoundKeyGenerator directly. expandKey turns a 16-byte key into round keys, and crypt
 * takes a direction, those round keys, a CBC flag, an IV and the data. The tests cover one block
 * without CBC, a padded CBC round trip, and a key of the wrong length.
 */
package app.quavorio.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/** The SM4 cipher the face data's session encryption runs on. */
public class RoundKeyGeneratorTest {

    /**
     * BigInteger drops leading zero bytes and can add a sign byte, so the "01" prefix keeps
     * leading zeros and only the last s.length()/2 bytes are kept. For example, "00ff" becomes
     * 0x0100ff, the bytes [1, 0, -1], and the result is [0, -1].
     */
    private static byte[] hex(String s) {
        byte[] b = new BigInteger("01" + s, 16).toByteArray();
        byte[] out = new byte[s.length() / 2];
        System.arraycopy(b, b.length - out.length, out, 0, out.length);
        return out;
    }

    /** The standard's example: key and plaintext 0123456789abcdeffedcba9876543210. */
    @Test
    public void aBlockEncryptsToTheStandardsExample() {
        byte[] key = hex("0123456789abcdeffedcba9876543210");
        RoundKeyGenerator cipher = new RoundKeyGenerator();
        // With the CBC flag false and no IV, the single 16-byte block is encrypted without
        // padding, so the output is also 16 bytes.
        byte[] out = cipher.crypt(RoundKeyGenerator.ENCRYPT, cipher.expandKey(key), false, null, key);
        assertArrayEquals(hex("681edf34d206965e86b3e94f536e4246"), out);
    }

    /** CBC with padding: a whole extra block for the padding, and decryption gives the data back. */
    @Test
    public void cbcWithPaddingRoundTrips() {
        RoundKeyGenerator cipher = new RoundKeyGenerator();
        long[] keys = cipher.expandKey(hex("00112233445566778899aabbccddeeff"));
        byte[] iv = "4306020520119888".getBytes(StandardCharsets.US_ASCII);
        byte[] data = "sixteen bytes!!!".getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = cipher.crypt(RoundKeyGenerator.ENCRYPT, keys, true, iv, data);
        // 16 bytes of data already fill a block, so padding adds a whole second block, giving 32
        // bytes.
        assertEquals(32, sealed.length);
        assertArrayEquals(data, cipher.crypt(RoundKeyGenerator.DECRYPT, keys, true, iv, sealed));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aKeyOfAnotherLengthIsRefused() {
        // An 8-byte key is refused with IllegalArgumentException.
        new RoundKeyGenerator().expandKey(new byte[8]);
    }
}

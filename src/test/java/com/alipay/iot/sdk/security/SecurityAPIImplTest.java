/*
 * Exercises the security API on an activated device. The face key id is 16 characters long and is
 * the same on a second call, signing returns non-empty text, and block encryption adds 28 bytes to
 * its input.
 */
package com.alipay.iot.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SecurityAPIImplTest {
    /** Face data is encrypted and signed with the device keys, which a key id names. */
    @Test
    public void faceDataIsEncryptedAndSigned() throws Exception {
        IoTServiceHost.activateDevice("2088000000000004");
        SecurityAPI security = APIManager.getInstance().getSecurityApi();
        byte[] face = "face-feature".getBytes(StandardCharsets.UTF_8);

        String kid = security.getFaceKID();
        assertEquals(16, kid.length());
        assertEquals(kid, security.getFaceKID());
        assertFalse(security.faceSign(face).isEmpty());
        // Only checks that the encrypted text differs from the plain input.
        assertNotEquals("face-feature", security.faceEncrypt(face));
        // For the 12-byte "face-feature" input, the expected length is 12 + 12 + 16 = 40.
        assertEquals(12 + face.length + 16, security.faceBlockEncrypt(face).length);
        assertFalse(security.securitySign("a=1&b=2").isEmpty());
    }
}

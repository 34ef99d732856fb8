/*
 * Checks the registry's SM4 service against the cipher class. The test calls init, encrypts a
 * short string, then takes the service's own sm4Key and decrypts the result with RoundKeyGenerator
 * in padded CBC mode with the fixed IV. The decrypted bytes must equal the input.
 */
package app.quavorio.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import app.quavorio.crypto.RoundKeyGenerator;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NativeSm4EncryptServiceTest {

    /** The registry's SM4 service encrypts face data with its session key (CBC, the fixed IV). */
    @Test
    public void theRegistrysSm4ServiceEncryptsWithItsSessionKey() {
        Sm4EncryptService service = ServiceManager.getInstance().getService(Sm4EncryptService.class);
        assertNotNull(service);
        // init runs before encrypt, and the sm4Key read afterwards is the key the check decrypts
        // with.
        service.init();
        byte[] data = "face blob".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = service.encrypt(data);
        assertNotNull(sealed);
        // The cast fails with ClassCastException unless the registry hands out a
        // NativeSm4EncryptService.
        byte[] key = ((NativeSm4EncryptService) service).sm4Key;
        RoundKeyGenerator cipher = new RoundKeyGenerator();
        // The true flag selects padded CBC with the IV, the same mode the round-trip test uses.
        assertArrayEquals(data, cipher.crypt(RoundKeyGenerator.DECRYPT, cipher.expandKey(key), true,
                "4306020520119888".getBytes(StandardCharsets.US_ASCII), sealed));
    }
}

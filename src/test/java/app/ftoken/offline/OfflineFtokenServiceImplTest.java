package app.ftoken.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.android.phone.offlinecode.engine.OfflineCodeEngine;
import com.alipay.android.phone.offlinecode.helper.OfflineDataCacheHelper;
import com.alipay.android.phone.offlinecode.model.OCInitRpcResponse;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineFtokenServiceImplTest {
    private static final String PID = "2088000000000008";

    /**
     * On a terminal that holds the offline-code certificate and key the init server issued, the
     * registry's offline face token service starts its code engine and makes an offline code: the
     * certificate, the fp4_ face token of the user, a time and an SM2 signature over them that
     * verifies with the issued key.
     */
    @Test
    public void offlineCodeCarriesAnFp4TokenSignedWithTheIssuedKey() throws Exception {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        BigInteger secret = new BigInteger(256, new SecureRandom()).mod(curve.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE);
        byte[] rawKey = new byte[32];
        byte[] magnitude = secret.toByteArray();
        int n = Math.min(32, magnitude.length);
        System.arraycopy(magnitude, magnitude.length - n, rawKey, 32 - n, n);

        // the certificate the init server issued: index at bytes 8-15, creation time at 24-31, utf-8 (byte 5 = 0)
        ByteBuffer cert = ByteBuffer.allocate(40);
        cert.putLong(8, 7L);
        cert.putLong(24, System.currentTimeMillis() - 1000);
        OCInitRpcResponse issued = new OCInitRpcResponse();
        issued.success = true;
        issued.resultCode = 200000;
        issued.certStr = Base64.encodeToString(cert.array(), Base64.NO_WRAP);
        issued.priKey = Base64.encodeToString(rawKey, Base64.NO_WRAP);
        issued.pid = PID;
        issued.expDate = System.currentTimeMillis() + 3600_000L;
        issued.refreshCycleSec = 600;
        // the code engine the service uses attaches the app context the certificate store reads
        OfflineCodeEngine.getInstance(RuntimeEnvironment.getApplication());
        OfflineDataCacheHelper.getInstance().updateCert(issued);

        OfflineFtokenService service = ServiceManager.getInstance().getService(OfflineFtokenService.class);
        service.updateBizTid("biztid-8");
        service.updateMerchantPayPidAndGroupId(PID, "group-8");
        for (int i = 0; i < 500 && service.getInitResultCode() != 20000; i++) {
            Thread.sleep(20);
        }
        assertEquals(20000, service.getInitResultCode());

        byte[] code = Base64.decode(service.generateFtoken("2088000000000099", "serial-8", 1), Base64.DEFAULT);
        ByteBuffer read = ByteBuffer.wrap(code);
        byte[] certPart = new byte[40];
        read.get(certPart);
        assertTrue(Arrays.equals(cert.array(), certPart));
        read.get();
        read.get();
        assertEquals(3000, read.getInt());
        read.getInt();
        assertEquals(0x1e, read.get());
        byte[] ftoken = new byte[read.get() & 0xff];
        read.get(ftoken);
        String token = new String(ftoken, StandardCharsets.UTF_8);
        assertTrue(token, token.startsWith("fp4_"));
        byte[] plain = Base64.decode(token.substring(4), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        for (int i = 0; i < plain.length; i++) {
            plain[i] ^= 0x7f;
        }
        String[] fields = new String(plain, StandardCharsets.UTF_8).split("_");
        assertEquals("2088000000000099", fields[0]);
        assertEquals(PID, fields[2]);
        assertEquals("serial-8", fields[3]);
        read.getLong();
        int signed = read.position();
        byte[] signature = new byte[read.get() & 0xff];
        read.get(signature);

        SM2Signer verifier = new SM2Signer();
        verifier.init(false, new ECPublicKeyParameters(domain.getG().multiply(secret).normalize(), domain));
        verifier.update(code, 0, signed);
        assertTrue(verifier.verifySignature(signature));
    }
}

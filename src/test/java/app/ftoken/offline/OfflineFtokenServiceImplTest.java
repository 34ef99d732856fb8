/*
 * Checks that the offline face token service builds signed offline codes and takes a renewed
 * certificate and key from the init RPC. Helpers make SM2 keys on the sm2p256v1 curve, a 40-byte
 * certificate, and an init response holding that certificate and the raw private key. That
 * response is stored through OfflineDataCacheHelper after the code engine is created.
 * initedService then gives the service its bizTid and merchant pid and polls until its init result
 * code is 20000. checkCode splits a Base64 offline code into its certificate, header fields,
 * length-prefixed token and time, and verifies the SM2 signature over every byte before the
 * signature.
 */
package app.ftoken.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.android.phone.offlinecode.engine.OfflineCodeEngine;
import com.alipay.android.phone.offlinecode.helper.OfflineDataCacheHelper;
import com.alipay.android.phone.offlinecode.model.OCInitRpcResponse;
import com.alipay.android.phone.offlinecode.rpc.IotPayPbRequestPB;
import com.alipay.android.phone.offlinecode.rpc.IotPayPbResultPB;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.squareup.wire.Wire;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import mobilegw.MobileGatewayServer;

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
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Domain parameters of the SM2 curve, shared by publicKey and so by every signature check in
     * these tests.
     */
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * On a terminal that holds the offline-code certificate and key the init server issued, the
     * registry's offline face token service starts its code engine and makes an offline code: the
     * certificate, the fp4_ face token of the user, a time and an SM2 signature over them that
     * verifies with the issued key.
     */
    @Test
    public void offlineCodeCarriesAnFp4TokenSignedWithTheIssuedKey() throws Exception {
        BigInteger secret = newKey();
        byte[] cert = cert(7);
        OfflineCodeEngine.getInstance(RuntimeEnvironment.getApplication());
        OfflineDataCacheHelper.getInstance().updateCert(issued(cert, secret));

        OfflineFtokenService service = initedService("biztid-8");
        String token = checkCode(service.generateFtoken("2088000000000099", "serial-8", 1), cert, secret);
        // The token is "fp4_" followed by URL-safe Base64 without padding. Decoding it and XORing
        // each byte with 0x7f gives UTF-8 text whose fields are split by "_".
        byte[] plain = Base64.decode(token.substring(4), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        for (int i = 0; i < plain.length; i++) {
            plain[i] ^= 0x7f;
        }
        String[] fields = new String(plain, StandardCharsets.UTF_8).split("_");
        // Field 0 is the user id given to generateFtoken, field 2 the merchant pid and field 3 the
        // serial; field 1 is not checked.
        assertEquals("2088000000000099", fields[0]);
        assertEquals(PID, fields[2]);
        assertEquals("serial-8", fields[3]);
    }

    /**
     * A started engine refreshes its certificate by the init RPC (alipay.mobilecodec.iotpay.pb.init,
     * signed with the key it holds); the certificate and key the server issues then replace the old
     * ones, and the next offline code carries the new certificate and is signed with the new key.
     */
    @Test
    public void theInitServerRenewsTheCertificateAndKey() throws Exception {
        BigInteger held = newKey();
        BigInteger renewedKey = newKey();
        byte[] renewed = cert(9);
        // A local gateway on port 18700 answers the init operation and records the operations it
        // receives, which the test checks below.
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve("alipay.mobilecodec.iotpay.pb.init", body -> {
            IotPayPbRequestPB request = new Wire().parseFrom(body, IotPayPbRequestPB.class);
            SM2Signer verifier = new SM2Signer();
            verifier.init(false, publicKey(held));
            // The server rebuilds the signed text by concatenating version, keyIndex, bizTid, pid,
            // index and extInfos in that order. It then checks that text with the public key of
            // the held private key.
            byte[] signed = (request.version + request.keyIndex + request.bizTid + request.pid + request.index
                    + request.extInfos).getBytes(StandardCharsets.UTF_8);
            verifier.update(signed, 0, signed.length);
            OCInitRpcResponse issue = issued(renewed, renewedKey);
            IotPayPbResultPB result = new IotPayPbResultPB();
            // Success needs both the index of the held certificate, 7, and a valid signature.
            // Otherwise the reply still carries the renewed fields, but with success false.
            result.success = "7".equals(request.index) && verifier.verifySignature(Base64.decode(request.sign, Base64.NO_WRAP));
            result.resultCode = issue.resultCode;
            result.certStr = issue.certStr;
            result.priKey = issue.priKey;
            result.pid = issue.pid;
            result.expDate = issue.expDate;
            result.refreshCycleSec = (long) issue.refreshCycleSec;
            return result.toByteArray();
        });
        gateway.start();
        try {
            OfflineCodeEngine.getInstance(RuntimeEnvironment.getApplication());
            OfflineDataCacheHelper.getInstance().updateCert(issued(cert(7), held));
            OfflineFtokenService service = initedService("biztid-8r");
            // Waits, up to 500 checks 20 ms apart, until the cache holds index 9, that of the
            // renewed certificate.
            for (int i = 0; i < 500 && !"9".equals(OfflineDataCacheHelper.getInstance().getIndex()); i++) {
                Thread.sleep(20);
            }
            assertTrue(gateway.operations.contains("alipay.mobilecodec.iotpay.pb.init"));
            // The next code must carry the renewed certificate and verify with the renewed key,
            // not the held one.
            checkCode(service.generateFtoken("2088000000000099", "serial-9", 1), renewed, renewedKey);
        } finally {
            gateway.stop();
        }
    }

    private static OfflineFtokenService initedService(String bizTid) throws InterruptedException {
        OfflineFtokenService service = ServiceManager.getInstance().getService(OfflineFtokenService.class);
        service.updateBizTid(bizTid);
        service.updateMerchantPayPidAndGroupId(PID, "group-8");
        // Polls up to 500 times at 20 ms intervals; if 20000 never comes, the assertion after it
        // reports the last code read.
        for (int i = 0; i < 500 && service.getInitResultCode() != 20000; i++) {
            Thread.sleep(20);
        }
        assertEquals(20000, service.getInitResultCode());
        return service;
    }

    private static BigInteger newKey() {
        // A random 256-bit number taken mod n-1, plus one, lands in 1..n-1, the range of a valid
        // private key.
        return new BigInteger(256, new SecureRandom()).mod(CURVE.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE);
    }

    private static ECPublicKeyParameters publicKey(BigInteger secret) {
        // The public point is the generator times the secret, normalized so its coordinates are
        // affine.
        return new ECPublicKeyParameters(DOMAIN.getG().multiply(secret).normalize(), DOMAIN);
    }

    /** A certificate as the init server issues it: index at bytes 8-15, creation time at 24-31, utf-8 (byte 5 = 0). */
    private static byte[] cert(long index) {
        ByteBuffer cert = ByteBuffer.allocate(40);
        // putLong writes big-endian, so index 7 ends up as byte 15 = 7 with bytes 8-14 zero. The
        // creation time is set one second back, and every other byte stays zero.
        cert.putLong(8, index);
        cert.putLong(24, System.currentTimeMillis() - 1000);
        return cert.array();
    }

    private static OCInitRpcResponse issued(byte[] cert, BigInteger secret) {
        byte[] rawKey = new byte[32];
        // toByteArray gives a big-endian two's-complement array that may be 33 bytes long (a
        // leading zero sign byte) or shorter than 32. Copying its last min(32, length) bytes
        // right-aligned makes a fixed 32-byte key: a 33-byte array loses its leading zero, and a
        // 31-byte one gets a zero at index 0.
        byte[] magnitude = secret.toByteArray();
        int n = Math.min(32, magnitude.length);
        System.arraycopy(magnitude, magnitude.length - n, rawKey, 32 - n, n);
        OCInitRpcResponse issued = new OCInitRpcResponse();
        issued.success = true;
        issued.resultCode = 200000;
        issued.certStr = Base64.encodeToString(cert, Base64.NO_WRAP);
        issued.priKey = Base64.encodeToString(rawKey, Base64.NO_WRAP);
        issued.pid = PID;
        // The response is valid for one hour and carries a 600-second refresh cycle.
        issued.expDate = System.currentTimeMillis() + 3600_000L;
        issued.refreshCycleSec = 600;
        return issued;
    }

    /** Checks the offline code's certificate, layout and SM2 signature; returns its face token. */
    private static String checkCode(String base64Code, byte[] cert, BigInteger secret) {
        byte[] code = Base64.decode(base64Code, Base64.DEFAULT);
        ByteBuffer read = ByteBuffer.wrap(code);
        byte[] certPart = new byte[40];
        read.get(certPart);
        assertTrue(Arrays.equals(cert, certPart));
        // Two single bytes follow the certificate and are skipped. Then come an int that must
        // equal 3000, another skipped int and a byte that must be 0x1e.
        read.get();
        read.get();
        assertEquals(3000, read.getInt());
        read.getInt();
        assertEquals(0x1e, read.get());
        // The token's length is one unsigned byte, read with & 0xff so lengths 128-255 don't turn
        // negative.
        byte[] ftoken = new byte[read.get() & 0xff];
        read.get(ftoken);
        String token = new String(ftoken, StandardCharsets.UTF_8);
        assertTrue(token, token.startsWith("fp4_"));
        // The long after the token is skipped. The position after it ends the signed part, which
        // runs from the first certificate byte up to, but not including, the signature's length
        // byte.
        read.getLong();
        int signed = read.position();
        byte[] signature = new byte[read.get() & 0xff];
        read.get(signature);

        SM2Signer verifier = new SM2Signer();
        verifier.init(false, publicKey(secret));
        verifier.update(code, 0, signed);
        // The signature must verify over exactly that prefix, with the public key that matches the
        // given secret.
        assertTrue(verifier.verifySignature(signature));
        return token;
    }
}

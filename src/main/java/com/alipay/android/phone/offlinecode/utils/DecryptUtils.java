package com.alipay.android.phone.offlinecode.utils;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PrivateKeyFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 signature (DER r,s) of the offline code with the engine's private key: a raw 32-byte scalar
 * or a PKCS#8 key.
 */
public class DecryptUtils {
    public static byte[] sm2Sign(byte[] priKey, byte[] data) throws Exception {
        AsymmetricKeyParameter key;
        if (priKey.length <= 33) {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            key = new ECPrivateKeyParameters(new BigInteger(1, priKey),
                    new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH()));
        } else {
            key = PrivateKeyFactory.createKey(priKey);
        }
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(key, new SecureRandom()));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }
}

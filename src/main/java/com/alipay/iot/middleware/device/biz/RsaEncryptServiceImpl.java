/*
 * Provides RSA encryption and SHA1-with-RSA signature verification, both driven by a single public
 * key. onCreate opens the key asset named in the ServiceManager environment through getPubKey and
 * parses it with loadPublicKey. It then builds the Cipher and Signature fields that encrypt and
 * signCheck use. Until onCreate has loaded a key, encrypt returns null and signCheck returns
 * false. Both methods lock on the AesEncryptService class object, because Cipher and Signature
 * instances keep per-operation state.
 */
package com.alipay.iot.middleware.device.biz;

import android.content.Context;
import android.util.Base64;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.AesEncryptService;
import com.alipay.iot.middleware.device.api.RsaEncryptService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="api,biz", Level="framework", Product="基础组件")
public class RsaEncryptServiceImpl
  extends RsaEncryptService
{
  protected static final String RSA_ECB_PKCS_1_PADDING = "RSA/ECB/PKCS1Padding";
  public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
  private static final String TAG = "RsaEncryptService";
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Written only by onCreate; null when the key asset could not be opened or parsed.
   */
  private Cipher cipher;
  private Signature signature;
  
  private static InputStream getPubKey(Context context)
  {
    InputStream stream = null;
    if (changeQuickRedirect != null)
    {
      // As in every method here, a supported redirect result is returned in place of running the
      // body.
      PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, "getPubKey(android.content.Context)", new Class[] { Context.class }, InputStream.class);
      if (result.isSupported) {
        return (InputStream)result.result;
      }
    }
    // The asset name comes from the environment, so a key can be changed without touching this
    // class.
    String publicKeyAssetsName = ServiceManager.getInstance().getEnv().publicKeyAssetsName;
    BioLog.d("RsaEncryptService", "pubKeyName = " + publicKeyAssetsName);
    try
    {
      stream = context.getAssets().open(publicKeyAssetsName);
    }
    catch (IOException e)
    {
      // A missing or unreadable asset is only logged, and null is returned; onCreate treats null
      // as "no key".
      BioLog.w("RsaEncryptService", e);
    }
    return stream;
  }
  
  private static RSAPublicKey loadPublicKey(InputStream stream)
    throws Exception
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { stream }, null, changeQuickRedirect, true, "loadPublicKey(java.io.InputStream)", new Class[] { InputStream.class }, RSAPublicKey.class);
      if (result.isSupported) {
        return (RSAPublicKey)result.result;
      }
    }
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      StringBuilder builder = new StringBuilder();
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        // skip PEM header and footer lines
        if ((line.length() > 0) && (line.charAt(0) != '-'))
        {
          builder.append(line);
          // Android's Base64 decoder skips whitespace, so joining lines with '\r' yields the same
          // bytes as joining them with nothing.
          builder.append('\r');
        }
      }
      // Flag 0 is Base64.DEFAULT; the decoded bytes must be a DER X.509 SubjectPublicKeyInfo.
      byte[] keyBytes = Base64.decode(builder.toString(), 0);
      return (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }
    catch (Throwable e)
    {
      // Every failure is wrapped here, including a null stream (thrown by InputStreamReader) and a
      // non-RSA key (a ClassCastException at the cast).
      throw new Exception("Failed to load RSAPublicKey", e);
    }
  }
  
  @Override
  public byte[] encrypt(byte[] data)
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { data }, this, changeQuickRedirect, false, "encrypt(byte[])", new Class[] { byte[].class }, byte[].class);
      if (result.isSupported) {
        return (byte[])result.result;
      }
    }
    // Logs only the input length, or "null" for null input, never the data itself.
    BioLog.d("RsaEncryptService", "encrypt(byte[" + (data == null ? null : Integer.valueOf(data.length)) + "])");
    byte[] encrypted;
    // The lock serializes use of the shared cipher; any other code locking on the
    // AesEncryptService class contends with it.
    synchronized (AesEncryptService.class)
    {
      if (this.cipher != null) {
        try
        {
          // PKCS#1 v1.5 limits input to the key size minus 11 bytes; for example, a 2048-bit key
          // accepts at most 256 - 11 = 245 bytes. Larger or null input throws and yields null.
          encrypted = this.cipher.doFinal(data);
        }
        catch (Throwable e)
        {
          BioLog.w("RsaEncryptService", e);
          encrypted = null;
        }
      } else {
        encrypted = null;
      }
    }
    return encrypted;
  }
  
  @Override
  public boolean signCheck(byte[] data, byte[] sign)
  {
    boolean verified = false;
    if (changeQuickRedirect != null)
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { data, sign }, this, changeQuickRedirect, false, "signCheck(byte[],byte[])", new Class[] { byte[].class, byte[].class }, Boolean.TYPE);
      if (result.isSupported) {
        return ((Boolean)result.result).booleanValue();
      }
    }
    try
    {
      synchronized (AesEncryptService.class)
      {
        // If onCreate left signature null, this throws a NullPointerException, which the catch
        // below turns into false. A successful verify resets the Signature, ready for the next
        // check.
        this.signature.update(data);
        verified = this.signature.verify(sign);
      }
    }
    catch (SignatureException e)
    {
      BioLog.e("RsaEncryptService", e);
    }
    catch (Exception e)
    {
      BioLog.e("RsaEncryptService", e);
    }
    return verified;
  }
  
  @Override
  public void onCreate(ServiceManager manager)
  {
    Cipher newCipher = null;
    if ((changeQuickRedirect != null) && (PatchProxy.proxy(new Object[] { manager }, this, changeQuickRedirect, false, "onCreate(com.alipay.iot.framework.api.ServiceManager)", new Class[] { ServiceManager.class }, Void.TYPE).isSupported)) {
      return;
    }
    // Opens the key asset through the application context.
    InputStream pubKey = getPubKey(manager.getApplicationContext());
    Signature newSignature;
    if (pubKey != null)
    {
      newSignature = null;
      try
      {
        RSAPublicKey key = loadPublicKey(pubKey);
        if (key != null)
        {
          newCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
          // Mode 1 is Cipher.ENCRYPT_MODE, initialised with the public key.
          newCipher.init(1, key);
          newSignature = Signature.getInstance("SHA1WithRSA");
          newSignature.initVerify(key);
        }
        else
        {
          newSignature = null;
        }
      }
      catch (Throwable e)
      {
        // A failure after newCipher was created leaves it set while newSignature stays null.
        BioLog.w("RsaEncryptService", e);
      }
    }
    else
    {
      newSignature = null;
    }
    // Both fields are replaced together at the end, so a repeated onCreate discards the previous
    // key's objects.
    this.cipher = newCipher;
    this.signature = newSignature;
  }
  
  @Override
  public void onDestroy() {}
}

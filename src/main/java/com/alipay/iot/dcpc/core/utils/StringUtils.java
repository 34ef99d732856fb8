/*
 * Static helpers for a dynamic-release module: checking and comparing version strings,
 * RSA-decrypting Base64 text with a Base64 X.509 public key, MD5-based resource ids, a flat
 * key=value; encoding of Bundle string entries and its reverse, and splitting a list into n
 * near-equal views. Every method first offers its call to PatchProxy through the shared
 * changeQuickRedirect field and returns the proxied result when it is marked supported; otherwise
 * it runs its own body. compareAppVersion relies on isValidVersion to reject inputs before
 * parsing, and getExtraBundle reads the format that bundleToExtra writes.
 */
package com.alipay.iot.dcpc.core.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown",Level = "framework",Product = "框架")
public class StringUtils {

    /**
     * When non-null, every method here hands its arguments and signature string to PatchProxy
     * first; when null, only the local bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int compareAppVersion(String localVersion, String remoteVersion) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{localVersion, remoteVersion}, null, changeQuickRedirect, true, "compareAppVersion(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int cmpResult = -1;
        // Both strings must be non-empty, dot-separated and all-numeric; otherwise the result is
        // -1 whatever the values.
        if (isValidVersion(localVersion) && isValidVersion(remoteVersion)) {
            try {
                String[] localVersionParts = localVersion.split("\\.");
                String[] newVersionParts = remoteVersion.split("\\.");
                // Only the major and minor parts are compared, as integer differences: 2.5.1 vs
                // 2.5.9 gives 0, and 3.1 vs 2.9 gives 1. If a version has a single part and the
                // majors tie, reading index 1 throws, the catch swallows it, and the 0 already
                // stored is returned.
                cmpResult = Integer.parseInt(localVersionParts[0]) - Integer.parseInt(newVersionParts[0]);
                if (cmpResult == 0) {
                    cmpResult = Integer.parseInt(localVersionParts[1]) - Integer.parseInt(newVersionParts[1]);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return cmpResult;
        }
        return -1;
    }

    public static int versionCompare(String v1, String v2) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true, "versionCompare(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Null inputs throw here, since nothing guards them.
        String[] arr1 = v1.split("\\.");
        String[] arr2 = v2.split("\\.");
        int len = Math.min(arr1.length, arr2.length);
        int result = 0;
        int i = 0;
        while (i < len) {
            // Segments are compared by length first, then as text when the lengths match, which
            // orders unpadded digit strings numerically: 1.10 vs 1.9 gives 1 from the lengths 2
            // and 1. Non-digit segments are compared as plain text.
            if (arr1[i].length() - arr2[i].length() == 0) {
                int cmp = arr1[i].compareTo(arr2[i]);
                result = cmp;
                if (cmp != 0) {
                    break;
                }
                i++;
            } else {
                result = arr1[i].length() - arr2[i].length();
                break;
            }
        }
        // When every shared segment ties, the version with more segments is larger: 1.2 vs 1.2.0
        // gives -1.
        return result != 0 ? result : arr1.length - arr2.length;
    }

    public static boolean isValidVersion(String version) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{version}, null, changeQuickRedirect, true, "isValidVersion(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        boolean isValid = false;
        if (!TextUtils.isEmpty(version)) {
            String[] versionParts = version.split("\\.");
            // A string made only of dots, such as "..", splits to an empty array and is rejected
            // here.
            if (versionParts.length == 0) {
                return false;
            }
            isValid = true;
            try {
                // Each part must parse as an int: 1..2 fails on the empty middle part and 1.a
                // fails on the letter, while the trailing dot in 1.2. is dropped by split, so that
                // string passes.
                for (String versionPart : versionParts) {
                    Integer.parseInt(versionPart);
                }
            } catch (Exception e) {
                e.getMessage();
                isValid = false;
            }
        }
        return isValid;
    }

    public static String decrypt(String cipherText, String iotPublicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cipherText, iotPublicKey}, null, changeQuickRedirect, true, "decrypt(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The key is Base64 of an X.509 encoded public key and is decoded with the logging Base64
        // helper, while the cipher text is decoded with Android's Base64 using default flags.
        byte[] encodeByte = Base64.decode(iotPublicKey);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(encodeByte));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE, so a PKCS#1 block made with the matching private key is
        // opened with the public key; any key, padding or size error propagates to the caller.
        cipher.init(2, publicKey);
        byte[] inputByte = android.util.Base64.decode(cipherText, 0);
        // The plaintext bytes are decoded with the platform default charset.
        return new String(cipher.doFinal(inputByte));
    }

    public static String buildResourceId(String resourceType, String resourceName, String resourceVersion) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceType, resourceName, resourceVersion}, null, changeQuickRedirect, true, "buildResourceId(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The id is the MD5Util digest of type, name and version joined in that order with no
        // separator.
        return MD5Util.encrypt(resourceType + resourceName + resourceVersion);
    }

    public static String bundleToExtra(Bundle bundle) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "bundleToExtra(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String extra = "";
        // A null bundle yields an empty string rather than null.
        if (bundle == null) {
            return extra;
        }
        Set<String> keys = bundle.keySet();
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // getString returns null for entries that are not strings, which appends the text
            // null; each pair ends with a semicolon, for example a=1;b=2;.
            String value = bundle.getString(key);
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append(";");
        }
        return builder.toString();
    }

    public static Bundle getExtraBundle(String extra) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, "getExtraBundle(java.lang.String)", new Class[]{String.class}, Bundle.class);
            if (proxy.isSupported) {
                return (Bundle) proxy.result;
            }
        }
        // Null or empty input returns null, not an empty Bundle.
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        Bundle bundle = new Bundle();
        String[] entryArray = extra.split(";");
        for (String entry : entryArray) {
            String[] map = entry.split("=");
            // Only entries that split into exactly two parts are kept: a=b=c and a= are dropped,
            // =b is kept under an empty key, and every value comes back as a String.
            if (map.length == 2) {
                bundle.putString(map[0], map[1]);
            }
        }
        return bundle;
    }

    public static <T> List<List<T>> averageList(List<T> source, int n) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, Integer.valueOf(n)}, null, changeQuickRedirect, true, "averageList(java.util.List,int)", new Class[]{List.class, Integer.TYPE}, List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        // A null list or an n of 0 returns null; otherwise exactly n sublists are returned, and
        // some are empty when n exceeds the size.
        if (source == null || n == 0) {
            return null;
        }
        List<List<T>> mlist = new ArrayList<>();
        int size = source.size();
        int remainder = size % n;
        int avg = size / n;
        // preAdd counts the extra elements already handed out, so later start offsets shift past
        // them: for 7 items and n=3, avg=2 and remainder=1, giving the ranges 0..3, 3..5 and 5..7.
        int preAdd = 0;
        for (int i = 0; i < n; i++) {
            List<T> sublist = null;
            if (remainder > 0) {
                sublist = source.subList((i * avg) + preAdd, ((i + 1) * avg) + preAdd + 1);
                remainder--;
                preAdd++;
            } else {
                sublist = source.subList((i * avg) + preAdd, ((i + 1) * avg) + preAdd);
            }
            // The entries are subList views backed by source, so a later structural change to
            // source leaves their behaviour undefined.
            mlist.add(sublist);
        }
        return mlist;
    }
}

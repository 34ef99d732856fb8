// Stand-in for libsec_sdk's device-data engine (Robolectric shadow of ApseExport's natives): the device data is gzipped (the library's encryption key is not had), no attack is detected, the mapped address is the local one.
package com.alipay.deviceid.apdid.javani;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

@Implements(value = ApseExport.class, isInAndroidSdk = false)
public class ShadowApseExport {

    @Implementation
    protected long init(Object configObj) {
        return configObj == null ? 0L : 1L;
    }

    /** The data string gzipped; null when there is none. */
    @Implementation
    protected byte[] zipAndEncryptData(Context context, String dataStr) {
        if (dataStr == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(dataStr.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected String[] getAttackInfo(Context context, int count, int mox, int limint, int sol1, int sol2, String mode) {
        String[] none = new String[Math.max(count, 0)];
        java.util.Arrays.fill(none, "");
        return none;
    }

    @Implementation
    protected String getMappedIpAddressNative(String paramString, String mDomain, int mAddrFamilyWrap) {
        return paramString;
    }
}

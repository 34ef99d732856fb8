// Stand-in for libsec_sdk's IoT export (Robolectric shadow of IoTExport's natives): secInit hands the option to the Java token client and the token comes back through callbackTokenWrap; device ids are digests of the build's fields.
package com.alipay.deviceid.apdid.javani;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The library's part in the token flow: {@code secInit(json)} checks the option, then calls back
 * {@code IoTExport.initWrap(json, pointer, 0)}; when the Java side has a token it calls
 * {@code pushTokenToNative}, which the library turns into {@code callbackTokenWrap} with
 * {"code", "desc", "atoken"}.
 */
@Implements(value = IoTExport.class, isInAndroidSdk = false)
public class ShadowIoTExport {

    /** secInit's answer to an option that is not a JSON object with secretId and secretKey. */
    static final int ERROR_PARAM = 0x83000101;

    private static final AtomicLong POINTERS = new AtomicLong(1);

    @Implementation
    protected void setExportClass() {
    }

    @Implementation
    protected void secRegLogcat() {
    }

    @Implementation
    protected int secInit(String jsonParam) {
        try {
            JSONObject option = new JSONObject(jsonParam);
            if (option.optString("secretId").isEmpty() || option.optString("secretKey").isEmpty()) {
                return ERROR_PARAM;
            }
        } catch (JSONException | NullPointerException e) {
            return ERROR_PARAM;
        }
        IoTExport.initWrap(jsonParam, POINTERS.getAndIncrement(), 0L);
        return 0;
    }

    @Implementation
    protected void pushTokenToNative(String token, int code, long pointer, long exData) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("desc", code == 0 ? "success" : "token error");
            result.put("atoken", token == null ? "" : token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        IoTExport.callbackTokenWrap(result.toString());
    }

    @Implementation
    protected String secGetToken() {
        String codeAndToken = IoTExport.getTokenWrap();
        return codeAndToken.substring(codeAndToken.indexOf(':') + 1);
    }

    @Implementation
    protected String getHardToken() {
        return digest("hard", Build.MANUFACTURER, Build.MODEL, Build.HARDWARE);
    }

    @Implementation
    protected String getIothwid() {
        return digest("hwid", Build.MANUFACTURER, Build.MODEL, Build.BOARD, Build.HARDWARE);
    }

    @Implementation
    protected String getIothwidDetail() {
        return "manufacturer=" + Build.MANUFACTURER + ";model=" + Build.MODEL + ";board=" + Build.BOARD
                + ";hardware=" + Build.HARDWARE;
    }

    /** No business terminal id is provisioned on this host. */
    @Implementation
    protected String getBizTid() {
        return "";
    }

    private static String digest(String... parts) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (String part : parts) {
                md5.update(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
                md5.update((byte) 0);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

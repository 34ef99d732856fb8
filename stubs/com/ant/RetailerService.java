// Stand-in for the terminal vendor's key-store system service "ant.RetailerService" (binder descriptor com.ant.RetailerService): it holds the device's barcode key and decodes the sealed offline barcodes the barcode server hands out.
package com.ant;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transactions (interface token com.ant.RetailerService): 11 answers status 0 and the key store's
 * version; 15 takes a length and the string command+name and answers a status, then the result's
 * length and bytes. Command "0103ff0f" opens a sealed barcode (the name, hex of AES with the
 * device key) to its plain text; "0300ff0f" answers the applet info. A barcode that does not open
 * answers status -1, an unknown command -22.
 */
public class RetailerService extends Binder {
    public static final String NAME = "ant.RetailerService";
    public static final String DESCRIPTOR = "com.ant.RetailerService";
    public static final int VERSION = 1;
    public static final RetailerService INSTANCE = new RetailerService();

    private final SecretKeySpec deviceKey;

    private RetailerService() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        deviceKey = new SecretKeySpec(key, "AES");
    }

    /** The barcode server's side: seals a barcode for this device's key store. */
    public String seal(String barcode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, deviceKey);
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(barcode.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] open(String sealed) throws GeneralSecurityException {
        byte[] data = new byte[sealed.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(sealed.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deviceKey);
        return cipher.doFinal(data);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        if (code == 11) {
            reply.writeInt(0);
            reply.writeInt(VERSION);
            return true;
        }
        if (code != 15) {
            return false;
        }
        data.readInt();
        String request = data.readString();
        String command = request.length() < 8 ? request : request.substring(0, 8);
        String name = request.substring(command.length());
        byte[] out;
        if ("0103ff0f".equals(command)) {
            try {
                out = open(name);
            } catch (RuntimeException | GeneralSecurityException e) {
                reply.writeInt(-1);
                return true;
            }
        } else if ("0300ff0f".equals(command)) {
            out = ("retailer key store " + VERSION).getBytes(StandardCharsets.UTF_8);
        } else {
            reply.writeInt(-22);
            return true;
        }
        reply.writeInt(0);
        reply.writeInt(out.length);
        reply.writeByteArray(out);
        return true;
    }

    /** The system service registry with the key store in it, as on the terminal. */
    @Implements(value = ServiceManager.class, isInAndroidSdk = false)
    public static class ShadowRetailerServiceManager extends ShadowServiceManager {
        @Implementation
        protected static IBinder getService(String name) {
            return NAME.equals(name) ? INSTANCE : ShadowServiceManager.getService(name);
        }

        @Implementation
        protected static IBinder checkService(String name) {
            return NAME.equals(name) ? INSTANCE : ShadowServiceManager.checkService(name);
        }
    }
}

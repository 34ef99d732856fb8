/*
 * Encrypts and decrypts whole files with AES in CTR mode under one 128-bit key. The key is
 * generated on first use and kept Base64-encoded in private SharedPreferences. encryptFile writes
 * a fresh random 16-byte IV followed by the ciphertext. decryptFile reads those 16 bytes back as
 * the IV and streams the rest through the cipher. Both log any exception, try to delete the
 * destination and return false.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alipay.xmedia.common.biz.log.Logger;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts downloaded files at rest: AES-CTR under this install's key, the IV first in the file. */
public class FileSecurityTool {
    private static final Logger logger = Logger.getLogger("FileSecurityTool");

    public static boolean encryptFile(Context context, String srcPath, String destPath, FileSecurityReport report) {
        try (InputStream in = new FileInputStream(srcPath); OutputStream file = new FileOutputStream(destPath)) {
            // A new random IV per file makes the same content encrypt to different bytes each
            // time, and CTR must not reuse an IV under one key.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            // The IV is written before the cipher stream wraps the file, so it stays plain at the
            // head where decryptFile reads it.
            file.write(iv);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(context), "AES"), new IvParameterSpec(iv));
            // Closing the CipherOutputStream finishes the cipher and closes the file stream, all
            // before true is returned.
            try (OutputStream out = new CipherOutputStream(file, cipher)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            logger.e(e, "encryptFile " + report);
            // Try-with-resources has already closed both streams here, so the destination is no
            // longer open when it is deleted.
            new File(destPath).delete();
            return false;
        }
    }

    /** Reverses encryptFile into destPath. */
    public static boolean decryptFile(Context context, String srcPath, String destPath) {
        try (InputStream file = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] iv = new byte[16];
            // A file shorter than 16 bytes cannot hold an IV, so it fails before any plaintext is
            // written; the empty destination is then deleted in the catch.
            if (file.read(iv) != iv.length) {
                throw new EOFException("no iv in " + srcPath);
            }
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(context), "AES"), new IvParameterSpec(iv));
            try (InputStream in = new CipherInputStream(file, cipher)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            logger.e(e, "decryptFile " + srcPath);
            new File(destPath).delete();
            return false;
        }
    }

    /**
     * Synchronized so two first-time callers cannot each generate and store a different key.
     * commit() writes synchronously, so the key is persisted before any file is encrypted with it.
     * If this preference is lost, a new key is made and every file encrypted earlier can no longer
     * be decrypted.
     */
    private static synchronized byte[] key(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("multimedia_file_security", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString("key", Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }

    /** What the encrypted file is, for the log: operation (0 encrypt), its url and business. */
    public static class FileSecurityReport {
        public int operationType;
        public String url;
        public String business;

        @Override
        public String toString() {
            return "FileSecurityReport{operationType=" + operationType + ", url='" + url + "', business='" + business + "'}";
        }
    }
}

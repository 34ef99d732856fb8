/*
 * Stores each tiny app's string values as AES-encrypted files, one file per key, at
 * RocketCache/<appId>/<key> under the app cache directory. setStorage checks the app folder's
 * total size, resolves the key file and writes the encrypted UTF-8 bytes; getStorage reads the
 * whole file back and decrypts it; removeStorage deletes the file. getAppIdKeyFile creates any
 * missing folders and rejects keys whose canonical path leaves the app folder. The public methods
 * report failure as false or null rather than throwing.
 */
package com.alipay.iot.framework.tiny.jsapi.storage;

import android.content.Context;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class StorageUtils {
    private static final String TAG = StorageUtils.class.getSimpleName();
    /**
     * The raw AES key bytes are taken from this string as UTF-8 for both directions, so changing
     * it makes every previously stored file undecryptable.
     */
    private static final String KEY = "abcdefghijklmnop";
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes, compared against the summed length of the files in one
     * app's folder.
     */
    private static final long MAX_SIZE = 3 * 1024 * 1024;

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static class AESUtil {
        public static synchronized byte[] encrypt(byte[] rawkey, byte[] clear, int offset, int len) {
            byte[] encByte = null;
            try {
                SecretKeySpec sKeySpec = new SecretKeySpec(rawkey, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // 1 is Cipher.ENCRYPT_MODE. Padding always adds 1 to 16 bytes, so 5 bytes of text
                // become 16 bytes and exactly 16 bytes become 32.
                cipher.init(1, sKeySpec);
                encByte = cipher.doFinal(clear, offset, len);
                return encByte;
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
            return encByte;
        }

        public static synchronized byte[] decrypt(byte[] rawkey, byte[] encrypted, int offset, int len) {
            byte[] decByte = null;
            try {
                SecretKeySpec sKeySpec = new SecretKeySpec(rawkey, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // 2 is Cipher.DECRYPT_MODE; input that is not a whole number of 16-byte blocks, or
                // that has bad padding, makes doFinal throw, which is logged and yields null.
                cipher.init(2, sKeySpec);
                decByte = cipher.doFinal(encrypted, offset, len);
                return decByte;
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
            return decByte;
        }
    }

    public static boolean setStorage(String appId, String key, String data) {
        // The limit is checked against the folder's current contents before writing, so a write is
        // refused only once the folder already exceeds 3,145,728 bytes; the write that crosses the
        // limit still succeeds, and while over it even overwriting an existing key is refused.
        if (getSize(appId) > MAX_SIZE) {
            return false;
        }
        File file = getAppIdKeyFile(appId, key);
        if (file == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            byte[] bytes = encrypt(data);
            if (bytes == null) {
                BioLog.e(TAG, "encrypt result is null");
                return false;
            }
            fileOutputStream.write(bytes, 0, bytes.length);
            return true;
        } catch (FileNotFoundException e) {
            BioLog.e(TAG, e);
        } catch (IOException e) {
            BioLog.e(TAG, e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // a failed write is reported as not stored
        return false;
    }

    public static String getStorage(String appId, String key) {
        File file = getAppIdKeyFile(appId, key);
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The file is read in 1024-byte chunks into a list of boxed bytes and then copied into
            // one array, because decrypt needs the whole ciphertext in a single doFinal.
            byte[] bytes = new byte[1024];
            int len = 0;
            List<Byte> byteList = new ArrayList<Byte>();
            while ((len = fileInputStream.read(bytes)) != -1) {
                for (int i = 0; i < len; i++) {
                    byteList.add(bytes[i]);
                }
            }
            byte[] byteArray = new byte[byteList.size()];
            for (int i = 0; i < byteList.size(); i++) {
                byteArray[i] = byteList.get(i);
            }
            // Ciphertext that fails to decrypt gives null, which the caller sees the same way as a
            // missing key.
            String data = decrypt(byteArray);
            if (data == null) {
                BioLog.e(TAG, "decrypt result is null");
                return null;
            }
            return data;
        } catch (FileNotFoundException e) {
            BioLog.e(TAG, e);
        } catch (IOException e) {
            BioLog.e(TAG, e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean removeStorage(String appId, String key) {
        File file = getAppIdKeyFile(appId, key);
        if (file == null) {
            return false;
        }
        // delete() returns false when the file does not exist, so removing an absent key reports
        // failure.
        return file.delete();
    }

    /**
     * Returns null when the application context is missing, a folder cannot be created, or the key
     * resolves outside the app folder; it creates the RocketCache and app folders as a side
     * effect, even for reads and removals.
     */
    private static File getAppIdKeyFile(String appId, String key) {
        Context context = ServiceManager.getInstance().getApplicationContext();
        if (context == null) {
            BioLog.e(TAG, "context is null");
        } else {
            File cacheDir = new File(context.getCacheDir(), "RocketCache");
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                BioLog.e(TAG, "mkdir rocket cache fail");
            } else {
                File appIdCacheDir = new File(cacheDir, appId);
                if (!appIdCacheDir.exists() && !appIdCacheDir.mkdirs()) {
                    BioLog.e(TAG, "mkdir rocket appId fail");
                } else {
                    File keyFile = new File(appIdCacheDir, key);
                    // A key such as "../otherApp/k" canonicalizes outside appIdCacheDir and is
                    // rejected here.
                    if (isInsideDir(appIdCacheDir, keyFile)) {
                        return keyFile;
                    }
                    BioLog.e(TAG, "key file outside appId dir");
                }
            }
        }
        return null;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator makes a sibling folder fail the prefix check; with appId
            // "app1", a key that resolves to "app10/k" fails it. A key such as "." that resolves
            // to the folder itself also fails, because its canonical path lacks the separator.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            BioLog.e(TAG, e);
            return false;
        }
    }

    private static byte[] encrypt(String data) {
        try {
            // Text is encoded as UTF-8 before encryption and decoded as UTF-8 after decryption, so
            // non-ASCII values round-trip.
            byte[] bytes = data.getBytes("UTF-8");
            byte[] encByte = AESUtil.encrypt(KEY.getBytes("UTF-8"), bytes, 0, bytes.length);
            return encByte;
        } catch (UnsupportedEncodingException e) {
            BioLog.e(TAG, e);
        }
        return null;
    }

    private static String decrypt(byte[] encrypt) {
        String data = null;
        try {
            byte[] dectByte = AESUtil.decrypt(KEY.getBytes("UTF-8"), encrypt, 0, encrypt.length);
            if (dectByte != null) {
                data = new String(dectByte, Charset.forName("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            BioLog.e(TAG, e);
        }
        return data;
    }

    /**
     * Sums only the direct entries of the app folder, without descending into subfolders; it
     * returns -1 when the context or the base folder is unavailable.
     */
    private static long getSize(String appId) {
        Context context = ServiceManager.getInstance().getApplicationContext();
        if (context == null) {
            BioLog.e(TAG, "context is null");
        } else {
            File cacheDir = new File(context.getCacheDir(), "RocketCache");
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                BioLog.e(TAG, "mkdir rocket cache fail");
            } else {
                long size = 0;
                // listFiles gives null when the app folder does not exist yet, so the first write
                // sees a size of 0.
                File[] files = new File(cacheDir, appId).listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += file.length();
                    }
                }
                return size;
            }
        }
        return -1;
    }
}

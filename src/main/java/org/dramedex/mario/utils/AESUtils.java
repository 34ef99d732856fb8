/*
 * Encrypts and decrypts with AES in CBC mode, padding the plaintext with zero bytes to whole
 * blocks itself because the cipher is set to NoPadding. The byte-array methods do the cipher work
 * and return null on any exception. The String methods wrap them with Base64, return the input
 * unchanged when data or key is empty, and strip the zero padding after decryption.
 */
package org.dramedex.mario.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AESUtils {
    private static final String TAG = AESUtils.class.getSimpleName();

    public static final String DEFAULT_KEY = "YOUR_AES_KEY_16B";

    private static final String IV_STRING = "example.demo.sdk";

    public static byte[] encrypt(byte[] data, String strKey) {
        byte[] result = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();//获取块的大小
            int length = data.length;//获取原文本长度
            // For example, 20 bytes with a 16-byte block give mode 4, so length becomes 20 + 12 =
            // 32 and the last 12 bytes stay zero.
            int mode = length % blockSize;//有效数据模块大小

            if (mode != 0) {
                length += blockSize - mode;//获取整块大小
            }
            byte[] dataBytes = new byte[length];
            System.arraycopy(data, 0, dataBytes, 0, data.length);//复制有效数据
            // The key string's bytes are the AES key, so their length must be a valid AES key size
            // such as 16. Otherwise init throws and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(strKey.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(IV_STRING.getBytes());//填充向量
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            result = cipher.doFinal(dataBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] desEncrypt(byte[] data, String strKey) {
        byte[] result = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            //写填充对象及填充向量
            SecretKeySpec keySpec = new SecretKeySpec(strKey.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(IV_STRING.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // Data whose length is not a whole number of blocks makes doFinal throw, and the
            // method returns null.
            result = cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encrypt(String data, String key) {
        String encryptData = data;
        try {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
                byte[] dataBytes = data.getBytes();
                byte[] result = encrypt(dataBytes, key);
                encryptData = Base64.encodeToString(result, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            encryptData = null;
        }
        return encryptData;
    }

    public static String desEncrypt(String data, String key) {
        String desEncryptData = data;
        try {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
                byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
                byte[] result = desEncrypt(dataBytes, key);
                int end = result.length;
                // Walks back over the trailing zeros that encrypt added. For example, a 32-byte
                // result holding 20 bytes of text and 12 zeros ends with end at 20.
                while (end > 0 && result[end - 1] == 0) {
                    end--;
                }
                desEncryptData = new String(result, 0, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
            desEncryptData = null;
        }
        return desEncryptData;
    }

}

/*
 * Provides AES/CBC/PKCS5Padding encryption and decryption with a 32-byte key over files, byte
 * arrays and strings. Every public operation first builds a Cipher through the private
 * initAESCipher. That method takes the key as Base64 text for the file and byte-array methods and
 * as raw string bytes for encryptStr and decryptStr, so one key string can't serve both groups.
 * Encryption streams data in BUFFER_SIZE chunks through CipherInputStream, and file decryption
 * streams through CipherOutputStream. The string methods call doFinal once and Base64 the result.
 * Failures are logged and reported as false or null, except in decryptFile, which throws
 * DecryptException.
 */
package com.alipay.xmedia.common.biz.utils;

import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类，封装数据加、解密处理，支持文件加、解密（提供字节、字符串对称加、解密实现）
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AESUtils {
    private static final String TAG = "AESUtils";
    private static final Logger mLogger = Logger.getLogger(TAG);
    /**
     * Chunk size for each streamed read; it changes only how many bytes each read or write moves,
     * not the output.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Expects Base64 text that decodes to 32 bytes, e.g. a 44-character Base64 string; returns
     * null when the key is rejected.
     */
    public static Cipher initAESCipher(String key, int mode) {
        return initAESCipher(key, mode, true);
    }

    /**
     * Uses the string's own bytes in the platform default charset, so the key must be exactly 32
     * bytes, such as 32 ASCII characters; a Base64 key passed here would fail the length check.
     */
    public static Cipher initAESCipherBytes(String key, int mode) {
        return initAESCipher(key, mode, false);
    }

    /**
     * Shared builder for both overloads; a checked setup exception is logged instead of thrown,
     * and the caller gets back whatever cipher holds at that point.
     */
    private static Cipher initAESCipher(String key, int mode, boolean needDecodeKey) {
        Cipher cipher = null;
        try {
            //解析字符串key
            byte[] encryptKey = null;
            if (needDecodeKey) {
                encryptKey = Base64.decode(key, Base64.DEFAULT);
            } else {
                encryptKey = key.getBytes();
            }

            //校验长度
            if (encryptKey == null || encryptKey.length != 32) {
                // Only a 32-byte key (AES-256) passes; any other length returns null before a
                // Cipher is created.
                mLogger.e("encryptKey,length=" + ((encryptKey == null) ? 0 : encryptKey.length));
                return cipher;
            }

            byte[] keyBytes = new byte[32];
            System.arraycopy(encryptKey, 0, keyBytes, 0, encryptKey.length);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            //添加AES/CBC/PKCS5Padding填充方式
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            //初始化AES
            byte[] iv = new byte[cipher.getBlockSize()];//获取当前cipher要求的向量长度
            // The IV is a newly allocated array of the cipher's block length (16 bytes for AES),
            // so it is zero-filled and identical on the encrypt and decrypt sides, and no IV is
            // stored with the ciphertext.
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            // mode is the Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE chosen by the calling method.
            cipher.init(mode, keySpec, ivParams);

        } catch (NoSuchAlgorithmException nsae) {
            mLogger.e("NoSuchAlgorithmException");
        } catch (NoSuchPaddingException hmm) {
            mLogger.e("NoSuchPaddingException");
        } catch (InvalidKeyException ike) {
            mLogger.e("InvalidKeyException");
        } catch (InvalidAlgorithmParameterException iape) {
            mLogger.e("InvalidAlgorithmParameterException");
        }

        return cipher;
    }

    /***
     * 对文件数据进行加密
     * @param srcPath 原始文件路径
     * @param desPath 加密后文件路径
     */
    public static boolean encryptFile(String key, String srcPath, String desPath) {
        // Encrypts the file at srcPath with the Base64 key and writes the ciphertext to desPath;
        // it returns true only when the whole stream was copied without an exception.
        long beginTime = System.currentTimeMillis();
        boolean success = false;
        InputStream in = null;
        OutputStream out = null;
        CipherInputStream cipherInputStream = null;
        try {
            in = new FileInputStream(srcPath);
            File des = new File(desPath);
            // The destination is created or truncated before the key is checked, so a failed call
            // can still leave an empty or partial file at desPath.
            out = new FileOutputStream(des);
            //初始化AES
            Cipher cipher = initAESCipher(key, Cipher.ENCRYPT_MODE);
            cipherInputStream = new CipherInputStream(in, cipher);
            byte[] cache = new byte[BUFFER_SIZE];
            int nRead = 0;
            // CipherInputStream returns ciphertext as it reads plaintext and appends PKCS5 padding
            // at end of input, so the output length is (n / 16 + 1) * 16: a 20-byte file becomes
            // 32 bytes, and a 32-byte file becomes 48.
            while ((nRead = cipherInputStream.read(cache)) != -1) {
                out.write(cache, 0, nRead);
                out.flush();
            }
            success = true;
        } catch (FileNotFoundException e) {
            mLogger.e("FileNotFoundException.e=" + e.getMessage());
            // Returning from a catch skips the cost-time log below, but the finally block still
            // closes all three streams.
            return false;
        } catch (Throwable e) {
            mLogger.e("Throwable.e=" + e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    mLogger.e("IOException.e=" + e.getMessage());
                }
            }

            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    mLogger.e("IOException.e=" + e.getMessage());
                }
            }

            if (cipherInputStream != null) {
                try {
                    cipherInputStream.close();//会调用CipherInputStream实例化时传入的InputStream的close方法
                } catch (IOException e) {
                    mLogger.e("IOException.e=" + e.getMessage());
                }
            }
        }

        long endTime = System.currentTimeMillis();
        mLogger.i("encryptFile cost time=" + (endTime - beginTime));
        return success;
    }

    /**
     * 对数组进行加密
     *
     * @param src     原始数据
     * @param desPath 加密后文件路径
     */
    public static boolean encryptFile(String key, byte[] src, String desPath) {
        // Same flow as the path-based overload, but the plaintext comes from memory, and
        // IOUtils.closeQuietly replaces the explicit close-and-log blocks.
        long beginTime = System.currentTimeMillis();
        boolean success = false;
        InputStream in = null;
        OutputStream out = null;
        CipherInputStream cipherInputStream = null;
        try {
            in = new ByteArrayInputStream(src);
            File des = new File(desPath);
            out = new FileOutputStream(des);
            //初始化AES
            Cipher cipher = initAESCipher(key, Cipher.ENCRYPT_MODE);
            cipherInputStream = new CipherInputStream(in, cipher);
            byte[] cache = new byte[BUFFER_SIZE];
            int nRead = 0;
            while ((nRead = cipherInputStream.read(cache)) != -1) {
                out.write(cache, 0, nRead);
                out.flush();
            }
            success = true;
        } catch (FileNotFoundException e) {
            mLogger.e("FileNotFoundException.e=" + e.getMessage());
            return false;
        } catch (Throwable e) {
            mLogger.e("Throwable.e=" + e.getMessage());
            return false;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(cipherInputStream);
        }

        long endTime = System.currentTimeMillis();
        mLogger.i("encryptFile cost time=" + (endTime - beginTime));
        return success;

    }

    /**
     * 加密字节数组数据
     *
     * @param src 原始数据
     * @return 加密数据
     */
    public static byte[] encryptData(String key, byte[] src) {
        // Encrypts entirely in memory with the Base64 key and returns the ciphertext, or null when
        // any step throws; for example, a 100-byte input yields 112 bytes.
        long beginTime = System.currentTimeMillis();
        byte[] encrypyData = null;
        CipherInputStream cipherInputStream = null;
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            //初始化AES
            in = new ByteArrayInputStream(src);
            out = new ByteArrayOutputStream();

            Cipher cipher = initAESCipher(key, Cipher.ENCRYPT_MODE);
            cipherInputStream = new CipherInputStream(in, cipher);
            byte[] cache = new byte[BUFFER_SIZE];
            int nRead = 0;
            while ((nRead = cipherInputStream.read(cache)) != -1) {
                out.write(cache, 0, nRead);
                out.flush();
            }

            // Read only after the loop hits end of stream, which is when the final padded block
            // has been emitted.
            encrypyData = out.toByteArray();

        } catch (FileNotFoundException e) {
            mLogger.e("FileNotFoundException.e=" + e.getMessage());
            return encrypyData;
        } catch (Throwable e) {
            mLogger.e("Throwable.e=" + e.getMessage());
            return encrypyData;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(cipherInputStream);
        }

        long endTime = System.currentTimeMillis();
        mLogger.i("encryptData cost time=" + (endTime - beginTime));

        return encrypyData;

    }


    /**
     * 解密文件
     *
     * @param file 文件
     * @return 解密数据
     * @throws DecryptException 解密失败时抛出
     */

    public static byte[] decryptFile(String key, File file) throws DecryptException {
        // Decrypts the whole file into memory with the Base64 key. Unlike the other methods, it
        // reports any failure, such as a padding error from a wrong key, by throwing
        // DecryptException instead of returning null.
        long beginTime = System.currentTimeMillis();
        byte[] decryptData = null;
        CipherOutputStream cipherOutputStream = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            Cipher cipher = initAESCipher(key, Cipher.DECRYPT_MODE);
            in = new FileInputStream(file);
            // Presized to the file length because removing the padding makes the plaintext shorter
            // than the ciphertext: a 48-byte file decrypts to between 32 and 47 bytes.
            out = new ByteArrayOutputStream((int) file.length());
            cipherOutputStream = new CipherOutputStream(out, cipher);
            byte[] buffer = new byte[BUFFER_SIZE];
            int nRead = 0;
            // Ciphertext read from the file is written into the cipher stream, which passes the
            // plaintext on into out.
            while ((nRead = in.read(buffer)) != -1) {
                cipherOutputStream.write(buffer, 0, nRead);
            }
            cipherOutputStream.flush();//不执行close会导致最后的byte出不来
            cipherOutputStream.close();//输出最后的数据，并关闭传入的输出流
            cipherOutputStream = null;//已关闭，finally中不再处理
            decryptData = out.toByteArray();
        } catch (Throwable e) {
            mLogger.e("Throwable.e=" + e.getMessage());
            // Thrown after logging; the finally block still closes the input and output streams.
            throw new DecryptException();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    mLogger.e("IOException.e=" + e.getMessage());
                }
            }

            // Non-null here only when the try failed before reaching its own close.
            if (cipherOutputStream != null) {
                try {
                    cipherOutputStream.flush();
                    cipherOutputStream.close();
                } catch (IOException e) {
                    mLogger.e("IOException.e=" + e.getMessage());
                }
            }

            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    mLogger.e("IOException.e=" + e.getMessage());
                }
            }
        }

        long endTime = System.currentTimeMillis();
        mLogger.d("decryptFile.cost time=" + (endTime - beginTime));

        return decryptData;
    }

    /**
     * 对数据进行加密
     *
     * @param raw 原始数据
     * @return 加密数据
     */
    public static String encryptStr(String key, String raw) {
        // Encrypts the string's default-charset bytes with the raw-byte key in a single doFinal
        // and returns Base64 text, or null on any failure.
        String encrypyedData = null;
        try {
            Cipher cipher = initAESCipherBytes(key, Cipher.ENCRYPT_MODE);
            byte[] doFinal = cipher.doFinal(raw.getBytes());
            // With Base64.DEFAULT, Android wraps lines at 76 characters and adds a trailing
            // newline. A 5-character ASCII string pads to one 16-byte block, which becomes 24
            // Base64 characters plus that newline.
            String result = Base64.encodeToString(doFinal, Base64.DEFAULT);
            encrypyedData = result;
        } catch (Throwable e) {
            Logger.E(TAG, "Throwable.e=" + e.getMessage());
        }

        return encrypyedData;
    }

    /**
     * 字符串解密
     *
     * @param raw 待解密的字符串
     * @return 解密数据
     */
    public static String decryptStr(String key, String raw) {
        // Reverses encryptStr: Base64-decodes, decrypts with the raw-byte key and rebuilds the
        // string in the default charset. Any failure, including malformed Base64 or a padding
        // error, yields null.
        String decryptData = null;
        try {
            byte[] b = Base64.decode(raw.getBytes(), Base64.DEFAULT);
            Cipher cipher = initAESCipherBytes(key, Cipher.DECRYPT_MODE);
            byte[] decrypted = cipher.doFinal(b);
            decryptData = new String(decrypted);
        } catch (Throwable e) {
            Logger.E(TAG, "decrypt fail.e=" + e.getMessage());
        }

        return decryptData;
    }

    /**
     * Thrown by decryptFile with no message or cause, so the underlying reason appears only in the
     * log.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    public static class DecryptException extends Exception {
    }
}

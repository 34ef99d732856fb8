/*
 * Provides file helpers: a channel-based copy, a recursive delete, an MD5 hex digest of a file's
 * contents, and a tolerant close. getFileMd5 opens the stream, computeMd5 digests it and
 * closeQuietly closes it. copyFile logs through AndFixLog, removes the destination on failure, and
 * rethrows through sneakyThrow, so callers can receive an IOException that this method never
 * declares.
 */
package com.alipay.euler.andfix.util;

import android.os.Build;

import com.alipay.euler.andfix.log.AndFixLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class FileUtil2 {
	/**
	 * Creates dest if it is missing and copies src from position 0 for its full size in one
	 * transferTo call. An IOException is rethrown unchanged, while any other Throwable is wrapped
	 * in an IOException that names both absolute paths.
	 */
	public static void copyFile(File src, File dest) {
		FileChannel srcchannel = null;
		FileChannel dstchannel = null;
		try {
			try {
				if (!dest.exists()) {
					dest.createNewFile();
				}
				srcchannel = new FileInputStream(src).getChannel();
				dstchannel = new FileOutputStream(dest).getChannel();
				srcchannel.transferTo(0, srcchannel.size(), dstchannel);

	            AndFixLog.info("FileUtil","copyFile(src=" + src + ", dest=" + dest + ")");
			} catch (IOException e) {
				// Removes the partly written destination, so a failed copy does not leave a file
				// behind.
				dest.delete();
	            AndFixLog.error("FileUtil",e);
				throw e;
			} catch (Throwable e) {
				dest.delete();
	            AndFixLog.error("FileUtil",e);
				throw new IOException("Failed to copy file[src=" + src.getAbsolutePath() + ", dest="
						+ dest.getAbsolutePath() + "]", e);
			} finally {
				// Both channels are closed even on failure. An exception from close also reaches
				// the outer catch and is rethrown.
				if (srcchannel != null) {
					srcchannel.close();
				}
				if (dstchannel != null) {
					dstchannel.close();
				}
			}
		} catch (Throwable t) {
			// With the type argument RuntimeException, the compiler treats the rethrow as
			// unchecked, but the object thrown is t itself.
			throw FileUtil2.<RuntimeException>sneakyThrow(t);
		}
	}

    /**
     * A missing file counts as success. A directory's children are deleted depth-first before the
     * directory itself. Only the final delete decides the result, so a child that could not be
     * removed leaves the directory in place and returns false.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteFile(f);
                }
            }
            return file.delete();
        }
    }

    /**
     * 获取指定文件的md5值
     */
    public static String getFileMd5(File file) {
        // Stays null when file is null or missing, or when opening or reading the file fails.
        String md5 = null;
        if (file != null && file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                md5 = computeMd5(is);
            } catch (Throwable t) {
            } finally {
                FileUtil2.closeQuietly(is);
            }
        }
        return md5;
    }

    private static String computeMd5(InputStream inputStream) {
        String md5 = null;
        if (inputStream != null) {
            try {
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                MessageDigest md = MessageDigest.getInstance("MD5");
                StringBuilder hexValue = new StringBuilder(32);
                // The file is read in 100 KB chunks, so a large file is never held in memory at
                // once.
                byte[] buffer = new byte[100 * 1024];
                int readLen;
                while((readLen = bis.read(buffer)) != -1) {
                    md.update(buffer, 0, readLen);
                }
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; ++i) {
                    // Adding 0x100 moves each byte into the range 0x100 to 0x1FF, so toString
                    // always gives three hex digits and substring(1) keeps two of them, including
                    // a leading zero. For example, byte 0x0A gives 10+256=266, which becomes "10a"
                    // and then "0a". The 16 digest bytes give 32 characters.
                    hexValue.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
                }
                md5 = hexValue.toString();
            } catch (Throwable e) {
            }
        }
        // Any failure while reading or digesting is swallowed and returns null.
        return md5;
    }

    /**
     * Accepts a Closeable, or an AutoCloseable only on API 19 and up, or a ZipFile. Null is
     * ignored and exceptions from close are swallowed, but any other type throws
     * IllegalArgumentException.
     */
    public static void closeQuietly(Object closeable) {
        if (closeable != null) {
            if (closeable instanceof Closeable) {
                try {
                    ((Closeable) closeable).close();
                } catch (Throwable ignore) {
                }
            } else if ( Build.VERSION.SDK_INT >= 19 && closeable instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) closeable).close();
                } catch (Throwable ignore) {
                }
            } else if (closeable instanceof ZipFile) {
                try {
                    ((ZipFile) closeable).close();
                } catch (Throwable ignore) {
                }
            } else {
                throw new IllegalArgumentException("obj: " + closeable + " cannot be closed.");
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing checks it at runtime and the original throwable
        // propagates as is.
        throw (T) thrown;
    }
}

package com.alipay.dexpatch.compat;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility class used to operate files.
 * 
 * 
 */
@MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-framework-cloudfix")
public class FileUtil {
    
    /**
     * Read String fully from the specified file.
     * 
     * @param file destination file
     * @return String
     * @throws IOException
     */
    public static String readFileStringFully(File file) throws IOException {
        byte[] buf = readFileByteFully(file);
        if (null == buf) {
            return null;
        } else {
            String ret = null;
            try {
                // Decoded with the platform default charset while writeFile encodes UTF-8; on
                // Android the default charset is UTF-8, so the two agree.
                ret = new String(buf);
            } catch (Throwable e) {
                throw new IOException(e);
            }
            return ret;
        }
    }

    
    /**
     * fully read the specified file to a byte array.
     * 
     * @param file the specified file from which the bytes are read.
     * @return bytes array or null if the file is not an existing regular file.
     * @throws IOException if reading failed.
     */
    private static byte[] readFileByteFully(File file) throws IOException {
        byte[] buf = null;
        
        if (null == file) {
            return buf;
        }

        FileInputStream in = null;
        try {
            // A null file, a missing file or a directory gives null, while an existing empty file
            // gives an empty array. readFileStringFully turns these into null and "".
            if (!file.isDirectory() && file.isFile() && file.exists()) {
                if (file.length() == 0) {
                    return new byte[0];
                }

                int count = 0;
                in = new FileInputStream(file);
                // available() is only an estimate, so the buffer grows whenever more bytes are
                // reported than it has room for. Example: a full 10-byte buffer with 5 more
                // available becomes a 15-byte buffer.
                buf = new byte[in.available()];
                while (true) {
                    int ret = in.read(buf, count, buf.length - count);
                    // A read of 0 or -1 ends the loop. With a full buffer and nothing more
                    // reported available, the read asks for 0 bytes and returns 0.
                    if (ret <= 0) {
                        break;
                    }
                    count += ret;
                    int avail = in.available();
                    if (avail > buf.length - count) {
                        byte[] buf2 = new byte[count + avail];
                        System.arraycopy(buf, 0, buf2, 0, count);
                        buf = buf2;
                    }
                }
            }
        } catch (Throwable e) {
            // Every failure, runtime ones included, reaches the caller as an IOException.
            throw new IOException(e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
        }

        return buf;
    }

    /**
     * write string to a file.
     * 
     * @param file destination file
     * @param str String to write
     * @param isApped indicating whether write the string to the end of the file.
     * @throws IOException
     */
    public static void writeFile(File file, String str, boolean isApped) throws IOException {
        byte[] buf = null;
        try {
            buf = str.getBytes("UTF-8");
        } catch (Throwable e) {
            throw new IOException(e);
        }
        writeFile(file, buf, isApped);
    }

    /**
     * write bytes array to a file.
     * 
     * @param file destination file
     * @param bytes bytes array to write
     * @param isApped indicating whether write the string to the end of the file.
     * @throws IOException
     */
    private static void writeFile(File file, byte[] bytes, boolean isApped) throws IOException {
        OutputStream out = null;
        try {
            // Missing parent directories are created. A null file, or one without a parent, fails
            // here and is reported as an IOException.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // With isApped false, the file is truncated before writing.
            out = new FileOutputStream(file, isApped);
            out.write(bytes);
            out.flush();
        } catch (Throwable e) {
            throw new IOException(e);
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (Throwable e) {
                }
            }
        }
    }
    
}

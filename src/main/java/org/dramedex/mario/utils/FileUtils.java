/*
 * Static helpers move bytes between memory, files, app assets and NIO buffers, and share no state.
 * Most of them catch their own exceptions and print the stack trace instead of throwing.
 * saveByteBuffer is the one synchronized method, so concurrent calls to it run one at a time.
 */
package org.dramedex.mario.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FileUtils {

    /**
     * Copies every byte from index 0 up to the limit, whatever the current position: a buffer with
     * limit 10 and position 4 yields 10 bytes. A null buffer gives null, and the buffer's position
     * ends at its limit.
     */
    public static byte[] copyData(ByteBuffer bb){
        byte[] bytes = null;

        if (bb != null){
            bytes = new byte[bb.limit()];
            bb.rewind();
            bb.get(bytes);
        }

        return bytes;
    }

    /**
     * Writes buf to dirPath/fileName, creating missing directories first. A slash is appended only
     * when absent, so "/sdcard/out" and "/sdcard/out/" with "a.bin" both give "/sdcard/out/a.bin".
     * Failures are printed and the method returns normally either way.
     */
    public static void byte2File(byte[] buf, String dirPath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {//判断文件目录是否存在
                dir.mkdirs();
            }

            String suffix = "/";
            dirPath = dirPath.endsWith(suffix) ? dirPath : (dirPath + suffix);

            file = new File(dirPath + fileName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads a whole file into memory in 1024-byte chunks until read returns -1. Returns null if
     * the file is missing or any read fails; the FileNotFoundException is thrown only to reach the
     * shared catch block.
     */
    public static byte[] file2Byte(String fileName) {

        byte[] buffer = null;
        ByteArrayOutputStream bos = null;
        BufferedInputStream bis = null;

        try {
            File file = new File(fileName);
            if (!file.exists()) {
                throw new FileNotFoundException("file not exists");
            }
            bos = new ByteArrayOutputStream((int) file.length());
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytesRead = 0;
            byte[] buf = new byte[1024];
            while (-1 != (bytesRead = bis.read(buf, 0, buf.length))) {
                bos.write(buf, 0, bytesRead);
            }
            buffer = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Sizes the array by available() and fills it with one read call; returns null if the asset
     * cannot be opened.
     */
    public static byte[] readFileFromAssets(Context context, String fileName) {

        AssetManager am = context.getAssets();
        byte[] buffer = null;
        try {
            InputStream is = am.open(fileName);

            int length = is.available();
            Log.d("readFileFromAssets", "length:" + length);
            buffer = new byte[length];

            is.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Writes the buffer to filePath/filename.raw, creating the directory if needed, and returns
     * its absolute path. A null buffer returns the text "error bytes==null" instead of a path, and
     * any exception returns null.
     */
    public synchronized static String saveByteBuffer(String filePath, String filename , ByteBuffer bb) {

        FileOutputStream fos = null;
        FileChannel fc = null;
        File receivedFile = null;

        try {
            if (bb == null)
                return "error bytes==null";

            // make directory
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String newFileName = filename + ".raw";

            receivedFile = new File(dir, newFileName);

            fos = new FileOutputStream(receivedFile);
            fc = fos.getChannel();
            // Writing a duplicate moves only the copy's position, so the caller's buffer keeps its
            // position and limit; the bytes written run from that position to the limit.
            fc.write(bb.duplicate());
            fos.close();
            fc.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return receivedFile.getAbsolutePath();
    }
}

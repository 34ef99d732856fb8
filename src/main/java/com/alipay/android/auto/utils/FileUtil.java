/*
 * Reads files into byte arrays or strings, writes byte arrays or text to files, deletes a file
 * tree depth-first and copies a directory tree. toByteArray, save and saveContent are static
 * synchronized, so they share the class lock and never overlap with each other; the other methods
 * take no lock. Most failures are logged rather than thrown: toByteArray rethrows, readContent
 * returns whatever it read so far, and readBinary returns an empty array when the bytes read
 * differ from the file length.
 */
package com.alipay.android.auto.utils;

import android.util.Log;

import com.alipay.android.auto.automation.AutomationUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {

    /**
     * Throws FileNotFoundException up front for a missing path; otherwise copies the file in
     * 1024-byte chunks into a stream presized to the file length, so a 3000-byte file takes reads
     * of 1024, 1024 and 952 before read returns -1.
     */
    public static synchronized byte[] toByteArray(String filePath) throws IOException {
        File f = new File(filePath);
        if (!f.exists()) {
            throw new FileNotFoundException(filePath);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int)f.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            // Logs and rethrows, so callers still see the failure; the finally block closes both
            // streams on success and on failure.
            Log.e(HttpUtils.TAG, "toByteArray: ", e);
            throw e;
        } finally {
            Utils.closeQuitely(in);
            Utils.closeQuitely(bos);
        }
    }

    /**
     * 保存数据
     */
    public static synchronized boolean save(File file, byte[] data) {
        // Returns true only when the whole array was written and flushed; a null file or null data
        // skips all work and returns false.
        boolean result = false;
        if (file != null && data != null) {
            // An existing file is deleted and a missing one created before the write, but
            // FileOutputStream below creates or truncates the file anyway, so a failed
            // createNewFile is only logged.
            if (file.exists()) {
                file.delete();
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e(HttpUtils.TAG, "save: ", e);
                }
            }
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                bufferedOutputStream.write(data);
                bufferedOutputStream.flush();
                result = true;
            } catch (IOException e) {
                Log.e(HttpUtils.TAG, "IOException: ", e);
            } finally {
                Utils.closeQuitely(bufferedOutputStream);
                Utils.closeQuitely(fileOutputStream);
            }
        }
        return result;
    }

    public static synchronized void saveContent(File file, String content, boolean append) {
        if (file == null && content == null) {
            throw new RuntimeException("content must not be null");
        }
        // Creates missing parent directories and then the file before opening the writer; write
        // errors are logged, not thrown.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                Log.e(HttpUtils.TAG, "saveContent: ", e);
            }
        }

        BufferedWriter bufferedWriter = null;
        try {
            // append true adds content after the existing bytes, false truncates first; text is
            // encoded with the platform default charset.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (Exception e) {
            Log.e(HttpUtils.TAG, "saveContent: ", e);
        } finally {
            AutomationUtils.closeQuietly(bufferedWriter);
        }
    }

    /**
     * Joins lines with no separator, since readLine strips line terminators: a file holding "a\nb"
     * returns "ab". On an exception the text read so far is returned, or an empty string if the
     * file could not be opened.
     */
    public static String readContent(File file) {
        StringBuilder contentBuilder = new StringBuilder();

        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                contentBuilder.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AutomationUtils.closeQuietly(bufferedReader);
        }

        return contentBuilder.toString();
    }

    /**
     * Reads the whole file like toByteArray but with no lock and no thrown exceptions; the size
     * check below turns a partial read, or a file whose length changed during the read, into an
     * empty array.
     */
    public static byte[] readBinary(File file) {
        int fileSize = (int) file.length();

        ByteArrayOutputStream bos = new ByteArrayOutputStream(fileSize);
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e(HttpUtils.TAG, "readBinary error", e);
        } catch (Exception e) {
            Log.e(HttpUtils.TAG, "readBinary error", e);
        } finally {
            AutomationUtils.closeQuietly(in);
        }

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns its contents
        // afterwards.
        AutomationUtils.closeQuietly(bos);

        byte[] bytes = bos.toByteArray();
        // Example: a 2048-byte file whose read fails after 1024 bytes gives 1024 != 2048 and
        // returns new byte[0]; a missing file has length 0 and reads nothing, so it also yields an
        // empty array.
        if (bytes.length != fileSize) {
            Log.e(HttpUtils.TAG, "byte[] size not same as file.length, return empty byte[]");
            return new byte[0];
        }
        return bytes;
    }

    /**
     * Deletes children first so each directory is empty when its own delete runs; delete results
     * are ignored, so a child that cannot be removed leaves its parents in place. Null, or a path
     * that is neither file nor directory, does nothing.
     */
    public static void recursionDeleteFile(File file){
        if (file == null) {
            return;
        }
        // 如果是文件直接删除
        if (file.isFile()) {
            file.delete();
            return;
        }
        // 如果是目录
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // 空目录直接删除
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            // 递归删除目录中的子文件
            for (File childFile : childFiles) {
                recursionDeleteFile(childFile);
            }
            // 目录此时为空，可以删除
            file.delete();
        }
    }

    /**
     * Mirrors sourcePath into newPath: each directory child recurses with both paths extended by
     * the child's name, and a regular file is copied through a 512 KB buffer. Open, read and write
     * errors propagate as IOException.
     */
    public static void copyDirectory(String sourcePath, String newPath) throws IOException {
        File file = new File(sourcePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                //递归复制文件夹
                String sourceDir = sourcePath + File.separator + files[i].getName();
                String newDir = newPath + File.separator + files[i].getName();
                // newPath is created on each child's pass; mkdir makes a single level, so
                // newPath's parent must already exist.
                File dir = new File(newPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                copyDirectory(sourceDir, newDir);
            }
        } else {
            if (file.isFile()) {
                BufferedInputStream inBuff = null;
                BufferedOutputStream outBuff = null;
                //打开文件
                inBuff = new BufferedInputStream(new FileInputStream(sourcePath));
                //打开目标文件的输出流
                outBuff = new BufferedOutputStream(new FileOutputStream(newPath));
                //写入到目标文件
                byte[] b = new byte[1024 * 512];//512K的缓冲
                int len = 0;
                while ((len = inBuff.read(b)) != -1) {
                    outBuff.write(b, 0, len);
                }
                outBuff.flush();
                //关闭流
                AutomationUtils.closeQuietly(inBuff);
                AutomationUtils.closeQuietly(outBuff);
            } else {
                System.out.println("请输入正确的文件名或路径名");
            }
        }
    }

}

/*
 * Static helpers for local file work: creating folders, deleting and measuring directory trees,
 * listing files recursively, unpacking a zip archive into a folder and reading a file into a
 * String. The methods keep no state. deleteDir, getDirSize and getFiles each recurse through
 * subfolders, and getFileSortByLastModified builds on getFiles. Empty paths give 0, an empty list
 * or no action, and I/O errors are printed and turned into false or null.
 */
package com.alipay.iot.common.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class FileHelper {
    /**
     * Substrings that make unpackZip skip an entry: a parent-directory step, a backslash and a
     * percent sign.
     */
    public static final String FILE_PATH_ENTRY_BACK = "..";
    public static final String FILE_PATH_ENTRY_SEPARATOR1 = "\\";
    public static final String FILE_PATH_ENTRY_SEPARATOR2 = "%";

    public static void tryMakeFolder(final File rootpath, final String foldername) {
        if (rootpath == null || TextUtils.isEmpty(foldername)) {
            return;
        }
        tryMakeFolder(new File(rootpath, foldername));
    }

    public static void tryMakeFolder(final String targetPath) {
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        tryMakeFolder(new File(targetPath));
    }

    /**
     * Creates the folder and any missing parents. An existing path, even a regular file, is left
     * as is, and the mkdirs result is ignored, so callers cannot tell whether creation failed.
     */
    public static void tryMakeFolder(final File targetPath) {
        if (targetPath == null || targetPath.exists()) {
            return;
        }

        targetPath.mkdirs();
    }

    /**
     * Depth-first: each child is deleted before the folder itself, since File.delete removes only
     * an empty directory. A plain file or missing path goes straight to one delete call, whose
     * result is not checked.
     */
    public static void deleteDir(String path) {
        if (TextUtils.isEmpty(path))
            return;
        File deleteParent = new File(path);
        if (deleteParent.isDirectory()) { // 目录
            String[] files = deleteParent.list();
            if (files != null)
                for (int i = 0; i < files.length; i++)
                    deleteDir(path + "/" + files[i]);
        }
        deleteParent.delete();
    }

    /**
     * File.length gives 0 for a path that does not exist, so a missing file and an empty one look
     * the same.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        } else {
            return new File(path).length();
        }
    }

    /**
     * Sums the byte lengths of the regular files below path, recursing into subfolders; folders
     * add nothing themselves. Example: files of 10 and 20 bytes plus a subfolder holding 5 bytes
     * give 35.
     */
    public static long getDirSize(String path) {
        long length = 0;

        if (TextUtils.isEmpty(path)) {
            return length;
        }

        File dir = new File(path);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        length = length + getDirSize(child.getAbsolutePath());
                    }
                }
            } else {
                length = dir.length();
            }
        }

        return length;
    }

    /**
     * Appends the regular files under path, depth-first in listing order, to files and returns
     * that same list. The recursive calls share it, and a null list is replaced by a new one. An
     * empty path returns a new empty list and ignores the one passed in.
     */
    public static List<File> getFiles(String path, List<File> files) {
        if (TextUtils.isEmpty(path)) {
            files = new ArrayList<File>();
        } else {
            files = (files == null ? new ArrayList<File>() : files);

            File file = new File(path);
            if (file.isDirectory()) {
                File[] cFiles = file.listFiles();

                for (File child : cFiles) {
                    if (child.isDirectory()) {
                        getFiles(child.getAbsolutePath(), files);
                    } else {
                        files.add(child);
                    }
                }
            }
        }

        return files;
    }

    public static List<File> getFileSortByLastModified(String path) {// 时间降序
        List<File> ret = getFiles(path, new ArrayList<File>());
        if (ret != null && ret.size() > 0) {
            Collections.sort(ret, new Comparator<File>() {
                @Override
                public final int compare(File f1, File f2) {
                    // Newest first: if f1 was modified at 100 and f2 at 200, this returns 1, so f1
                    // sorts after f2.
                    return f1.lastModified() < f2.lastModified() ? 1 : (f1.lastModified() == f2.lastModified() ? 0 : -1);
                }
            });
        }

        return ret;
    }

    /**
     * Extracts each accepted entry of sourcefile under targetPath. It returns false only when an
     * IOException is thrown; skipped entries do not change the result.
     */
    public static boolean unpackZip(String sourcefile, String targetPath) {
        boolean result = true;

        FileInputStream is;
        ZipInputStream zis;
        try {
            String filename;
            is = new FileInputStream(sourcefile);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            // Entry data is copied in 1 KB chunks until read returns -1 at the end of the current
            // entry.
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();

                // 跳过路径中含 ..、\ 或 % 的条目，防止解压到目标目录之外
                if (TextUtils.isEmpty(filename) || filename.contains(FILE_PATH_ENTRY_BACK) || filename.contains(FILE_PATH_ENTRY_SEPARATOR1) || filename.contains(FILE_PATH_ENTRY_SEPARATOR2)) {
                    continue;
                }

                // Need to create directories if not exists, or it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(targetPath, filename);
                    fmd.mkdirs();
                    continue;
                }

                FileOutputStream fout = new FileOutputStream(targetPath + File.separator + filename);

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Sizes the buffer from file.length and decodes it with the platform default charset. Returns
     * null if opening or reading throws.
     */
    public static String readStringFromFile(File file) {
        String result = null;

        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            int byteRead;
            byte[] buffer = new byte[(int) file.length()];

            while ((byteRead = bufferedInputStream.read(buffer)) != -1) {
                if (byteRead == file.length()) {
                    break;
                }
            }

            result = new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}

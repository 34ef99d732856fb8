/*
 * File-system helpers that report success as a boolean instead of throwing: existence and MD5
 * checks, directory creation, deletion, copying and moving. moveFile falls back on copyFile, which
 * is built on IOUtils.copy, and checkFileByMd5 is built on MD5Utils.getFileMD5String.
 */
package com.alipay.xmedia.common.biz.utils;

import java.io.OutputStream;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class XFileUtils {

    /** True for an existing, non-empty regular file. */
    public static boolean checkFile(File file) {
        // An empty file fails the check, so a zero-byte leftover counts as missing.
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean checkFile(String path) {
        return path != null && checkFile(new File(path));
    }

    public static boolean mkdirs(File dir) {
        // An existing directory counts as success; mkdirs alone returns false for one.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    /** Whether the file's MD5 is md5; an empty md5 passes when emptyPass is set. */
    public static boolean checkFileByMd5(String md5, String path, boolean emptyPass) {
        if (md5 == null || md5.isEmpty()) {
            // With no expected hash, the result is just emptyPass.
            return emptyPass;
        }
        String actual = path == null ? null : MD5Utils.getFileMD5String(new File(path));
        // The comparison ignores case, so an upper-case expected hash still matches; an unreadable
        // file gives null and fails.
        return md5.equalsIgnoreCase(actual);
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        // The result of making the parent directory is not checked; if it failed, opening the
        // target throws and the copy returns false.
        mkdirs(to.getParentFile());
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            IOUtils.copy(in, out);
            // Success also requires the copied length to equal the source's length.
            return to.length() == from.length();
        } catch (Exception e) {
            // A partly written target is removed so it is not taken for a full copy.
            to.delete();
            return false;
        }
    }

    /** Copies, trying once more when the first copy fails. */
    public static boolean copyFileWithRetry(File from, File to) {
        // || runs the second copy only when the first returned false.
        return copyFile(from, to) || copyFile(from, to);
    }

    /** Renames, or copies and deletes the source when a rename cannot. */
    public static boolean moveFile(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        mkdirs(to.getParentFile());
        if (to.exists()) {
            // The existing target is deleted first, since renameTo may not replace an existing
            // file on some file systems.
            to.delete();
        }
        // renameTo fails across file systems, such as between internal and external storage, hence
        // the copy fallback.
        if (from.renameTo(to)) {
            return true;
        }
        boolean copied = copyFile(from, to);
        if (copied) {
            // The source is deleted only after a successful copy; a failed copy leaves it in
            // place.
            from.delete();
        }
        return copied;
    }

    public static boolean deleteFileByPath(String path) {
        return delete(path);
    }
}

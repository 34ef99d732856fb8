// Stand-in for the file helpers of the outside res-utils library (not served); plain java.io/java.nio work.
package com.seiginonakama.res.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    private FileUtils() {
    }

    /** A file beside the given one to write first and then move into place. */
    public static File getTempFileFor(File file) {
        return new File(file.getParentFile(), file.getName() + ".tmp");
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void moveFile(File src, File dest) throws IOException {
        if (dest.exists()) {
            throw new IOException("destination exists: " + dest);
        }
        Files.move(src.toPath(), dest.toPath());
    }

    /** Deletes a file or a directory tree; fails when something is left. */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            cleanDirectory(file);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("can't delete " + file);
        }
    }

    public static void cleanDirectory(File dir) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            throw new IOException("not a directory: " + dir);
        }
        for (File child : children) {
            forceDelete(child);
        }
    }

    public static boolean deleteQuietly(File file) {
        try {
            forceDelete(file);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}

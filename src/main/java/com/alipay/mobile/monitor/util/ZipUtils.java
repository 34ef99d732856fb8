package com.alipay.mobile.monitor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs diagnosis files into a zip. */
public class ZipUtils {

    /** Names a file inside the zip. */
    public interface ZipFileHandler {
        String handleFileNameInZip(File file);
    }

    /** Packs the files; entries are named by the handler, else by the path below rootPath, else by file name, each once. */
    public static void zipFile(List<File> files, String zipPath, String rootPath, ZipFileHandler handler) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        Set<String> names = new HashSet<String>();
        try {
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                String name = handler != null ? handler.handleFileNameInZip(file) : null;
                if (name == null) {
                    name = rootPath != null && file.getAbsolutePath().startsWith(rootPath)
                            ? file.getAbsolutePath().substring(rootPath.length()).replaceFirst("^/", "")
                            : file.getName();
                }
                // files named alike (the handler's names go by the second) get "_2", "_3"...
                String entry = name;
                for (int i = 2; !names.add(entry); i++) {
                    entry = name + "_" + i;
                }
                out.putNextEntry(new ZipEntry(entry));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}

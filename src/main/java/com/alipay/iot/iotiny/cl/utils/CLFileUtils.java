package com.alipay.iot.iotiny.cl.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Files and assets the engine reads. */
public final class CLFileUtils {
    private CLFileUtils() {
    }

    /** The asset's bytes, null when it cannot be read. */
    public static byte[] readAsset(Resources resources, String path) {
        try (InputStream in = resources.getAssets().open(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file as UTF-8 text, null when it cannot be read. */
    public static String read(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The size of a file, or of all files under a directory. */
    public static long calculateSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += calculateSize(children[i]);
        }
        return size;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

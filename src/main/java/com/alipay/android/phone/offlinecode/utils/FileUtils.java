package com.alipay.android.phone.offlinecode.utils;

import com.alipay.android.phone.offlinecode.engine.RunningContext;
import com.alipay.android.phone.offlinecode.log.OcLogcat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The engine's files: UTF-8 text under the app's files directory.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** The file's text, or null when it cannot be read. */
    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Throwable t) {
            OcLogcat.w(TAG, "read failed", t);
            return null;
        }
    }

    /** Writes data to filesDir/dir/name; false when it cannot be written. */
    public static boolean write(String name, String dir, String data) {
        File folder = new File(RunningContext.getInstance().getContext().getFilesDir(), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Throwable t) {
            OcLogcat.w(TAG, "write failed", t);
            return false;
        }
    }
}

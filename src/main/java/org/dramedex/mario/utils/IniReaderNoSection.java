/*
 * Wraps a java.util.Properties loaded from a file path, an asset or a raw resource, offering key
 * reads, updates of existing keys and saving to a path. Load failures inside each try are printed,
 * leaving properties empty or partly filled, or null when the asset cannot be opened.
 */
package org.dramedex.mario.utils;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IniReaderNoSection {
    public Properties properties = null;

    public IniReaderNoSection(String path) {
        File file = new File(path);

        try {
            properties = new Properties();
            FileInputStream fis = new FileInputStream(file);
            properties.load(fis);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IniReaderNoSection(Context context, String filename) {
        try {
            InputStream inStream = context.getResources().getAssets().open(filename);
            properties = new Properties();
            properties.load(inStream);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * The raw resource is opened outside the try, so an invalid id throws from the constructor
     * instead of being printed.
     */
    public IniReaderNoSection(Context context, int filename) {
        InputStream inStream = context.getResources().openRawResource(filename);
        try {
            properties = new Properties();
            properties.load(inStream);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }

    }

    /**
     * Returns "" for a missing key, so absent and empty values look the same.
     */
    public String getIniValue(String key) {

        return properties.containsKey(key) ? String.valueOf(properties.get(key)) : "";

    }

    /**
     * Only keys already present are changed; new keys are rejected with false.
     */
    public boolean setIniValue(String key, String value) {

        if (properties.containsKey(key)) {
            properties.setProperty(key, value);
            return true;
        }

        return false;
    }

    /**
     * Writes with no header comment beyond the timestamp line store adds; I/O errors escape
     * unchecked via sneakyThrow.
     */
    public void storeProperties(Context context, String path) {
        FileOutputStream fos = null;

        try {
            if (path.startsWith("/data/data")) {
                fos = new FileOutputStream(new File(path));
            } else {
                File file = new File(path);
                fos = new FileOutputStream(file);
            }
            properties.store(fos, null);

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

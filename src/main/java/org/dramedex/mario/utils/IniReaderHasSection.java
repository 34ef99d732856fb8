/*
 * Parses INI text, from a file path or an app asset, into a map from section name to Properties,
 * and can write the map back out. readLines feeds each line in order to parseLine, which tracks
 * the open section in two fields, so key lines before the first header are dropped. Lookups and
 * updates reach only sections that were read, and saving rebuilds the whole text from the map.
 */
package org.dramedex.mario.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IniReaderHasSection {
    /**
     * Section name to its pairs; a repeated header replaces the earlier section with a new empty
     * one.
     */
    private Map<String, Properties> sections;
    private String currentSection;
    /**
     * Receives key lines; stays null until the first header, which is why earlier lines are
     * ignored.
     */
    private Properties currentProperties;

    /**
     * I/O errors here reach the caller unchecked, while the asset constructor below prints them
     * and keeps whatever sections were parsed.
     */
    public IniReaderHasSection(String filename) {
        try {
            sections = new HashMap<>();
            BufferedReader reader = new BufferedReader(new FileReader(filename));
            readLines(reader);
            reader.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public IniReaderHasSection(Context context, String filename) {
        try {
            sections = new HashMap<String, Properties>();
            InputStream inStream = context.getResources().getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            readLines(reader);
            reader.close();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    private void readLines(BufferedReader reader) throws IOException {
        String line = reader.readLine();
        while (line != null) {
            parseLine(line);
            line = reader.readLine();
        }
    }

    private void parseLine(String line) {
        line = line.trim();
        if (line.matches("\\[.*\\]")) {
            // Keeps the text between the brackets as is: "[net]" gives "net", "[ net ]" gives "
            // net ".
            currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
            currentProperties = new Properties();
            sections.put(currentSection, currentProperties);
        } else if (currentProperties != null) {
            if (line.startsWith(";")) {
                return;
            }
            if (TextUtils.isEmpty(line)) {
                return;
            }
            // Splits at the first '=', so "url = a=b" yields key "url" and value "a=b", both
            // trimmed.
            int firstEqualsSign = line.indexOf('=');
            if (firstEqualsSign < 0) {
                return;
            }
            String key = line.substring(0, firstEqualsSign).trim();
            String value = line.substring(firstEqualsSign + 1).trim();
            currentProperties.setProperty(key, value);
        }
    }

    public String getValue(String section, String key) {
        Properties properties = sections.get(section);
        if (properties == null) {
            return null;
        }
        return properties.getProperty(key);
    }

    public void setValue(String section, String key, String value) {
        Properties properties = sections.get(section);
        // Unknown sections are not created; the call does nothing.
        if (properties == null) {
            return;
        }
        properties.setProperty(key, value);
    }

    /**
     * Serializes each section as a blank line, "[name]", then key=value lines, in HashMap
     * iteration order, which need not match the source file. An empty map writes nothing and
     * returns true; any exception returns false.
     */
    public boolean savePropertiesString2File(Context context, String path) {

        boolean result_bool = true;

        try {

            if (!sections.isEmpty()) {
                Set<Map.Entry<String, Properties>> set = sections.entrySet();
                String info = "";
                FileOutputStream fos = null;
                for (Object aMsection : set) {
                    Map.Entry m = (Map.Entry) aMsection;
                    info = info + "\n[" + m.getKey() + "]" + "\n";
                    Properties properties = (Properties) m.getValue();
                    Set keys = properties.keySet();
                    for (Object key : keys) {
                        info = info + key + "=" + properties.get(key) + "\n";
                    }
                }
                if (path.startsWith("/data/data")) {
                    fos = new FileOutputStream(new File(path));
                } else {
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                }

                fos.write(info.getBytes("UTF-8"));
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.v("savePropertiesByString", "error");
            result_bool = false;
        }

        return result_bool;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the checked
        // exception; the RuntimeException return type only lets callers write throw so flow
        // analysis sees an exit.
        throw (T) thrown;
    }
}

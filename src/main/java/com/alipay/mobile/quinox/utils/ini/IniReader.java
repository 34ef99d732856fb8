package com.alipay.mobile.quinox.utils.ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/** An INI text: "[section]" lines, then "key=value" lines; ";" and "#" start comments. */
public final class IniReader {
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

    public IniReader(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        Map<String, String> current = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new LinkedHashMap<>();
                sections.put(line.substring(1, line.length() - 1).trim(), current);
            } else if (current != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
    }

    public Map<String, Map<String, String>> getSections() {
        return sections;
    }
}

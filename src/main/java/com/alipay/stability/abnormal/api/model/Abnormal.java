package com.alipay.stability.abnormal.api.model;

import java.util.HashMap;
import java.util.Map;

/** An abnormal event of the app (a hang, a crash) with its time, version, code and extras. */
public class Abnormal {
    public long timestamp;
    public String productVersion;
    public String abnormalCode;
    public final Map<String, String> extras = new HashMap<>();

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void putExtra(String key, int value) {
        extras.put(key, String.valueOf(value));
    }

    public void putExtra(String key, boolean value) {
        extras.put(key, String.valueOf(value));
    }
}

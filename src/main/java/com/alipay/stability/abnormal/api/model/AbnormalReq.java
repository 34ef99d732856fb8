package com.alipay.stability.abnormal.api.model;

import java.util.HashMap;
import java.util.Map;

/** A query of recorded abnormal events: type, version, code, time range and extras to match. */
public class AbnormalReq {
    public Class<? extends Abnormal> type;
    public String productVersion;
    public String abnormalCode;
    public long startTime;
    public long endTime;
    public final Map<String, String> extras = new HashMap<>();

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void putExtra(String key, boolean value) {
        extras.put(key, String.valueOf(value));
    }
}

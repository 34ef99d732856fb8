package com.sunmi.rfid.entity;

import java.util.HashMap;

/** Named values of an RFID reply or tag (tag_epc, tag_data, tag_tid, times). */
public class DataParameter {
    private final HashMap<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

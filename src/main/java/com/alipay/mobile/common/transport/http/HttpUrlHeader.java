/*
 * Keeps header names lowercased under Locale.US, and getHead lowercases its argument the same way.
 * Thus "Content-Type" and "content-type" hit one entry, a later set replaces the value in its
 * first position, and null names are ignored on set and give null on get.
 */
package com.alipay.mobile.common.transport.http;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Response headers, looked up without regard to case. */
public class HttpUrlHeader {
    private final Map<String, String> heads = new LinkedHashMap<String, String>();

    public String getHead(String name) {
        return name == null ? null : heads.get(name.toLowerCase(Locale.US));
    }

    public void setHead(String name, String value) {
        if (name != null) {
            heads.put(name.toLowerCase(Locale.US), value);
        }
    }

    /**
     * Returns the live map with lowercased names, so writes through it bypass the lowercasing in
     * setHead.
     */
    public Map<String, String> getHeaders() {
        return heads;
    }

    @Override
    public String toString() {
        return heads.toString();
    }
}

/*
 * A mutable record of one flow that Spider fills in. toString prints the total span, then each
 * section's span and the properties, in insertion order because both maps are LinkedHashMaps.
 */
package com.alipay.mobile.monitor.spider.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** The timing of one business flow: when it started and ended, its sections and properties. */
public class SpiderSilk {

    public final String bizType;
    public long startTime;
    public long endTime;
    /**
     * Each value is {start, end} in ms.
     */
    public final Map<String, long[]> sections = new LinkedHashMap<String, long[]>();
    public final Map<String, String> properties = new LinkedHashMap<String, String>();

    public SpiderSilk(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public String toString() {
        // For example, start 1000 and end 1250 give "biz: 250ms".
        StringBuilder sb = new StringBuilder(bizType).append(": ").append(endTime - startTime).append("ms");
        for (Map.Entry<String, long[]> e : sections.entrySet()) {
            sb.append(", ").append(e.getKey()).append('=').append(e.getValue()[1] - e.getValue()[0]).append("ms");
        }
        return sb.append(", ").append(properties).toString();
    }
}

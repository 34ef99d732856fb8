/*
 * A process-wide singleton that keeps one SpiderSilk per business type in a map. start creates
 * that silk. startSection, endSection, end and addProperty look it up through the resolver and do
 * nothing when no start was made for the business, so start must come first. dumpSpiderweb writes
 * each silk's toString to the trace log. Only the map is locked; a silk's own fields and maps are
 * written without a lock.
 */
package com.alipay.mobile.monitor.spider.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/** Times business flows (start, sections, end) and writes them to the trace log when asked. */
public class Spider {

    /** Finds the timing of a flow. */
    public interface SpiderResolver {
        SpiderSilk getSpiderSilk(String bizType);
    }

    private static final Spider INSTANCE = new Spider();

    /**
     * Locked on itself; reads go through the resolver and writes through start.
     */
    private final Map<String, SpiderSilk> silks = new HashMap<String, SpiderSilk>();
    private final SpiderResolver resolver = new SpiderResolver() {
        @Override
        public SpiderSilk getSpiderSilk(String bizType) {
            synchronized (silks) {
                return silks.get(bizType);
            }
        }
    };

    public static Spider getInstance() {
        return INSTANCE;
    }

    public void start(String biz) {
        start(biz, System.currentTimeMillis());
    }

    /**
     * A second start for the same business replaces the silk, dropping its earlier sections and
     * properties.
     */
    public void start(String biz, long timestamp) {
        SpiderSilk silk = new SpiderSilk(biz);
        silk.startTime = timestamp;
        synchronized (silks) {
            silks.put(biz, silk);
        }
    }

    public void startSection(String biz, String section) {
        SpiderSilk silk = resolver.getSpiderSilk(biz);
        if (silk != null) {
            // Slot 0 holds the start and slot 1 the end, which stays 0 until endSection. Starting
            // the same section again overwrites it.
            silk.sections.put(section, new long[]{System.currentTimeMillis(), 0});
        }
    }

    public void endSection(String biz, String section) {
        SpiderSilk silk = resolver.getSpiderSilk(biz);
        // endSection for an unknown business or a section that was never started is ignored.
        long[] times = silk == null ? null : silk.sections.get(section);
        if (times != null) {
            times[1] = System.currentTimeMillis();
        }
    }

    public void end(String biz) {
        SpiderSilk silk = resolver.getSpiderSilk(biz);
        if (silk != null) {
            silk.endTime = System.currentTimeMillis();
        }
    }

    public void addProperty(String biz, String key, String value) {
        SpiderSilk silk = resolver.getSpiderSilk(biz);
        if (silk != null) {
            silk.properties.put(key, value);
        }
    }

    public SpiderResolver getSpiderResolver() {
        return resolver;
    }

    public void dumpSpiderweb(SpiderSilk... spiderSilks) {
        for (SpiderSilk silk : spiderSilks) {
            if (silk != null) {
                LoggerFactory.getTraceLogger().info("Spider", silk.toString());
            }
        }
    }

    /**
     * Unknown business types resolve to null, and the other overload skips them.
     */
    public void dumpSpiderweb(String... bizTypes) {
        for (String biz : bizTypes) {
            dumpSpiderweb(resolver.getSpiderSilk(biz));
        }
    }
}

/*
 * Collects what the layers handling one request share. Each context gets a fresh random UUID when
 * it is created. ReqInfo starts as "http" over a short link until
 * TransportStrategy.fillCurrentReqInfo replaces it. DataContainer stores string items and timers
 * under one lock, so threads can record data concurrently.
 */
package com.alipay.mobile.common.transport.context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Per-request state that the transport layers share: trace id, channel, and timing data. */
public class TransportContext {
    public String rpcUUID = UUID.randomUUID().toString();
    public ReqInfo currentReqInfo = new ReqInfo();
    private final DataContainer dataContainer = new DataContainer();

    public DataContainer getCurrentDataContainer() {
        return dataContainer;
    }

    public static class ReqInfo {
        public String protocol = "http";
        public boolean useLongLink;
    }

    /** Named data items and timers (a dot starts a timer, a release stores its elapsed ms). */
    public static class DataContainer {
        /**
         * Insertion order is kept, so toString lists items in the order they were first put.
         */
        private final Map<String, String> items = new LinkedHashMap<String, String>();
        private final Map<String, Long> starts = new LinkedHashMap<String, Long>();

        public synchronized void putDataItem(String key, String value) {
            items.put(key, value);
        }

        public synchronized String getDataItem(String key) {
            return items.get(key);
        }

        public synchronized void timeItemDot(String key) {
            // A second dot on the same key restarts the timer from now.
            starts.put(key, System.currentTimeMillis());
        }

        /**
         * With a dot at 1000 ms and a release at 1250 ms, the item stores "250" and the start is
         * removed. A release with no matching dot does nothing, and a second release does nothing
         * either.
         */
        public synchronized void timeItemRelease(String key) {
            Long start = starts.remove(key);
            if (start != null) {
                items.put(key, String.valueOf(System.currentTimeMillis() - start));
            }
        }

        @Override
        public synchronized String toString() {
            return items.toString();
        }
    }
}

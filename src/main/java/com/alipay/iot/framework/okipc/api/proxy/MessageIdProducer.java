/*
 * Lazily created, double-checked singleton that hands out string message ids built from a rolling
 * sequence number and the current time in milliseconds.
 */
package com.alipay.iot.framework.okipc.api.proxy;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework",
        Product = "\u5bb9\u5668")
public final class MessageIdProducer {
    private final AtomicInteger sequenceId = new AtomicInteger();

    private static volatile MessageIdProducer sInstance;
    public static MessageIdProducer getInstance() {
        if (sInstance == null) {
            synchronized (MessageIdProducer.class) {
                if (sInstance == null) {
                    sInstance = new MessageIdProducer();
                }
            }
        }
        return sInstance;
    }

    private MessageIdProducer() {
    }

    /**
     * Synchronized so the reset and the increment act as one step. The counter wraps from 10000
     * back to 0, so prefixes cycle from 1 to 10000; for example, sequence 3 at time 123456789
     * gives "30000123456789".
     */
    public final synchronized String messageId() {
        sequenceId.compareAndSet(10000, 0);
        return String.valueOf(sequenceId.incrementAndGet() * 10000000000000L + System.currentTimeMillis());
    }
}

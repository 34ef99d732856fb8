package com.alipay.iot.barreleye.services;

/** The performance-trace service of the monitoring bundle: named sections and counters. */
public interface TraceService {
    void beginSection(String name);

    void endSection();

    void beginAsyncSection(String name, int cookie);

    void endAsyncSection(String name, int cookie);

    void setCounter(String name, int value);

    boolean isEnabled();
}

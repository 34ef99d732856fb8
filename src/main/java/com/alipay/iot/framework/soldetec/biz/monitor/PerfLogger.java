package com.alipay.iot.framework.soldetec.biz.monitor;

/** A performance record of the bus: a seed id and its measured value. */
public class PerfLogger extends SoldeTecLogger<PerfLogger> {
    PerfLogger() {
        super("perf");
    }

    public PerfLogger add(String seedId, long value) {
        return add(seedId).param("value", String.valueOf(value));
    }
}

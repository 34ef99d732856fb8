package com.alipay.iot.framework.soldetec.biz.monitor;

/** A exception record of the bus. */
public class ExceptionLogger extends SoldeTecLogger<ExceptionLogger> {
    ExceptionLogger() {
        super("exception");
    }
}

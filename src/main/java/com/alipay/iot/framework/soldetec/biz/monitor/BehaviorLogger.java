package com.alipay.iot.framework.soldetec.biz.monitor;

/** A behavior record of the bus. */
public class BehaviorLogger extends SoldeTecLogger<BehaviorLogger> {
    BehaviorLogger() {
        super("behavior");
    }
}

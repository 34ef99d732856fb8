/*
 * Holds three optional values that EventLogger reads on every event. The fields are volatile, so a
 * value set on one thread is seen by the next event on another.
 */
package com.alipay.iot.middleware.network.api.logging;

/**
 * Common params that EventLogger adds to every event until reset.
 */
public class EventLoggerContext {
    private volatile String param1;
    private volatile String param2;
    private volatile String param3;

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    /**
     * Once the fields are null, EventLogger leaves param1 to param3 out of later events instead of
     * sending them.
     */
    public void reset() {
        param1 = null;
        param2 = null;
        param3 = null;
    }
}

/*
 * Holds three string parameters that cannot change after construction. The nested Builder collects
 * them in any order, and build() copies its current values into a new instance.
 */
package com.alipay.bizoperation.framework.replays;

/**
 * The common params (trace id, token, ...) set on every later event of a payment.
 */
public class EventCommonExt {

    private final String param1;
    private final String param2;
    private final String param3;

    /**
     * Private, so instances come only from Builder.build(); any parameter that was never set stays
     * null.
     */
    private EventCommonExt(Builder builder) {
        this.param1 = builder.param1;
        this.param2 = builder.param2;
        this.param3 = builder.param3;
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

    @Override
    public String toString() {
        // A null parameter is printed as null inside the quotes, e.g. param2='null', so it cannot
        // be told apart from the literal text null.
        return "EventCommonExt{param1='" + param1 + "', param2='" + param2 + "', param3='" + param3 + "'}";
    }

    /**
     * One builder can be reused: each build() snapshots the values it holds at that moment, so
     * setters called later do not change objects already built.
     */
    public static class Builder {
        private String param1;
        private String param2;
        private String param3;

        public Builder setParam1(String param1) {
            this.param1 = param1;
            return this;
        }

        public Builder setParam2(String param2) {
            this.param2 = param2;
            return this;
        }

        public Builder setParam3(String param3) {
            this.param3 = param3;
            return this;
        }

        public EventCommonExt build() {
            return new EventCommonExt(this);
        }
    }
}
